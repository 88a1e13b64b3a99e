package com.zenvitec.buzzad.benefit.core.models;

import java.io.IOException;

/**
 * Thrown by the network layer instead of sending a request when the heap is nearly full.
 */
public class LowMemoryException extends IOException {
    public LowMemoryException(String message) {
        super(message);
    }
}
