/*
 * Prepares files for multipart upload with OkHttp and copies images and shared content into the
 * app's private files directory. Plain files are wrapped directly, or through ProgressRequestBody
 * for progress callbacks. Images are decoded on a background thread, shrunk, turned upright from
 * their EXIF tag and recompressed to JPEG, and the result comes back through a Handler. Content
 * URIs are copied locally so callers get a real file path.
 */
package com.lorrolor.scg.util;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.lorrolor.scg.net.ProgressRequestBody;
import com.scglab.common.util.BitmapHelper;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FileHelper {

    public static MultipartBody.Part getUpfileMultipartBody(String paramName, File file)
    {
        MultipartBody.Part body = null;
        if (!file.exists() || file.length() > 100 * 1024 * 1024) {
            return body;
        }
        RequestBody requestFile = RequestBody.create(MediaType.parse("*/*"), file);
        body = MultipartBody.Part.createFormData(paramName, file.getName(), requestFile);

        return body;
    }

    /**
     * Applies the same size limit and null result as getUpfileMultipartBody, but wraps the file in
     * a ProgressRequestBody so uploadCallbacks can follow the upload.
     */
    public static MultipartBody.Part getVideoMultipartBody(String paramName, File file, ProgressRequestBody.UploadCallbacks uploadCallbacks)
    {
        MultipartBody.Part body = null;
        if (!file.exists() || file.length() > 100 * 1024 * 1024) {
            return body;
        }
        ProgressRequestBody requestFile = new ProgressRequestBody(file, uploadCallbacks);
        body = MultipartBody.Part.createFormData(paramName, file.getName(), requestFile);

        return body;
    }

    private static void trace(int i) {
        Runtime runtime = Runtime.getRuntime();

        long maxMemory = runtime.maxMemory() / 1024;

        long totalMemory = runtime.totalMemory() / 1024;

        long freeMemory = runtime.freeMemory() / 1024;

    }

    public static String saveBitmap(Context context, Bitmap bitmap) {
        String fileName = System.currentTimeMillis() + ".jpg";
        return saveBitmap(context, bitmap, fileName);
    }

    public static String saveBigBitmap(Context context, Bitmap bitmap) {
        String fileName = "big"+System.currentTimeMillis() + ".jpg";
        return saveBitmap(context, bitmap, fileName);
    }

    /**
     * Any existing file with that name is deleted first. The path comes back only if writing did
     * not throw and left a non-empty file; otherwise the result is null.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String fileName) {
        File localFile = new File(context.getFilesDir(), fileName);
        if (localFile.isFile())
            localFile.delete();

        FileOutputStream out = null;
        try {
            localFile.createNewFile();
            out = new FileOutputStream(localFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            localFile = null;
        } finally {
            try {
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (localFile == null || localFile.length() == 0) ? null : localFile.getAbsolutePath();
    }

    /**
     * Reports through handler on the thread of its looper. A failure sends an empty message, and
     * success sends a message whose obj is the MultipartBody.Part. Both have what 0, so receivers
     * must tell them apart by obj.
     */
    public static void getImageMultipartBody(final String paramName, final File file, final Handler handler){
        new Thread() {
            @Override
            public void run() {

                if (file == null || !file.isFile()) {
                    handler.sendEmptyMessage(0);
                    return;
                }

                MultipartBody.Part part = null;
                Bitmap bitmap = null;

                Point sourceSize = BitmapHelper.getSize(file);

                ExifInterface ei = null;

                try {
                    System.gc();
                    sleep(500);
                    trace(-1);

                    // 이미지 용량 체크 및 제한
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    int scale = 0;

                    // This bounds-only pass reads the image size without allocating pixels, so the
                    // sample size can be chosen before the real decode.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);

                    trace(0);

                    // Takes the square root of the full-size ARGB byte count in MiB. For 4000x3000
                    // that is 48,000,000 bytes, or 45 MiB after integer division, giving sample
                    // size 6. BitmapFactory rounds this down to 4 and decodes 1000x750. Images
                    // under 1 MiB get 0 and decode at full size.
                    scale = (int) Math.sqrt((options.outWidth * options.outHeight * 4) / 1024L / 1024L);

                    options.inSampleSize = scale;

                    options.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

                    trace(1);

                    sourceSize.x = bitmap.getWidth();
                    sourceSize.y = bitmap.getHeight();

                    // Caps the longer side at 2000 px: a 3000x1500 bitmap gets rate 0.667 and
                    // becomes about 2000x1000. Smaller bitmaps keep their size.
                    float rate = 2 * 1000 / (float) (sourceSize.x > sourceSize.y ? sourceSize.x : sourceSize.y);
                    if (rate < 1) {
                        sourceSize.x *= rate;
                        sourceSize.y *= rate;
                        bitmap = Bitmap.createScaledBitmap(bitmap, sourceSize.x, sourceSize.y, true);

                        trace(2);
                        System.gc();
                        sleep(100);
                        trace(3);
                    }

                    // 회전방향 보정
                    ei = new ExifInterface(file.getAbsolutePath());
                    int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    int angle = exifOrientationToDegrees(orientation);
                    if (angle != 0) {
                        Matrix matrix = new Matrix();
                        matrix.setRotate(angle, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
                        Bitmap sourceBitmap = bitmap;
                        bitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);

                        trace(4);
                        System.gc();
                        sleep(100);
                        trace(5);
                    }
                } catch (Exception e) {
                } finally {
                    System.gc();
                    trace(8);
                }

                // 디코딩에 실패한 경우
                if (bitmap == null) {
                    // Only a null bitmap counts as failure. An exception after decoding, such as
                    // unreadable EXIF data, still lets the last bitmap reached be sent, possibly
                    // unscaled or unrotated.
                    handler.sendEmptyMessage(0);
                    return;
                }

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

                RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), byteArrayOutputStream.toByteArray());
                part = MultipartBody.Part.createFormData(paramName, file.getName(), requestFile);

                Message msg = Message.obtain();
                msg.obj = part;

                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Divides by 1024 twice and keeps one decimal: 1,572,864 bytes gives 1.5MB. The default locale
     * may print a comma.
     */
    public static String getFileSize(long fileSize) {
        return String.format("%.1fMB", (double) fileSize / 1024 / 1024);
    }

    /**
     * Drops the query, takes the text after the last dot, cuts it at the first % or / and
     * lowercases it: photo.JPG?s=2 gives jpg and doc.pdf%3F gives pdf. With no dot the result is
     * null.
     */
    public static String fileExt(String url) {
        if (url.indexOf("?") > -1) {
            url = url.substring(0, url.indexOf("?"));
        }
        if (url.lastIndexOf(".") == -1) {
            return null;
        } else {
            String ext = url.substring(url.lastIndexOf(".") + 1);
            if (ext.indexOf("%") > -1) {
                ext = ext.substring(0, ext.indexOf("%"));
            }
            if (ext.indexOf("/") > -1) {
                ext = ext.substring(0, ext.indexOf("/"));
            }
            ext = ext.toLowerCase();

            return ext;
        }
    }

    /**
     * Paths under /storage are returned as they are. Otherwise the display name is queried on the
     * calling thread and the content is copied under that name's last segment into the files
     * directory, replacing any file already there. The canonical-path check keeps the copy inside
     * that directory. A missing name or a failed copy gives null.
     */
    public static String uriToPath(Context context, Uri uri) {
        String path = uri.getPath();
        if (path.startsWith("/storage")) {
            return path;
        } else {
            String name = null;

            String[] proj = {MediaStore.Images.Media.DISPLAY_NAME};

            CursorLoader cursorLoader = new CursorLoader(
                    context,
                    uri, proj, null, null, null);
            Cursor cursor = cursorLoader.loadInBackground();

            if (cursor != null) {
                int column_index =
                        cursor.getColumnIndexOrThrow(proj[0]);
                if (cursor.moveToFirst()) {
                    name = cursor.getString(column_index);
                }
                cursor.close();
            }

            if (name != null) {
                ParcelFileDescriptor parcelFileDescriptor = null;
                FileInputStream inputStream = null;
                FileOutputStream outputStream = null;
                try {
                    File baseDir = context.getFilesDir();
                    File file = new File(baseDir, new File(name).getName());
                    if (!file.getCanonicalPath().startsWith(baseDir.getCanonicalPath() + File.separator)) {
                        throw new IOException("Invalid file name: " + name);
                    }
                    parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");

                    inputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
                    outputStream = new FileOutputStream(file);

                    byte[] buf = new byte[1024];
                    int bytesRead;
                    while ((bytesRead = inputStream.read(buf)) > 0) {
                        outputStream.write(buf, 0, bytesRead);
                    }
                    outputStream.flush();
                    inputStream.close();
                    outputStream.close();

                    path = file.getAbsolutePath();
                } catch (Exception e) {
                    path = null;
                } finally {
                    closeQuietly(outputStream);
                    closeQuietly(inputStream);
                    closeQuietly(parcelFileDescriptor);
                }
            } else {
                path = null;
            }
        }

        return path;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Only the three pure rotation tags map to degrees. Normal, undefined and mirrored
     * orientations give 0, so mirrored images are not flipped.
     */
    public static int exifOrientationToDegrees(int exifOrientation) {
        int degree = 0;
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            degree = 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            degree = 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            degree = 270;
        }
        return degree;
    }
}
