/*
 * Runs a back-camera screen for photographing a meter. Once camera permission is granted, it
 * builds the title bar from the Measure in the intent, scales a guide image to the screen, and
 * binds a CameraX preview and still capture to the activity lifecycle. A shutter tap captures one
 * JPEG on a worker pool. The JPEG is rotated, center-cropped to the screen's aspect, scaled to 512
 * pixels wide and saved, and the path and a guide-derived Rect go to MeasureResultActivity. Pinch
 * gestures set the zoom ratio, and the isTake and isErrorPopup flags gate repeated captures and
 * error dialogs.
 */
package com.lorrolor.scg;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaActionSound;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.core.ZoomState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.lorrolor.scg.net.dao.Measure;
import com.lorrolor.scg.util.AlertHelper;
import com.lorrolor.scg.util.FileHelper;
import com.lorrolor.scg.util.MessageHelper;
import com.lorrolor.scg.util.PermissionHelper;
import com.lorrolor.scg.util.TrackerHelper;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MeasureCameraXActivity extends BaseActivity implements View.OnClickListener {

    private TextView txtTitle;
    private TextView btnDirect;
    private ImageButton btnShutter;
    private ImageButton btnFlash;
    private TextView txtMeter;

    private ProcessCameraProvider cameraProvider;
    private Preview preview;
    private ImageCapture imageCapture;
    private Camera camera;
    private CameraControl cameraControl;
    private CameraInfo cameraInfo;
    private PreviewView previewView;
    private ImageView imgGuide;
    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    /**
     * Replaced by a new cached pool on every capture; only the pool held here when the activity is
     * destroyed is shut down.
     */
    private ExecutorService executor;
    private Measure measure;
    private boolean isFlash;
    /**
     * Set on a shutter tap and cleared only by the capture failure paths, which run on the UI
     * thread.
     */
    private boolean isTake = false;
    /**
     * Once set, it stays set for the life of the activity, so later errors are tracked only until
     * this point and never open a second dialog.
     */
    private boolean isErrorPopup = false;
    private final MediaActionSound shutterSound = new MediaActionSound();

    private ScaleGestureDetector scaleGestureDetector;
    /**
     * Running product of pinch scale factors, kept between 1 and maxZoomRatio.
     */
    private float currentZoomLevel = 1.0f;
    /**
     * Stays 0 until the zoom-state observer first fires. Until then, the clamp in onScale gives
     * max(1, min(z, 0)) = 1, so zoom holds at 1x.
     */
    private float maxZoomRatio;

    /**
     * Thrown by initCamera, but initCamera's own catch of Exception handles it and reports a fixed
     * message rather than this one.
     */
    public static class CameraException extends RuntimeException {
        public CameraException(String msg) {
            super(msg);
        }
    }

    /**
     * The Measure goes in under "measureObject", which initTitle reads back with
     * getSerializableExtra.
     */
    public static Intent makeIntent(Context context, Measure measure) {
        Intent intent = new Intent(context, MeasureCameraXActivity.class);
        intent.putExtra("measureObject", measure);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All layout and camera setup waits for the camera permission callback. Denial closes the
        // screen, and a rejection shows the helper's rejection popup instead.
        checkPermission(new PermissionHelper.onPermissionListener() {
            @Override
            public void onPermission(String... permission) {
                try {
                    setContentView(R.layout.activity_measure_camerax);
                    initTitle();
                    initCamera();
                } catch(CameraException e) {
                    showErrorAlert("자가검침_오류_페이지진입시_" + e.getMessage());
                } catch(Exception e) {
                    showErrorAlert("자가검침_오류_페이지진입시");
                }
            }

            @Override
            public void onPermissionDenied(String... permission) {
                //권한 거부시 종료
                finish();
            }

            @Override
            public void onPermissionReject(String... permission) {
                PermissionHelper.reJectPopup(MeasureCameraXActivity.this, "카메라", true);
            }
        }, Manifest.permission.CAMERA);
    }

    private void initTitle() {
        try {
            txtTitle = findViewById(R.id.txtTitle);
            txtTitle.setText(R.string.label_meter_measure);

            findViewById(R.id.btnBack).setOnClickListener(this);

            Button btnOption = findViewById(R.id.btnOption);
            btnOption.setText(R.string.label_direct_enter);
            btnOption.setTextColor(getResources().getColor(R.color.pColorBlue));
            btnOption.setPadding(0, 0, 20, 0);
            btnOption.setVisibility(View.VISIBLE);
            btnOption.setOnClickListener(this);

            btnShutter = findViewById(R.id.btnShutter);
            btnShutter.setOnClickListener(this);

            txtMeter = findViewById(R.id.txtMeter);

            Intent intent = getIntent();
            // If the extra is absent, measure stays null and the page-type check below throws into
            // this method's catch.
            if (intent != null && intent.hasExtra("measureObject")) {
                measure = (Measure) intent.getSerializableExtra("measureObject");
            }

            // The "real" page type offers the direct-entry option in the title bar. Every other
            // type hides it and instead shows the target meter number and the btnDirect help link.
            if ("real".equals(measure.getPageType())) {
                btnOption.setVisibility(View.VISIBLE);
                txtMeter.setVisibility(View.GONE);
                txtMeter.setText(null);
            } else {
                btnOption.setVisibility(View.GONE);
                txtMeter.setVisibility(View.VISIBLE);
                txtMeter.setText(String.format(getString(R.string.bill_meterNum_target),measure.getMeterNum()));

                btnDirect = findViewById(R.id.btnDirect);
                btnDirect.setVisibility(View.VISIBLE);
                btnDirect.setOnClickListener(this);
            }
        } catch(Exception e) {
            showErrorAlert("카메라_오류_initTitle");
        }
    }

    private void initCamera() {
        try {
            previewView = findViewById(R.id.previewView);
            imgGuide = findViewById(R.id.imgGuide);

            WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.measure_img_2);
            // The guide is scaled down to the screen width but never enlarged. A 1440-wide image
            // on a 1080-wide screen gives 0.75 and becomes 1080 wide, while a 720-wide image gives
            // 1.5, clamped to 1, and stays 720.
            float resizePer = (float) size.x / bitmap.getWidth();
            if(resizePer > 1) {
                resizePer = 1;
            }
            int w = (int)(bitmap.getWidth()*resizePer);
            int h = (int)(bitmap.getHeight()*resizePer);
            Bitmap resize = Bitmap.createScaledBitmap(bitmap, w, h, true);
            imgGuide.setImageBitmap(resize);

            btnFlash = findViewById(R.id.btnFlash);

            // Without a flash feature the button is hidden and gets no listener, so the btnFlash
            // click case cannot fire.
            if(getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                btnFlash.setOnClickListener(this);
            } else {
                btnFlash.setVisibility(View.GONE);
            }

            if(resize == null) {
                throw new CameraException("initCamera, bitmap is null");
            }

            setupCamera();
        } catch(Exception e) {
            showErrorAlert("카메라_오류_initCamera");
        }
    }

    private void setupCamera() {
        // The provider arrives asynchronously and the listener runs on the main executor. camera,
        // cameraControl and cameraInfo therefore stay null until it completes, and updateZoomLevel
        // and the flash handler guard on camera for that reason.
        cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        cameraProviderFuture.addListener(() -> {
            try{
                cameraProvider = cameraProviderFuture.get();

                CameraSelector cameraSelector  = new CameraSelector.Builder()
                        .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                        .build();

                preview = new androidx.camera.core.Preview.Builder().build();
                preview.setSurfaceProvider(previewView.getSurfaceProvider());

                // The capture's target rotation comes from the preview's display when it is
                // attached, otherwise 0. This decides the rotation degrees reported later in
                // onCaptureSuccess.
                int rotation = previewView.getDisplay() != null ? previewView.getDisplay().getRotation() : Surface.ROTATION_0;

                imageCapture = new ImageCapture.Builder()
                        .setTargetRotation(rotation)
                        .build();

                try{
                    // Binding preview and capture together ties both use cases to this activity's
                    // lifecycle. If binding throws, camera stays null and the next line throws
                    // into the outer catch, where isErrorPopup suppresses a second dialog.
                    camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture);
                }catch (Exception e){
                    showErrorAlert("카메라_오류_initCamera");
                }
                cameraControl = camera.getCameraControl();
                cameraInfo = camera.getCameraInfo();

                // Only the maximum ratio is kept from each zoom state, to bound pinch zoom.
                cameraInfo.getZoomState().observe(this, new Observer<ZoomState>() {
                    @Override
                    public void onChanged(ZoomState zoomState) {
                        maxZoomRatio = zoomState.getMaxZoomRatio();
                    }
                });
            } catch(Exception e) {
                showErrorAlert("카메라_오류_initCamera");
            }
        }, ContextCompat.getMainExecutor(MeasureCameraXActivity.this));

        // scaling gesture detector
        scaleGestureDetector = new ScaleGestureDetector(this, new ScaleGestureListener());
    }

    private class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            try {
                // update zoom level based on scale factor
                float scaleFactor = scaleGestureDetector.getScaleFactor();
                // Scale factors compound across gesture frames. From 2.0x, a factor of 1.5 gives
                // 3.0, which stays 3.0 if the maximum is 4.0, but becomes 4.0 if the factor is
                // 2.5.
                currentZoomLevel *= scaleFactor;

                // limit zoom level to within bounds
                currentZoomLevel = Math.max(1.f, Math.min(currentZoomLevel, maxZoomRatio));

                // update camera zoom level
                updateZoomLevel(currentZoomLevel);
            } catch (Exception e) {
                // 줌 오류는 무시
            }
            return true;
        }
    }

    private void takePicture() {
        new Thread(() -> {
            // The shutter click plays on its own short-lived thread, separate from the capture
            // executor.
            shutterSound.play(MediaActionSound.SHUTTER_CLICK);
        }).start();

        executor = Executors.newCachedThreadPool();

        // The callback runs on the executor thread, so every UI change, including resetting
        // isTake, is posted through runOnUiThread.
        imageCapture.takePicture(executor, new ImageCapture.OnImageCapturedCallback() {
            @Override
            public void onCaptureSuccess(@NonNull ImageProxy image) {
                try {
                    int width = 512;
                    // With the default capture format, plane 0 holds the whole encoded JPEG, so
                    // all its remaining bytes are copied and decoded as one image.
                    ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                    byte[] bytes = new byte[buffer.remaining()];
                    buffer.get(bytes);

                    Matrix matrix = new Matrix();
                    int rotation = image.getImageInfo().getRotationDegrees();
                    // Only 0 and 180 leave the image unrotated. Any other reported rotation is
                    // applied as reported.
                    boolean isVertical = rotation == 0 || rotation == 180;
                    matrix.postRotate(isVertical ? 0 : rotation);
                    Bitmap bitmaps = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    Bitmap rotatedBitmap = Bitmap.createBitmap(bitmaps,0, 0, bitmaps.getWidth(), bitmaps.getHeight(), matrix, true);
                    // createBitmap can return the source itself when the matrix is identity, so
                    // the source is recycled only when a new bitmap was made.
                    if(rotatedBitmap != bitmaps && !bitmaps.isRecycled()){
                        bitmaps.recycle();
                    }

                    // 디바이스 화면의 중앙 크롭
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int displayWidth = displayMetrics.widthPixels;
                    int displayHeight = displayMetrics.heightPixels;
                    // The image is scaled so its height equals the display height, with the ratio
                    // kept. A 3000x4000 image on a 1080x2000 display gives resizePer 2.0 and a
                    // width of 1500.
                    float resizePer = (float) rotatedBitmap.getHeight() / displayHeight;
                    int resizeImgWidth = (int)(rotatedBitmap.getWidth() / resizePer);

                    // 사진을 디바이스 화면의 높이에 맞게 ratio 유지하여 리사이즈
                    Bitmap resizeBitmap = Bitmap.createScaledBitmap(rotatedBitmap, resizeImgWidth, displayHeight, true);

                    // 리사이즈된 이미지에서 가로 너비가 디바이스 화면보다 클 때 - 중앙 크롭
                    int left = resizeBitmap.getWidth() > displayWidth
                            ? ((resizeBitmap.getWidth() / 2) - (displayWidth / 2))
                            : ((resizeBitmap.getWidth() / 2) - displayWidth);
                    // When the scaled image is wider than the display, left centers the crop:
                    // 1500/2 - 1080/2 = 210. When it is narrower, for example 900 wide, the
                    // expression goes negative (450 - 1080) and is clamped to 0.
                    left = Math.max(left, 0);

                    // The crop width is the smaller of the scaled width and the display width, so
                    // the 1500-wide example becomes 1080x2000 and a 900-wide image keeps all 900
                    // columns.
                    Bitmap result = Bitmap.createBitmap(resizeBitmap, left, 0, Math.min(resizeImgWidth, displayWidth), displayHeight);


                    // 사진 resize
                    float resizeRatio = (float) result.getWidth() / width;
                    // Scales to a fixed 512-pixel width with the ratio kept. 1080/512 = 2.109375,
                    // so a height of 2000 becomes (int) 948.1 = 948.
                    int resizeImgHeight = (int)(result.getHeight() / resizeRatio);
                    Bitmap resize = Bitmap.createScaledBitmap(result, width, resizeImgHeight, false);


                    ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
                    // The bitmap is re-encoded at JPEG quality 90 and decoded again, so the saved
                    // bitmap carries the compression loss of the output.
                    resize.compress(Bitmap.CompressFormat.JPEG, 90, arrayOutputStream);
                    if(!resize.isRecycled()) {
                        resize.recycle();
                    }

                    byte[] compressByteArray = arrayOutputStream.toByteArray();
                    Bitmap compressBitmap = BitmapFactory.decodeByteArray(compressByteArray, 0, compressByteArray.length);
                    String path = FileHelper.saveBitmap(MeasureCameraXActivity.this, compressBitmap);

                    // trimMap의 Rect 설정
                    int measureX = compressBitmap.getWidth() / 10;
                    // Screen-pixel heights of the guide and title views are divided by resizeRatio
                    // to map them into the 512-wide image. With a height of 948, a 600 px guide
                    // and a 150 px title: (948 - 284.4 + 71.1) / 2 gives 367.
                    int measureY = (int)(((compressBitmap.getHeight() - (imgGuide.getHeight() / resizeRatio)) + (txtTitle.getHeight() / resizeRatio)) / 2);
                    int measureWidth = compressBitmap.getWidth() - (measureX * 2);
                    int measureHeight = (int)((compressBitmap.getHeight() - (txtTitle.getHeight() / resizeRatio)) / 4);

                    // Rect's constructor takes left, top, right and bottom, so these four values
                    // are stored in that order. For a width of 512: left 51, top 367, right 410
                    // and bottom (948 - 71.1) / 4 = 219.
                    Rect trimMap = new Rect(measureX, measureY, measureWidth, measureHeight);

                    if(!compressBitmap.isRecycled()) {
                        compressBitmap.recycle();
                    }

                    // A null path means FileHelper did not save the image. The proxy is closed
                    // first, and isTake is reset so the shutter works again after the error.
                    if(path == null) {
                        image.close();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isTake = false;
                                showErrorAlert("자가검침_path_저장_실패");
                            }
                        });
                        return;
                    }

                    // On success isTake stays true, and this activity finishes after handing the
                    // path and Rect to the result screen.
                    startActivity(MeasureResultActivity.makeIntent(MeasureCameraXActivity.this, measure, path, trimMap));
                    image.close();
                    finish();
                } catch(Exception e) {
                    image.close();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isTake = false;
                            showErrorAlert("자가검침 오류 takePicture");
                        }
                    });
                }
            }

            @Override
            public void onError(@NonNull ImageCaptureException error) {
                // A failed capture releases the shutter lock so the user can try again.
                error.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isTake = false;
                        showErrorAlert("자가검침 오류 takePicture");
                    }
                });
            }
        });
    }

    private void updateZoomLevel(float zoomLevel) {
        // Guards against zoom requests arriving before the provider listener has bound the camera,
        // or after that binding failed.
        if(camera == null) return;
        cameraControl.setZoomRatio(zoomLevel);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // cameraProvider is null on the first resume, because the provider future from onCreate
        // has not completed yet. On later resumes, the camera is unbound and set up again to
        // rebind the use cases.
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
            setupCamera();
        }
    }

    @Override
    protected void onPause() {
        // Use cases are unbound before the activity pauses; onResume rebinds them.
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        shutterSound.release();
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
        if (camera != null) {
            camera = null;
        }
        if (imageCapture != null) {
            imageCapture = null;
        }
        if (cameraProviderFuture != null) {
            cameraProviderFuture = null;
        }
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
            cameraProvider = null;
        }
        if (preview != null) {
            // Detaching the surface provider and removing previewView from its parent drop the
            // view's references to the camera pipeline when the screen is torn down.
            preview.setSurfaceProvider(null);
            preview = null;
        }
        if (previewView != null) {
            ViewGroup parent = (ViewGroup) previewView.getParent();
            if (parent != null) {
                parent.removeView(previewView);
            }
        }
        previewView = null;
    }

    private String returnPageType(String pageType) {
        // "self" maps to "_S", "relocation" to "_RE", and any other value, including "real", to
        // "_R". A null page type throws NullPointerException from the string switch.
        String pageTypeStr = "_R";
        switch (pageType){
            case "self":
                pageTypeStr = "_S";
                break;
            case "relocation":
                pageTypeStr = "_RE";
                break;
        }
        return  pageTypeStr;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;

            case R.id.btnFlash:
                try {
                    if (camera == null) return;

                    // The torch state flips only on a camera with a flash unit, but the icon is
                    // redrawn from isFlash either way.
                    if (camera.getCameraInfo().hasFlashUnit()) {
                        isFlash = !isFlash;
                        cameraControl.enableTorch(isFlash);
                    }
                    btnFlash.setImageDrawable(isFlash ? ContextCompat.getDrawable(this, R.drawable.flash_on) : ContextCompat.getDrawable(this, R.drawable.flash_off));
                } catch (Exception e) {
                    MessageHelper.toast(this, "플래시 기능에 일시적인 오류가 발생했습니다. \n가스앱으로 문의해 주시기 바랍니다.");
                }
                break;

            case R.id.btnOption: {
                TrackerHelper.getInstance().nativeSend(this,"요금",
                        "계량기측정_직접입력" + returnPageType(measure.getPageType()), "C");
                // The "applyDirectInput" broadcast is limited to this app's package, and the
                // screen closes right after sending it.
                Intent intent = new Intent("applyDirectInput");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                finish();
                } break;

            case R.id.btnShutter:

                // isTake is cleared only when a capture fails, so the shutter triggers at most one
                // successful capture per instance of this screen. A second tap during processing is ignored.
                if(!isTake && imageCapture != null) {
                    isTake = true;
                    TrackerHelper.getInstance().nativeSend(this,"요금",
                            "계량기측정_사진찍기" + returnPageType(measure.getPageType()), "C");

                    takePicture();
                }
                break;
            case R.id.btnDirect:
                TrackerHelper.getInstance().nativeSend(this,"요금",
                        "계량기측정_촬영이_어려우신가요" + returnPageType(measure.getPageType()), "C");

                // For relocation, a photo is required: the dialog offers dialing the call center,
                // which also closes this screen, or dismissing to retake. Other page types go
                // straight to the result screen with no image path or Rect.
                if ("relocation".equals(measure.getPageType())) {
                    AlertHelper.showMessage(this, "이사 요금을 정산하려면 계량기 촬영이 꼭 필요해요.\n사진 촬영이 어려운 경우 콜센터로 연락해 주세요.",
                            new AlertHelper.Button(ContextCompat.getColor(this, R.color.text_838383), measure.getCallCenterName() + " 연결", new AlertHelper.OnClickListener() {
                                @Override
                                public void onClick(AlertDialog dialog) {
                                    dialog.cancel();
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + measure.getCallCenterTelNumber()));
                                    startActivity (intent);
                                    finish();
                                }
                            }),
                            new AlertHelper.Button(ContextCompat.getColor(this, R.color.pColorBlue), getString(R.string.label_re_measure_re), new AlertHelper.OnClickListener() {
                                @Override
                                public void onClick(AlertDialog dialog) {
                                    dialog.cancel();
                                }
                            })
                    );
                } else {
                    startActivity(MeasureResultActivity.makeIntent(this, measure, null, null));
                    finish();
                }
                break;
        }
    }

    private void showErrorAlert(final String err) {
        // The progress indicator closes on every call, even when the dialog itself is suppressed.
        MessageHelper.closeProgress();

        if(isErrorPopup) return;
        isErrorPopup = true;
        //카메라 오류 시 트래커 수집
        if (err != null) {
            TrackerHelper.getInstance().sendError(this, err);
        }
        // For relocation, the error dialog only dismisses or dials the call center and leaves this
        // screen open. Other page types fall back to the result screen without a photo.
        if ("relocation".equals(measure.getPageType())) {
            AlertHelper.Button builder = new AlertHelper.Button(ContextCompat.getColor(this, R.color.text_838383), getString(R.string.label_enter), new AlertHelper.OnClickListener() {
                @Override
                public void onClick(AlertDialog dialog) {
                    dialog.cancel();
                }
            });

            AlertHelper.Button builder2 = new AlertHelper.Button(ContextCompat.getColor(this, R.color.pColorBlue), measure.getCallCenterName() + " 연결", new AlertHelper.OnClickListener() {
                @Override
                public void onClick(AlertDialog dialog) {
                    dialog.cancel();
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + measure.getCallCenterTelNumber()));
                    startActivity(intent);
                }
            });

            AlertHelper.showMessage(this, "사진 촬영을 실패했습니다.\n계속해서 촬영이 어려운 경우 콜센터로 연락해 주세요.",
                    builder,
                    builder2);
        } else {
            AlertHelper.Button builder3 = new AlertHelper.Button(ContextCompat.getColor(this, R.color.pColorBlue), getString(R.string.label_enter), new AlertHelper.OnClickListener() {
                @Override
                public void onClick(AlertDialog dialog) {
                    startActivity(MeasureResultActivity.makeIntent(MeasureCameraXActivity.this, measure, null, null));
                    finish();
                    dialog.cancel();
                }
            });

            AlertHelper.showMessage(this, getString(R.string.measure_text_14),
                    builder3);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scaleGestureDetector != null) {
            try {
                // Every touch on the activity is fed to the pinch detector and reported as
                // consumed. Detector exceptions are swallowed so a touch never crashes the screen.
                scaleGestureDetector.onTouchEvent(event);
            } catch (Exception ignored) {
            }
        }

        return true;
    }
}
