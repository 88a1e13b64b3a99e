package com.scglab.common.util;

import android.graphics.BitmapFactory;
import android.graphics.Point;

import java.io.File;

public class BitmapHelper {

    /**
     * Pixel size of the image file, read without decoding its pixels; -1 x -1 if it is no image.
     */
    public static Point getSize(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return new Point(options.outWidth, options.outHeight);
    }
}
