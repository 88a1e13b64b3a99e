package dev.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

/**
 * The phone's camera for the old Camera API, on Robolectric's own Camera shadow: one back camera, its sensor turned
 * 90 degrees, previewing in JPEG (one of the shadow's preview formats; Robolectric can't encode the YUV ones), and
 * while the preview runs a one-shot preview callback gets the next frame: a generated picture in the preview size,
 * a light grey field with a dark panel in the middle, as the CameraX stand-in's. Frames to a callback with buffers
 * come from {@link Phone}'s {@code qr} command, which holds a QR code in front of the camera.
 */
@Implements(Camera.class)
public class PhoneCamera extends ShadowCamera {
    private static PhoneCamera opened;
    @RealObject private Camera camera;
    private final Queue<byte[]> buffers = new ConcurrentLinkedQueue<>();

    @Implementation
    protected static Camera open(int cameraId) {
        Camera camera = ShadowCamera.open(cameraId);
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewFormat(ImageFormat.JPEG);
        camera.setParameters(parameters);
        opened = Shadow.extract(camera);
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
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        scene(null).compress(Bitmap.CompressFormat.JPEG, 90, frame);
        new Handler(Looper.getMainLooper()).post(() -> callback.onPreviewFrame(frame.toByteArray(), camera));
    }

    @Implementation
    @Override
    protected void addCallbackBuffer(byte[] buffer) {
        super.addCallbackBuffer(buffer);
        buffers.add(buffer);
    }

    /**
     * The next preview frame with a QR code of qr held in front of the camera, in a buffer the app gave, to the
     * callback given with them (as vision's CameraSource asks, NV21: the picture's luminance, no colour).
     */
    static boolean frame(String qr) {
        PhoneCamera shown = opened;
        byte[] buffer = shown == null || !shown.isPreviewing() || shown.isReleased() ? null : shown.buffers.poll();
        if (buffer == null) return false;
        Bitmap picture = shown.scene(qr);
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            buffer[i] = (byte) (((66 * Color.red(pixels[i]) + 129 * Color.green(pixels[i]) + 25 * Color.blue(pixels[i]) + 128) >> 8) + 16);
        }
        Arrays.fill(buffer, pixels.length, buffer.length, (byte) 128);
        shown.invokePreviewCallback(buffer);
        return true;
    }

    /** What is in front of the camera, in the preview size: a light grey field with a dark panel, or a QR code of qr. */
    private Bitmap scene(String qr) {
        Camera.Size size = getParameters().getPreviewSize();
        Bitmap bitmap = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.LTGRAY);
        if (qr == null) {
            Paint paint = new Paint();
            paint.setColor(Color.DKGRAY);
            canvas.drawRect(size.width / 3f, size.height / 6f, size.width * 2 / 3f, size.height * 5 / 6f, paint);
            return bitmap;
        }
        int side = Math.min(size.width, size.height) * 3 / 4;
        BitMatrix code;
        try {
            code = new QRCodeWriter().encode(qr, BarcodeFormat.QR_CODE, side, side, Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
        for (int x = 0; x < side; x++) {
            for (int y = 0; y < side; y++) {
                bitmap.setPixel((size.width - side) / 2 + x, (size.height - side) / 2 + y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }
}
