package com.lorrera.httpmodule;

/**
 * Status code and body text of a finished request.
 */
public class MobonResponse {
    private final int mCode;
    private final Body mBody;

    public MobonResponse(int code, String body) {
        mCode = code;
        mBody = body != null ? new Body(body) : null;
    }

    public boolean isSuccessful() {
        return mCode >= 200 && mCode < 300;
    }

    /**
     * Null when the response had no body.
     */
    public Body body() {
        return mBody;
    }

    public static class Body {
        private final String mText;

        Body(String text) {
            mText = text;
        }

        public String string() {
            return mText;
        }
    }
}
