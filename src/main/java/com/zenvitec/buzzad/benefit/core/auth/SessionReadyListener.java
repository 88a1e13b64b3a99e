/*
 * Reports whether the session became ready, with the error when not.
 */
package com.zenvitec.buzzad.benefit.core.auth;

public interface SessionReadyListener {
    void onSuccess();

    void onFailure(Throwable throwable);
}
