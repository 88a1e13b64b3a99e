/*
 * Runs a portrait camera screen on the legacy android.hardware.Camera API. Only after the CAMERA
 * permission is granted does it inflate the layout, fill the title and guide text from intent
 * extras, scale the guide overlay to screen width and attach a preview surface. SurfaceListener
 * opens camera 0 when the surface is created, picks a preview size and starts the preview when the
 * surface changes, and releases the camera when the surface is destroyed. The shutter grabs a
 * single preview frame, turns it into a 720-pixel-wide JPEG, saves it and broadcasts its path
 * within the app. Most failures end in showErrorAlert, which closes the screen once confirmed.
 */
package com.lorrolor.scg;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.MediaActionSound;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.lorrolor.scg.util.AlertHelper;
import com.lorrolor.scg.util.FileHelper;
import com.lorrolor.scg.util.MessageHelper;
import com.lorrolor.scg.util.PermissionHelper;

import java.io.ByteArrayOutputStream;
import java.util.TreeMap;

import org.jsoup.helper.StringUtil;

/**
 * Acts as the click listener for the shutter, flash and back buttons; onClick tells them apart by
 * view id.
 */
public class SelfCheckCameraActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The two makeIntent overloads fill different subsets of these keys, and initTitle checks each
     * with hasExtra, so a caller sets only the keys for its mode.
     */
    private static final String EXTRA_TITLE_NAME = "titleName";
    private static final String EXTRA_VALUE = "value";
    private static final String EXTRA_METER_NUM = "meterNum";
    private static final String EXTRA_DETAIL_IMAGE_NUMBER = "detailImage";
    private static final String EXTRA_DETAIL_IMAGE_TITLE = "detailTitle";

    private TextView txtTitle;
    private TextView txtMeter;
    private TextView guideText;

    private ImageView imgGuide;
    private SurfaceView surfaceView;
    private ImageButton btnFlash;
    private ImageButton btnShutter;

    /**
     * Set in surfaceCreated and set back to null in surfaceDestroyed; the touch listener, the
     * flash branch of onClick and zoomCamera check for null before using it.
     */
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    /**
     * Non-null only when the value extra was supplied; takePicture uses it to choose between an
     * immediate broadcast and the confirmation dialog.
     */
    private String value;
    /**
     * Built as the prefix plus the detail image number, so a number of "3" gives
     * "bDefectPartFile3"; it stays null when that extra is absent.
     */
    private String bDefectPartFile;
    /**
     * Flipped before it is applied, so it holds the requested flash state even when camera is
     * null.
     */
    private boolean isFlash = false;
    /**
     * Created on the first capture and released in onDestroy.
     */
    private MediaActionSound shutterSound;

    /**
     * Pinch-to-zoom plus tap-to-focus handler; lastDistance of 0 means no pinch baseline has been
     * recorded yet.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        private float lastDistance= 0.0f;

        private float getDistance(float x1, float y1, float x2, float y2) {
            return (float)Math.sqrt(Math.pow(x1-x2,2) + Math.pow(y1-y2,2));
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean multyTouch = event.getPointerCount() >= 2;

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (multyTouch) {
                        try {
                            // The first two-finger move only records the baseline distance and
                            // does not zoom.
                            if (lastDistance == 0f) {
                                lastDistance = getDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                            } else {
                                float newDistance = getDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                                // One zoom step per 10 pixels of change: spreading from 200 to 235
                                // gives 3.5, truncated to 3, so zoom rises 3 steps and the
                                // baseline becomes 235. A change of 8 gives 0, so the baseline is
                                // kept and small moves add up until they reach a whole step.
                                float gape = (newDistance - lastDistance) / 10;
                                if ((int) gape != 0) {
                                    zoomCamera((int) gape);
                                    lastDistance = newDistance;
                                }
                            }
                        } catch (Exception e) {}
                    }
                    break;

                // Lifting any finger clears the baseline so the next pinch starts fresh, and
                // requests an autofocus whose result is ignored.
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                    lastDistance = 0f;
                    try {
                        if (camera != null) {
                            camera.autoFocus(new Camera.AutoFocusCallback() {
                                @Override
                                public void onAutoFocus(boolean success, Camera camera) {
                                }
                            });
                        }
                    } catch (Exception e) {}
                    break;
            }
            // Returning true keeps the whole gesture stream coming to this listener, which the
            // pinch tracking depends on.
            return true;
        }
    };

    /**
     * Defect-part mode: no value extra is set, so value stays null and takePicture shows the
     * confirmation dialog instead of broadcasting at once.
     */
    public static Intent makeIntent(Context context, String detailImage, String detailTitle) {
        Intent intent = new Intent(context, SelfCheckCameraActivity.class);
        intent.putExtra(EXTRA_DETAIL_IMAGE_NUMBER, detailImage);
        intent.putExtra(EXTRA_DETAIL_IMAGE_TITLE, detailTitle);
        return intent;
    }

    /**
     * Inspection mode: a non-null value makes takePicture broadcast the photo and close as soon as
     * it is saved.
     */
    public static Intent makeIntent(Context context, String name, String value, String meterNum) {
        Intent intent = new Intent(context, SelfCheckCameraActivity.class);
        intent.putExtra(EXTRA_TITLE_NAME, name);
        intent.putExtra(EXTRA_VALUE, value);
        intent.putExtra(EXTRA_METER_NUM, meterNum);
        return intent;
    }

    /**
     * Unchecked, so initTitle and initCamera can throw it through the permission callback, where
     * onCreate turns it into the error alert.
     */
    public static class CameraException extends RuntimeException {
        public CameraException(String message) {
            super(message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is inflated only in the granted callback; a denial finishes the activity, and
        // a rejection shows the helper's popup for the camera permission.
        checkPermission(new PermissionHelper.onPermissionListener() {
            @Override
            public void onPermission(String... permissions) {
                try {
                    // Must come before initTitle and initCamera, because both look up views by id.
                    setContentView(R.layout.activity_self_check_camera);
                    initTitle();
                    initCamera();
                } catch (CameraException e) {
                    showErrorAlert();
                } catch (Exception e) {
                    showErrorAlert();
                }
            }

            @Override
            public void onPermissionDenied(String... permissions) {
                finish();
            }

            @Override
            public void onPermissionReject(String... permissions) {
                PermissionHelper.reJectPopup(SelfCheckCameraActivity.this, "카메라", true);
            }
        }, Manifest.permission.CAMERA);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fills the labels from the intent and wires the back and shutter buttons; a CameraException
     * is rethrown as is, and any other failure is wrapped as CameraException("initTitle").
     */
    public void initTitle() {
        try {
            txtTitle = findViewById(R.id.txtTitle);
            txtMeter = findViewById(R.id.txtMeter);
            guideText = findViewById(R.id.guideText);

            Intent intent = getIntent();

            if (intent != null) {
                if (intent.hasExtra(EXTRA_TITLE_NAME)) {
                    String titleName = intent.getStringExtra(EXTRA_TITLE_NAME);
                    txtTitle.setText(titleName + " 사진촬영");
                }

                // jsoup's isBlank also treats a whitespace-only meter number as missing, which
                // hides the meter line.
                if (intent.hasExtra(EXTRA_METER_NUM) && !StringUtil.isBlank(intent.getStringExtra(EXTRA_METER_NUM))) {
                    txtMeter.setVisibility(View.VISIBLE);
                    txtMeter.setText(String.format(getString(R.string.bill_meterNum_target), intent.getStringExtra(EXTRA_METER_NUM)));
                } else {
                    txtMeter.setVisibility(View.GONE);
                }

                // Only "meter", "range" and "boiler" change the guide text; any other value leaves
                // the layout's text.
                if (intent.hasExtra(EXTRA_VALUE)) {
                    value = intent.getStringExtra(EXTRA_VALUE);
                    if ("meter".equals(value)) {
                        guideText.setText(getString(R.string.self_check_camera_guide_text_meter));
                    }

                    if ("range".equals(value)) {
                        guideText.setText(getString(R.string.self_check_camera_guide_text_range));
                    }

                    if ("boiler".equals(value)) {
                        guideText.setText(getString(R.string.self_check_camera_guide_text_boiler));
                    }
                }

                if (intent.hasExtra(EXTRA_DETAIL_IMAGE_NUMBER)) {
                    bDefectPartFile = "bDefectPartFile" + intent.getStringExtra(EXTRA_DETAIL_IMAGE_NUMBER);
                }

                // Checked last, so a detail title replaces both the title and the guide text set
                // above.
                if (intent.hasExtra(EXTRA_DETAIL_IMAGE_TITLE)) {
                    String title = intent.getStringExtra(EXTRA_DETAIL_IMAGE_TITLE);
                    txtTitle.setText(title);
                    guideText.setText("결함 부위를 한 번 더 \n정확히 촬영해주세요!");
                }
            }

            findViewById(R.id.btnBack).setOnClickListener(this);
            btnShutter = findViewById(R.id.btnShutter);
            btnShutter.setOnClickListener(this);
        } catch (CameraException e) {
            throw e;
        } catch (Exception e) {
            throw new CameraException("initTitle");
        }
    }

    @Override
    public void onDestroy() {
        if (shutterSound != null) {
            shutterSound.release();
            shutterSound = null;
        }
        super.onDestroy();
    }

    private void initCamera() {

        Bitmap bitmap = null;

        try {
            Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            Point screenSize = new Point();
            display.getSize(screenSize);

            // 보일러 실루엣 UI Custom
            imgGuide = findViewById(R.id.imgGuide);

            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.boiler_guide);
            // Scales the overlay to screen width while keeping its aspect: a 540x800 image on a
            // screen 1080 wide gives ratio 2 and becomes 1080x1600.
            float ratio = (float)screenSize.x / (float)bitmap.getWidth();
            bitmap = Bitmap.createScaledBitmap(bitmap, (int)(bitmap.getWidth() * ratio), (int)(bitmap.getHeight() * ratio), true);

            imgGuide.setImageBitmap(bitmap);
            // Pinch and tap handling is attached to the guide image view, not to the SurfaceView.
            imgGuide.setOnTouchListener(onTouchListener);

            // 카메라 미리보기 Surface 생성
            surfaceView = findViewById(R.id.surfaceView);

            // 프리뷰설정
            surfaceHolder = surfaceView.getHolder();
            // The camera is not opened here; opening waits until SurfaceListener is told the
            // surface exists.
            surfaceHolder.addCallback(new SurfaceListener());
            // Needed for camera preview on old Android versions; newer versions set this type
            // themselves.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

            // FLASH UI
            btnFlash = findViewById(R.id.btnFlash);
            PackageManager packageManager = getPackageManager();
            // The flash button gets a listener only on devices that report a flash; otherwise it
            // is hidden.
            if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                btnFlash.setOnClickListener(this);
            } else {
                btnFlash.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            throw new CameraException("initCamera");
        }

        if (bitmap == null) {
            throw new CameraException("initCamera, bitmap is null");
        }
    }

    /**
     * Ties the camera's lifetime to the preview surface: open on create, configure and start on
     * change, release on destroy.
     */
    private class SurfaceListener implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                camera = Camera.open(0);
                // A fixed portrait rotation, recomputed from the display rotation in
                // surfaceChanged.
                camera.setDisplayOrientation(90);

                camera.setPreviewDisplay(surfaceHolder);
            } catch (Exception e) {
                showErrorAlert();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int width, int height) {
            try {
                if (camera == null) {
                    // surfaceCreated has already shown the error for a camera that did not open.
                    return;
                }
                Camera.Parameters parameters = camera.getParameters();
                if (camera != null && parameters != null) {
                    // getSize returns one element, the supported preview size whose aspect is
                    // closest to the surface's.
                    Camera.Size size[] = getSize(parameters, width, height);
                    parameters.setPreviewSize(size[0].width, size[0].height);
                    camera.setParameters(parameters);
                    // Camera id 0 matches the camera opened in surfaceCreated.
                    setCameraDisplayOrientation(SelfCheckCameraActivity.this, 0, camera);
                    camera.startPreview();
                } else {
                    showErrorAlert();
                }
            } catch (RuntimeException e) {
                showErrorAlert();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            try {
                camera.cancelAutoFocus();
                // Releasing frees the camera for other apps; clearing the field makes the null
                // checks elsewhere skip camera calls.
                camera.release();
                camera = null;
            } catch (Exception e) {
                showErrorAlert();
            }
        }

        /**
         * targetRatio is height over width because the surface is portrait while preview sizes are
         * listed landscape. For a 1080x1920 surface the target is 1.778; a 1920x1080 size differs
         * by 0, a 1280x960 size by 0.444. The TreeMap orders sizes by that difference, and on a
         * tie the wider size is kept.
         */
        private Camera.Size[] getSize(Camera.Parameters parameters, int width, int height) {
            double targetRatio = (float)height / width;
            TreeMap<Double, Camera.Size> map = new TreeMap<Double, Camera.Size>();

            for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                double ratio = Math.abs(targetRatio - ((float)size.width / (float)size.height));

                if (map.containsKey(ratio)) {
                    if (map.get(ratio).width < size.width) {
                        map.remove(ratio);
                        map.put(ratio, size);
                    }
                } else {
                    map.put(ratio, size);
                }
            }
            // The first key is the smallest difference. An empty size list makes next() throw, and
            // surfaceChanged catches that and shows the error alert.
            return new Camera.Size[]{map.get(map.keySet().iterator().next())};
        }

        /**
         * For a back camera the preview turns by (sensor orientation - display rotation + 360) %
         * 360: a sensor at 90 on an unrotated display gives 90, and on a display turned 90 gives
         * 0. A front camera shows the error alert instead.
         */
        private void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
            try {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, cameraInfo);
                int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
                int degrees = 0;
                switch (rotation) {
                    case Surface.ROTATION_0:
                        degrees = 0;
                        break;
                    case Surface.ROTATION_90:
                        degrees = 90;
                        break;
                    case Surface.ROTATION_180:
                        degrees = 180;
                        break;
                    case Surface.ROTATION_270:
                        degrees = 270;
                        break;
                }

                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    showErrorAlert();
                } else {
                    camera.setDisplayOrientation(((cameraInfo.orientation - degrees) + 360) % 360);
                }
            } catch (Exception e) {
                showErrorAlert();
            }
        }
    }

    /**
     * Captures from the next preview frame at preview resolution, through a one-shot callback,
     * instead of taking a full still picture.
     */
    private void takePicture() {
        try {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {

                @Override
                public void onPreviewFrame(byte[] bytes, Camera c) {
                    if (c == null) {
                        return;
                    }
                    try {
                        Camera.Parameters parameters = c.getParameters();
                        int imageFormat = parameters.getPreviewFormat();

                        // These YUV layouts are first compressed to a quality-100 JPEG so
                        // BitmapFactory can decode them; other formats go straight to
                        // decodeByteArray.
                        if (imageFormat == ImageFormat.NV21 || imageFormat == ImageFormat.YUY2 || imageFormat == ImageFormat.NV16) {
                            int w = parameters.getPreviewSize().width;
                            int h = parameters.getPreviewSize().height;

                            YuvImage yuvImage = new YuvImage(bytes, imageFormat, w, h, null);
                            Rect rect = new Rect(0, 0, w, h);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();

                            yuvImage.compressToJpeg(rect, 100, baos);
                            bytes = baos.toByteArray();
                        }

                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        Matrix matrix = new Matrix();
                        // The frame arrives in sensor orientation, so it is turned by the sensor
                        // orientation of camera 0 to match the portrait preview.
                        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                        Camera.getCameraInfo(0, cameraInfo);
                        matrix.postRotate(cameraInfo.orientation);

                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        // The output is 720 wide, with its height set by the surface's aspect
                        // rather than the frame's: a 1080x1920 surface gives ratio 1.5 and a
                        // 720x1280 image.
                        float resizeRatio = (float)surfaceHolder.getSurfaceFrame().width() / 720;
                        int height = (int)(surfaceHolder.getSurfaceFrame().height() / resizeRatio);

                        bitmap = Bitmap.createScaledBitmap(bitmap, 720, height, true);

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // The bitmap passed to FileHelper.saveBitmap is the decode of this
                        // quality-90 JPEG, not the scaled bitmap itself.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);

                        bytes = baos.toByteArray();
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

                        final String path = FileHelper.saveBitmap(SelfCheckCameraActivity.this, bitmap);

                        if (shutterSound == null) {
                            shutterSound = new MediaActionSound();
                        }
                        shutterSound.play(MediaActionSound.SHUTTER_CLICK);

                        // With a value set, the path and size go out in a broadcast limited to
                        // this package, then the screen closes without a dialog.
                        if (value != null) {
                            Intent intent = new Intent("selfCheckCamera");
                            intent.putExtra("boilerCameraImage", path);
                            intent.putExtra("boilerCameraImageWidth", 720);
                            intent.putExtra("boilerCameraImageHeight", height);
                            intent.setPackage(getPackageName());
                            sendBroadcast(intent);
                            finish();
                            return;
                        }

                        // Re-measure only dismisses the dialog and leaves the preview running for
                        // another shot. Confirm closes the screen and broadcasts the path with
                        // bDefectPartFile, which is null if no detail image number was passed.
                        AlertHelper.showMessage(SelfCheckCameraActivity.this, "결함부위 촬영을 완료했습니다.\n다음 점검으로 이동합니다.",
                                new AlertHelper.Button(ContextCompat.getColor(SelfCheckCameraActivity.this, R.color.text_838383), getString(R.string.label_re_measure), new AlertHelper.OnClickListener() {
                                    @Override
                                    public void onClick(AlertDialog dialog) {
                                        dialog.cancel();
                                    }
                                }),
                                new AlertHelper.Button(ContextCompat.getColor(SelfCheckCameraActivity.this, R.color.pColorBlue), getString(R.string.label_enter), new AlertHelper.OnClickListener() {
                                    @Override
                                    public void onClick(AlertDialog dialog) {
                                        finish();
                                        dialog.cancel();

                                        Intent intent = new Intent("boilerNoCameraAbnormal");
                                        intent.putExtra("boilerCameraImage", path);
                                        intent.putExtra("boilerCameraImageFileName", bDefectPartFile);
                                        intent.setPackage(getPackageName());
                                        sendBroadcast(intent);
                                    }
                                }));
                    } catch (Exception e) {
                        showErrorAlert();
                    }
                }
            });
        } catch (Exception e) {
            showErrorAlert();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnShutter:
                takePicture();
                break;
            case R.id.btnFlash:
                // The icon follows the toggled state even when camera is null and no parameters
                // are set.
                isFlash = !isFlash;
                try {
                    if (camera != null) {
                        Camera.Parameters parameters = camera.getParameters();
                        if (isFlash) {
                            // Torch mode keeps the light on during preview, and the frame capture
                            // comes from that preview.
                            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        } else {
                            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        }
                        camera.setParameters(parameters);
                        camera.startPreview();
                    }
                    btnFlash.setImageDrawable(isFlash ? ContextCompat.getDrawable(this, R.drawable.flash_on) : ContextCompat.getDrawable(this, R.drawable.flash_off));
                } catch (Exception e) {
                    MessageHelper.toast(SelfCheckCameraActivity.this, "플래시 기능에 일시적인 오류가 발생했습니다. \n가스앱으로 문의해 주시기 바랍니다.");
                }
                break;
            case R.id.btnBack:
                finish();
                break;
            // Unknown view ids show the error alert.
            default:
                showErrorAlert();
                break;
        }
    }

    /**
     * The float argument comes from the touch listener's whole-number steps: zoom 10 with max 30
     * and gape 3 becomes 13, and zoom 2 with gape -5 becomes 0.
     */
    public void zoomCamera(float gape) {
        if (camera == null) {
            return;
        }

        Camera.Parameters parameters;
        try {
            parameters = camera.getParameters();
            if (parameters.isZoomSupported()) {
                int zoom = parameters.getZoom();
                if (gape > 0f) {
                    // The zoom is clamped to getMaxZoom() going up and to 0 going down.
                    parameters.setZoom(Math.min((int)(zoom + gape), parameters.getMaxZoom()));
                } else {
                    parameters.setZoom(Math.max((int)(zoom + gape), 0));
                }
                camera.setParameters(parameters);
            }
        } catch (Exception e) {
            showErrorAlert();
        }
    }

    /**
     * Called from permission, surface, capture and zoom callbacks alike. It first closes any
     * progress indicator from MessageHelper, then shows a single-button dialog whose confirm
     * finishes the activity.
     */
    private void showErrorAlert() {
        MessageHelper.closeProgress();
        AlertHelper.showMessage(SelfCheckCameraActivity.this, "카메라 연동 중 오류가 발생했습니다. 다시 시도해주세요.\n계속해서 오류가 발생할 경우, 다음에 다시 이용해 주시기 바랍니다.",
                new AlertHelper.Button(ContextCompat.getColor(SelfCheckCameraActivity.this, R.color.pColorBlue), getString(R.string.label_enter), new AlertHelper.OnClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog) {
                        finish();
                        dialog.cancel();
                    }
                }));
    }
}
