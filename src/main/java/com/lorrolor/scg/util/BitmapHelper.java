package com.lorrolor.scg.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class BitmapHelper {

    /**
     * Turns the decoded bitmap upright by the EXIF orientation of the file at path. With no
     * rotation, an unreadable file or a null bitmap, the bitmap is returned as it is.
     */
    public static Bitmap normalize(String path, Bitmap bitmap) {
        if (bitmap == null) return null;

        int degree;
        try {
            ExifInterface exif = new ExifInterface(path);
            degree = FileHelper.exifOrientationToDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
        } catch (IOException e) {
            return bitmap;
        }

        if (degree == 0) return bitmap;

        Matrix matrix = new Matrix();
        matrix.setRotate(degree, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
