/*
 * Loads a URL into an ImageView through Glide and maps the optional image options to a
 * placeholder, an error image and a bitmap transform. Glide.with(imageView) scopes each request to
 * the view's host. Clearing the view first stops a recycled view from showing an older load. The
 * nested transformation wraps a bitmap processor so Glide can cache its output under a key.
 */
package com.zenvitec.buzzad.benefit.presentation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zenvitec.imageloader.Options;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Loads images into views with Glide; the load follows the view's lifecycle.
 */
public class BuzzImageLoader {
    /**
     * Loads are bound to the target view rather than to this context.
     */
    public BuzzImageLoader(Context context) {
    }

    public void displayImage(String url, ImageView imageView) {
        displayImage(url, imageView, null);
    }

    public void displayImage(String url, ImageView imageView, Options options) {
        // Null options and options without image options both lead to a plain load.
        Options.ImageOptions imageOptions = options == null ? null : options.getImageOptions();
        // A load still pending for a recycled view is cancelled first.
        Glide.with(imageView).clear(imageView);
        if (TextUtils.isEmpty(url)) {
            // For a null or empty URL no request is made. The view shows the empty-url image, or
            // is cleared so it does not keep an old picture.
            Integer emptyUrlImage = imageOptions == null ? null : imageOptions.getEmptyUrlImageResourceId();
            if (emptyUrlImage != null) {
                imageView.setImageResource(emptyUrlImage);
            } else {
                imageView.setImageDrawable(null);
            }
            return;
        }

        RequestBuilder<Drawable> request = Glide.with(imageView).load(url);
        if (imageOptions != null) {
            if (imageOptions.getLoadingImageResourceId() != null) {
                request = request.placeholder(imageOptions.getLoadingImageResourceId());
            }
            if (imageOptions.getErrorImageResourceId() != null) {
                request = request.error(imageOptions.getErrorImageResourceId());
            }
            if (imageOptions.getBitmapProcessor() != null) {
                // Glide applies this after decoding and caches the transformed result, so the key
                // below must tell processors apart.
                request = request.transform(new ProcessorTransformation(imageOptions.getBitmapProcessor(), imageOptions.getBitmapProcessorKey()));
            }
        }
        request.into(imageView);
    }

    private static class ProcessorTransformation extends BitmapTransformation {
        private final Options.BitmapProcessor processor;
        private final String key;

        ProcessorTransformation(Options.BitmapProcessor processor, String key) {
            this.processor = processor;
            // Without an explicit key the class name is used, so processors of one class count as
            // the same transformation.
            this.key = key != null ? key : processor.getClass().getName();
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // The processor may recycle its input, so it gets a copy and Glide keeps its own bitmap.
            Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
            // Falls back to ARGB_8888 when the bitmap reports no config. The copy is mutable, so
            // the processor may draw on it.
            return processor.process(toTransform.copy(config, true));
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The key feeds Glide's disk cache key, so loads with equal keys reuse the cached
            // transformed image.
            messageDigest.update(key.getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public boolean equals(Object o) {
            // equals and hashCode both go by key alone, so Glide's memory cache matches
            // transformations by key.
            return o instanceof ProcessorTransformation && key.equals(((ProcessorTransformation) o).key);
        }

        @Override
        public int hashCode() {
            return key.hashCode();
        }
    }
}
