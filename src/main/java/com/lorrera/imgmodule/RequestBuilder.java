/*
 * Wraps one Glide drawable request behind the SDK's own types. Each option method forwards to
 * Glide, stores the builder Glide returns and returns this wrapper, so calls chain and options
 * apply in call order. into() hands the finished request to Glide for the view.
 */
package com.lorrera.imgmodule;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lorrera.imgmodule.load.resource.drawable.DrawableTransitionOptions;

/**
 * One image load; into() starts it and must be called on the main thread.
 */
public class RequestBuilder {
    /**
     * Not final, because every option replaces it with the builder Glide returns.
     */
    private com.bumptech.glide.RequestBuilder<Drawable> mBuilder;

    RequestBuilder(com.bumptech.glide.RequestBuilder<Drawable> builder) {
        mBuilder = builder;
    }

    public RequestBuilder transition(DrawableTransitionOptions options) {
        mBuilder = mBuilder.transition(options);
        return this;
    }

    public RequestBuilder placeholder(Drawable drawable) {
        mBuilder = mBuilder.placeholder(drawable);
        return this;
    }

    public RequestBuilder fitCenter() {
        mBuilder = mBuilder.fitCenter();
        return this;
    }

    public RequestBuilder centerCrop() {
        mBuilder = mBuilder.centerCrop();
        return this;
    }

    public void into(ImageView view) {
        mBuilder.into(view);
    }
}
