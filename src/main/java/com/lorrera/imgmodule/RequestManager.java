/*
 * Wraps the Glide request manager from ImageModule.with; each load(url) yields a separate
 * RequestBuilder, and onDestroy is forwarded to Glide.
 */
package com.lorrera.imgmodule;

public class RequestManager {
    private final com.bumptech.glide.RequestManager mRequestManager;

    RequestManager(com.bumptech.glide.RequestManager requestManager) {
        mRequestManager = requestManager;
    }

    /**
     * A new wrapper per call, so loads never share options.
     */
    public RequestBuilder load(String url) {
        return new RequestBuilder(mRequestManager.load(url));
    }

    /**
     * Stops and clears this manager's loads.
     */
    public void onDestroy() {
        mRequestManager.onDestroy();
    }
}
