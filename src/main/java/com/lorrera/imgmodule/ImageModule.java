package com.lorrera.imgmodule;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Image loading of the SDK, over Glide.
 */
public class ImageModule {
    public static RequestManager with(Context context) {
        return new RequestManager(Glide.with(context));
    }
}
