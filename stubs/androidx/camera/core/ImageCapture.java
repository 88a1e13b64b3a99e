// Stand-in for CameraX (androidx.camera:camera-core): a camera is a device, so takePicture hands
// over a generated picture instead: a 1200x1600 JPEG, a grey field with a dark meter-like panel in
// the middle, already upright.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {

    private static final int WIDTH = 1200;
    private static final int HEIGHT = 1600;

    private final int targetRotation;

    private ImageCapture(int targetRotation) {
        this.targetRotation = targetRotation;
    }

    public abstract static class OnImageCapturedCallback {
        public void onCaptureSuccess(ImageProxy image) {
            image.close();
        }

        public void onError(ImageCaptureException exception) {
        }
    }

    /**
     * Unlike CameraX, which captures a frame from the bound camera and fails when the use case is
     * not bound, this stub draws a fixed picture and always reports rotation 0, ignoring any
     * target rotation that was set.
     */
    public void takePicture(Executor executor, OnImageCapturedCallback callback) {
        executor.execute(() -> {
            try {
                Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.LTGRAY);
                Paint paint = new Paint();
                paint.setColor(Color.DKGRAY);
                canvas.drawRect(WIDTH / 6f, HEIGHT * 2 / 5f, WIDTH * 5 / 6f, HEIGHT * 3 / 5f, paint);

                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                bitmap.recycle();
                callback.onCaptureSuccess(new ImageProxy(out.toByteArray(), 0));
            } catch (RuntimeException e) {
                callback.onError(new ImageCaptureException("capture failed", e));
            }
        });
    }

    public static final class Builder {
        private int targetRotation;

        public Builder setTargetRotation(int rotation) {
            this.targetRotation = rotation;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(targetRotation);
        }
    }
}
