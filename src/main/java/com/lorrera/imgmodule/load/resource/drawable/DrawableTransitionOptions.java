/*
 * Glide transition options typed for drawables, used with RequestBuilder.transition; withCrossFade
 * builds a cross-fade with the factory's default settings.
 */
package com.lorrera.imgmodule.load.resource.drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

public class DrawableTransitionOptions extends TransitionOptions<DrawableTransitionOptions, Drawable> {

    public static DrawableTransitionOptions withCrossFade() {
        return new DrawableTransitionOptions().transition(new DrawableCrossFadeFactory.Builder().build());
    }
}
