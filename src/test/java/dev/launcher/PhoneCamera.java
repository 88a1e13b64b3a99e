package dev.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * The phone's camera for the old Camera API, on Robolectric's own Camera shadow: one back camera, its sensor turned
 * 90 degrees, previewing in JPEG (one of the shadow's preview formats; Robolectric can't encode the YUV ones), and
 * while the preview runs a one-shot preview callback gets the next frame: a generated picture in the preview size,
 * a light grey field with a dark panel in the middle, as the CameraX stand-in's.
 */
@Implements(Camera.class)
public class PhoneCamera extends ShadowCamera {
    @RealObject private Camera camera;

    @Implementation
    protected static Camera open(int cameraId) {
        Camera camera = ShadowCamera.open(cameraId);
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewFormat(ImageFormat.JPEG);
        camera.setParameters(parameters);
        return camera;
    }

    @Implementation
    protected static int getNumberOfCameras() {
        return 1;
    }

    @Implementation
    protected static void getCameraInfo(int cameraId, Camera.CameraInfo info) {
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
    }

    @Implementation
    @Override
    protected void setOneShotPreviewCallback(Camera.PreviewCallback callback) {
        if (callback == null || !isPreviewing()) return;
        Camera.Size size = getParameters().getPreviewSize();
        Bitmap bitmap = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.LTGRAY);
        Paint paint = new Paint();
        paint.setColor(Color.DKGRAY);
        canvas.drawRect(size.width / 3f, size.height / 6f, size.width * 2 / 3f, size.height * 5 / 6f, paint);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, frame);
        new Handler(Looper.getMainLooper()).post(() -> callback.onPreviewFrame(frame.toByteArray(), camera));
    }
}
