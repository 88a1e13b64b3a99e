/*
 * Contract for native actions triggered from the web page: each executor takes the activity, a
 * request and a callback that receives its typed result.
 */
package com.lorrolor.scg.hybrid;

import android.app.Activity;

/**
 * 하이브리드 처리 데이터 모델 {@link RequestData}, 결과 콜백 {@link INativeCallback}
 */
public interface INativeExecutor<T> {

    static class RequestData {

        /**
         * Action used when a request is built from a body alone.
         */
        public static final int ACTION_NONE = -1;

        protected final int action;

        protected final Object body;

        public RequestData(Object body) {
            this(ACTION_NONE, body);
        }

        public RequestData(int action, Object body) {
            this.action = action;
            this.body = body;
        }

    }

    public void onRequest(Activity activity, RequestData data, INativeCallback<T> callback);

}
