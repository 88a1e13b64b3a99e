package com.lorrolor.scg.hybrid;

/**
 * 하이브리드 처리 콜백
 */
public interface INativeCallback<T> {

    /**
     * Receives the executor's result. It can be called later from a UI listener rather than inside
     * onRequest.
     */
    public void onResult(T result);

}
