// Stand-in for the video SDK's load error (the SDK is not bundled with this app).
package com.zenvitec.lib.covi;

public class BuzzCoviVideoAdError {
    private final ErrorType type;
    private final String message;

    public BuzzCoviVideoAdError(ErrorType type, String message) {
        this.type = type;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public ErrorType getType() {
        return type;
    }

    public enum ErrorType {
        TIMEOUT,
        NOT_INTEGRATED
    }
}
