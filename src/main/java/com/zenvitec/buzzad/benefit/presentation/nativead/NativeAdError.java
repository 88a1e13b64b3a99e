/*
 * Unchecked exception for native ad failures that carries only a message.
 */
package com.zenvitec.buzzad.benefit.presentation.nativead;

public class NativeAdError extends RuntimeException {

    public NativeAdError(String message) {
        super(message);
    }

}
