/*
 * Shows a live preview from camera 0 under a guide image and captures one preview frame as the
 * meter photo, or lets the user skip to manual entry. onCreate asks for the CAMERA permission.
 * Once it is granted, initTitle reads the Measure from the intent and sets up the buttons for its
 * page type, and initCamera scales the guide image and registers a SurfaceListener. The listener
 * opens the camera when the surface exists, sizes and starts the preview when the surface changes,
 * and releases it when the surface goes away; the touch handler, flash toggle, zoom and
 * takePicture all share that one camera field. takePicture turns the next preview frame into a
 * rotated, 512 px wide JPEG, saves it and passes the path and a crop rectangle to
 * MeasureResultActivity. Every failure goes through showErrorAlert, which logs a tracker error and
 * shows a dialog chosen by page type.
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
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.lorrolor.scg.net.dao.Measure;
import com.lorrolor.scg.util.AlertHelper;
import com.lorrolor.scg.util.FileHelper;
import com.lorrolor.scg.util.MessageHelper;
import com.lorrolor.scg.util.PermissionHelper;
import com.lorrolor.scg.util.TrackerHelper;

import java.io.ByteArrayOutputStream;
import java.util.TreeMap;

/**
 * 계량기촬영
 */

public class MeasureActivity extends BaseActivity implements View.OnClickListener {

    //Bundling
    private final static String EXTRA_PAGE_TYPE = "pageType";
    /**
     * The key makeIntent writes the Measure under and initTitle reads it back from; both must use
     * this same key.
     */
    private final static String EXTRA_MEASURE = "measureObject";

    //UI variables
    private TextView txtTitle;
    /**
     * Shown with the target meter number only when the page type is not "real".
     */
    private TextView txtMeter;
    /**
     * Found and wired only in the non-"real" branch of initTitle, so it stays null for "real"
     * pages.
     */
    private TextView btnDirect;

    //Variables
    private Measure measure;
    /**
     * Local torch state flipped on each flash tap; it is not read back from the camera, so it
     * starts off for every newly opened camera.
     */
    private boolean isFlash = false;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    /**
     * Opened in surfaceCreated and set to null in surfaceDestroyed; every other user either checks
     * for null or catches the exception.
     */
    private Camera camera;
    private ImageButton btnShutter;
    private ImageButton btnFlash;
    private ImageView imgGuide;
    /**
     * Created lazily on the first capture and released in onDestroy.
     */
    private MediaActionSound shutterSound;

    /**
     * The focus result is ignored; this callback only exists because autoFocus requires one.
     */
    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback(){
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
        }
    };

    /**
     * Attached to the guide image: a two-finger move zooms the camera, and lifting any finger
     * re-runs autofocus.
     */
    private View.OnTouchListener onTouchListener= new View.OnTouchListener() {
        // A value of 0 means no baseline yet; it is reset whenever a pointer lifts.
        private float lastDistance = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only two or more pointers count as a pinch; single-finger moves are ignored.
            boolean isMultiTouch = event.getPointerCount() >= 2 ? true : false;

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (isMultiTouch) {
                        try {
                            // The first two-finger move only records the baseline and does not
                            // zoom.
                            if (lastDistance == 0) {
                                lastDistance = getDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                            } else {
                                float currentDistance = getDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                                // Each 10 px change in finger spread is one zoom step. For
                                // example, a spread growing from 200 to 235 px gives 3.5, which
                                // the cast turns into +3.
                                float zoomDistance = (currentDistance - lastDistance) / 10;

                                // Changes under 10 px truncate to 0 and leave the baseline in
                                // place, so slow pinches add up until they reach a full step.
                                if ((int) zoomDistance != 0) {
                                    zoomCamera((int) zoomDistance);
                                    lastDistance = currentDistance;
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                    break;
                // Ending a pinch or a tap both clear the baseline and request a fresh focus.
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                    lastDistance = 0;
                    try{
                        if(camera != null){
                            camera.autoFocus(autoFocusCallback); // 자동 초점 맞추기
                        }
                    }catch(Exception e){
                        //네이티브 오류
                    }
                    break;
            }
            // Consuming every event keeps the rest of the gesture coming to this listener.
            return true;
        }

        private float getDistance(float x, float y, float x2, float y2) {
            // Plain Euclidean distance between the first two pointers.
            return (float)Math.sqrt(Math.pow(x - x2, 2) + Math.pow(y - y2, 2));
        }
    };


    /*
     *  Bundling 함수
     */
    public static Intent makeIntent(Context context, Measure measure) {
        // Only the Measure is bundled. initTitle relies on it being present.
        Intent intent = new Intent(context, MeasureActivity.class);
        intent.putExtra(EXTRA_MEASURE, measure);
        return intent;
    }

    /*
     *  액티비티 생성시 UI를 구성함.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and camera are set up only after CAMERA is granted. Denial closes the screen,
        // and the reject path shows the helper's camera-permission popup instead.
        checkPermission(new PermissionHelper.onPermissionListener() {
            @Override
            public void onPermission(String... permission) {
                try {
                    // initTitle runs before initCamera because it loads measure, which
                    // showErrorAlert reads when a later step fails.
                    setContentView(R.layout.activity_measure);

                    initTitle();
                    initCamera();
                } catch (CameraException e) {
                    // A CameraException message names the failing step, so it is added to the
                    // tracker text.
                    showErrorAlert("자가검침_오류_페이지진입시_"+e.getMessage());
                } catch (Exception e) {
                    showErrorAlert("자가검침_오류_페이지진입시");
                }
            }

            @Override
            public void onPermissionDenied(String... permission) {
                finish();
            }

            @Override
            public void onPermissionReject(String... permission) {
                PermissionHelper.reJectPopup(MeasureActivity.this, "카메라", true);
            }
        }, Manifest.permission.CAMERA);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends a page-view event each time the screen comes to the foreground, not only on
        // creation.
        TrackerHelper.getInstance().nativeSend(this,"요금", "계량기측정", "V");
    }

    /*
     *  UI 타이틀 구성
     */
    public void initTitle() {

        try {
            txtTitle = findViewById(R.id.txtTitle);
            txtTitle.setText(R.string.label_meter_measure);

            findViewById(R.id.btnBack).setOnClickListener(this);

            // The shared title-bar option button is reused as the "enter directly" button.
            Button btndirectInput = findViewById(R.id.btnOption);
            btndirectInput.setText(R.string.label_direct_enter);
            btndirectInput.setTextColor(getResources().getColor(R.color.pColorBlue));
            btndirectInput.setPadding(0, 0, 20, 0);
            btndirectInput.setVisibility(View.VISIBLE);
            btndirectInput.setOnClickListener(this);

            btnShutter = findViewById(R.id.btnShutter);
            btnShutter.setOnClickListener(this);

            txtMeter = findViewById(R.id.txtMeter);
            Intent intent = getIntent();
            if (intent != null) {
                if (intent.hasExtra(EXTRA_MEASURE)) {
                    // The page-type check below dereferences measure, so the intent must carry it.
                    // Otherwise the resulting exception is wrapped into
                    // CameraException("initTitle").
                    measure = (Measure) intent.getSerializableExtra(EXTRA_MEASURE);
                }
            }

            // "real" pages keep the title-bar direct-entry button and show no meter number. Every
            // other page type hides that button, shows the target meter number and uses the
            // in-layout btnDirect instead.
            if("real".equals(measure.getPageType())){
                btndirectInput.setVisibility(View.VISIBLE);
                txtMeter.setVisibility(View.GONE);
                txtMeter.setText(null);
            }else{
                btndirectInput.setVisibility(View.GONE);
                txtMeter.setVisibility(View.VISIBLE);
                txtMeter.setText(String.format(this.getString(R.string.bill_meterNum_target), measure.getMeterNum()));

                btnDirect = findViewById(R.id.btnDirect);
                btnDirect.setVisibility(View.VISIBLE);
                btnDirect.setOnClickListener(this);
            }

        } catch (CameraException e) {
            // Rethrown unchanged so a step-specific message survives. Any other exception is
            // wrapped below so onCreate still gets a CameraException.
            throw e;
        } catch (Exception e) {
            throw new CameraException("initTitle");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shutterSound != null) {
            // Frees the sound's native resources; the field is cleared so it is not reused after
            // release.
            shutterSound.release();
            shutterSound = null;
        }
    }

    /*
     *  카메라 UI 구성
     */
    private void initCamera() {

        // Declared outside the try so the null check after it can run.
        Bitmap bitmap = null;

        try {
            // get device display info
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();

            Point point = new Point();
            // Display size in pixels; only the width is used.
            display.getSize(point);

            // get guide image
            imgGuide = findViewById(R.id.imgGuide);
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.measure_img_2);

            // calculation for Bitmap
            float scale = (float)point.x / bitmap.getWidth();
            bitmap = Bitmap.createScaledBitmap(bitmap, (int)(bitmap.getWidth() * scale), (int)(bitmap.getHeight() * scale), true);
            imgGuide.setImageBitmap(bitmap);
            // Pinch zoom and tap-to-focus are taken from touches on the guide image.
            imgGuide.setOnTouchListener(onTouchListener);

            // camera view
            surfaceView = findViewById(R.id.surfaceView);
            surfaceHolder = surfaceView.getHolder();
            // The camera is not opened here; its lifetime follows the surface through
            // SurfaceListener.
            surfaceHolder.addCallback(new SurfaceListener());
            // Push buffers are what camera previews needed on old API levels; newer platforms
            // ignore this call.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

            // flash controller
            btnFlash = findViewById(R.id.btnFlash);


            // The flash button is wired only when the device reports a flash; otherwise it is
            // hidden and cannot reach the btnFlash branch of onClick.
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                // this device has a flash
                btnFlash.setOnClickListener(this);
            } else {
                // this device has no flash
                btnFlash.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            throw new CameraException("initCamera");
        }

        if (bitmap == null) {
            throw new CameraException("initCamera, bitmap is null");
        }
    }

    /*
       촬영 및 이미지 저장, 셔터소리 발생.
     */
    private void takePicture() {
        try {
            // The photo is the next preview frame rather than a full capture, so its resolution is
            // the preview size chosen in surfaceChanged.
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    // This parameter hides the camera field; the check applies to the camera
                    // passed in.
                    if (camera == null) return;

                    try {
                        Camera.Parameters parameters = camera.getParameters();
                        int previewFormat = parameters.getPreviewFormat();

                        byte[] bytes;
                        // YUV preview formats are compressed to JPEG first so BitmapFactory can
                        // decode them. Any other format is passed to the decoder as-is.
                        if (previewFormat == ImageFormat.NV21 || previewFormat == ImageFormat.YUY2 || previewFormat == ImageFormat.NV16) {
                            // YUV 프리뷰는 JPEG로 변환
                            int width = parameters.getPreviewSize().width;
                            int height = parameters.getPreviewSize().height;

                            YuvImage yuv = new YuvImage(data, previewFormat, width, height, null);

                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            // Quality 100 keeps this intermediate step as close to lossless as
                            // JPEG allows before the later re-encode at 90.
                            yuv.compressToJpeg(new Rect(0, 0, width, height), 100, out);

                            bytes = out.toByteArray();
                        } else {
                            bytes = data;
                        }
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        if(bitmap == null){
                            TrackerHelper.getInstance().sendError(MeasureActivity.this, "자가검침_BITMAP_decodeByteArray_실패");
                        }

                        Matrix matrix = new Matrix();
                        // The rotation follows the sensor orientation of camera 0, so the saved
                        // image is upright in portrait.
                        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                        Camera.getCameraInfo(0, cameraInfo);
                        // Rotates by the sensor orientation of camera 0. With an orientation of
                        // 90, a 1920x1080 frame becomes 1080x1920.
                        matrix.postRotate(cameraInfo.orientation);

                        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                bitmap.getHeight(), matrix, true);
                        if(rotatedBitmap == null){
                            TrackerHelper.getInstance().sendError(MeasureActivity.this, "자가검침_BITMAP_createBitmap_실패");
                        }


                        // 이미지의 가로를 512px로 리사이즈
                        float scale = (float)surfaceHolder.getSurfaceFrame().width() / 512;
                        bitmap = Bitmap.createScaledBitmap(rotatedBitmap, 512, (int)(surfaceHolder.getSurfaceFrame().height() / scale), true);

                            // The image is compressed at JPEG quality 90 and decoded again, so the
                            // saved bitmap and the rectangle below describe the compressed result.
                            ByteArrayOutputStream imgOut = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, imgOut);

                        byte[] imgBytes = imgOut.toByteArray();
                        bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
                        float bitmapScale = getResources().getDisplayMetrics().density;
                        // Rect arguments are left, top, right, bottom. Left is a tenth of the
                        // width, top centres the guide image's height after converting it by the
                        // same scale, right is the width minus two tenths, and bottom is a quarter
                        // of the height. For a 512 px width, left is 51 and right is 410.
                        Rect measureRect = new Rect(bitmap.getWidth() / 10, (bitmap.getHeight() - (int)(imgGuide.getHeight() / scale)) / 2, bitmap.getWidth() - (bitmap.getWidth() / 10 * 2), bitmap.getHeight() / 4);
                        // A null path is only reported; the result screen is still opened with it.
                        String path = FileHelper.saveBitmap(MeasureActivity.this, bitmap);
                        if(path == null){
                            TrackerHelper.getInstance().sendError(MeasureActivity.this, "자가검침_path_저장_실패");
                        }
                        // One sound object is created on the first shot and reused after that.
                        if (shutterSound == null) {
                            shutterSound = new MediaActionSound();
                        }
                        shutterSound.play(MediaActionSound.SHUTTER_CLICK);
                        MessageHelper.closeProgress();
                        // Finishing destroys the preview surface, which releases the camera
                        // through surfaceDestroyed.
                        startActivity(MeasureResultActivity.makeIntent(MeasureActivity.this, measure, path, measureRect));
                        finish();
                    } catch (Exception e) {
                        // Any decode, rotate, save or navigation failure inside the frame callback
                        // ends up in the error dialog.
                        showErrorAlert("자가검침 오류 takePicture");
                    }
                }
            });
        } catch (Exception e) {
            // Reached when camera is null, because setting the one-shot callback on it throws.
            showErrorAlert("자가검침_오류_takePicture_camera_null");
        }
    }


    /*
        트래킹용 페이지 타입 접미사
    */
    private String returnPageType(String pageType){

        // Builds the tracking-label suffix: "relocation" gives _RE, "self" gives _S, and anything
        // else, including "real", gives _R.
        switch (pageType){
            case "relocation":
                return "_RE";
            case "self":
                return "_S";
            default:
                return "_R";
        }
    }
    /*
     *  액티비티 내부 버튼 리스너
     */
    @Override
    public void onClick(View view) {


        // Every tap is tracked before its action runs, so events are logged even if the action
        // then fails.
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnDirect:

                TrackerHelper.getInstance().nativeSend(this,"요금", "계량기측정_촬영이_어려우신가요"+returnPageType(measure.getPageType()), "C");

                // Relocation billing requires a photo, so this button offers the call-centre
                // dialer or a retry. Other page types go straight to the result screen with a null
                // path and rect, which means manual entry.
                if("relocation".equals(measure.getPageType())) {
                    //촬영이 어려우신가요
                    AlertHelper.showMessage(this, "이사 요금을 정산하려면 계량기 촬영이 꼭 필요해요."+"\n"
                                    +"사진 촬영이 어려운 경우 콜센터로 연락해 주세요."
                            , new AlertHelper.Button(ContextCompat.getColor(this, R.color.text_838383), measure.getCallCenterName() + " 연결", new AlertHelper.OnClickListener() {
                                @Override
                                public void onClick(AlertDialog alertDialog) {
                                    alertDialog.cancel();
                                    // ACTION_DIAL only opens the dialer with the number filled in;
                                    // it does not place the call, so no call permission is needed.
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+measure.getCallCenterTelNumber()));
                                    startActivity(intent);
                                    finish();
                                }
                            })
                            , new AlertHelper.Button(ContextCompat.getColor(this, R.color.pColorBlue), getString(R.string.label_re_measure_re), new AlertHelper.OnClickListener() {
                                @Override
                                public void onClick(AlertDialog alertDialog) {
                                    alertDialog.cancel();
                                }
                            })
                    );

                }else {
                    //일반요금 직접입력
                    startActivity(MeasureResultActivity.makeIntent(this, measure, null, null));
                    finish();
                }
                break;
            case R.id.btnFlash:
                // The state and icon flip even when camera is null, so they can drift from the
                // real torch state.
                isFlash = !isFlash;

                try {
                    if (camera != null) {
                        Camera.Parameters params = camera.getParameters();

                        if (isFlash) {
                            // Torch mode keeps the light on throughout the preview, which the
                            // frame-based capture needs.
                            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        } else {
                            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        }

                        camera.setParameters(params);
                        // The preview is restarted after the parameter change.
                        camera.startPreview();
                    }

                    btnFlash.setImageDrawable(isFlash ?
                            ContextCompat.getDrawable(this, R.drawable.flash_on) : ContextCompat.getDrawable(this, R.drawable.flash_off));
                } catch (Exception e) {
                    MessageHelper.toast(this, "플래시 기능에 일시적인 오류가 발생했습니다. \n가스앱으로 문의해 주시기 바랍니다.");
                }

                break;
            case R.id.btnShutter:
                TrackerHelper.getInstance().nativeSend(this,"요금", "계량기측정_사진찍기"+returnPageType(measure.getPageType()), "C");
                takePicture();
                break;
            case R.id.btnOption:
                TrackerHelper.getInstance().nativeSend(this,"요금", "계량기측정_직접입력"+returnPageType(measure.getPageType()), "C");
                // setPackage limits the "applyDirectInput" broadcast to this app's own receivers;
                // this screen then closes.
                Intent intent = new Intent("applyDirectInput");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                finish();
                break;
            default:
                // Any unknown view id is treated as an error rather than ignored.
                showErrorAlert("자가검침_오류_클릭실패");
                break;
        }
    }


    /**
     * Takes signed whole steps from the pinch handler; positive values zoom in and negative values
     * zoom out.
     */
    public void zoomCamera(float distance) {
        if(camera==null)
            return;
        try {
            if(camera != null){
                Camera.Parameters params = camera.getParameters();
                if (params.isZoomSupported()) {
                    int currentZoom = params.getZoom();
                    if (distance > 0) {
                        // Zoom is capped at getMaxZoom() and never set below 0.
                        params.setZoom((int)Math.min(currentZoom + distance, params.getMaxZoom()));
                    } else {
                        params.setZoom((int)Math.max(currentZoom + distance, 0));
                    }

                    camera.setParameters(params);
                }
            }
        } catch(Exception e){
            showErrorAlert("자가검침 오류 zoomCamera");
        }
    }

    /*
     *  에러 알럿
     */
    private void showErrorAlert(final String trackerMsg) {
        // Closes any progress indicator first. A null message skips tracking but still shows the
        // dialog.
        MessageHelper.closeProgress();
        if(trackerMsg != null)
            TrackerHelper.getInstance().sendError(this, trackerMsg);

        // Relocation pages keep the user on this screen with "OK" and call-centre buttons. Other
        // pages offer one button that opens the result screen in manual mode (null path and rect)
        // and closes this one.
        if("relocation".equals(measure.getPageType())) {
            AlertHelper.showMessage(this,"사진 촬영을 실패했습니다.\n계속해서 촬영이 어려운 경우 콜센터로 연락해 주세요.",
                    new AlertHelper.Button(ContextCompat.getColor(this, R.color.text_838383), getString(R.string.label_enter), new AlertHelper.OnClickListener() {
                        @Override
                        public void onClick(AlertDialog alertDialog) {
                            alertDialog.cancel();
                        }
                    }),
                    new AlertHelper.Button(ContextCompat.getColor(this, R.color.pColorBlue), measure.getCallCenterName() + " 연결", new AlertHelper.OnClickListener() {
                        @Override
                        public void onClick(AlertDialog alertDialog) {
                            alertDialog.cancel();
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+measure.getCallCenterTelNumber()));
                            startActivity(intent);
                        }
                    })
            );
        }else{
            AlertHelper.showMessage(this, getString(R.string.measure_text_14),
                    new AlertHelper.Button(ContextCompat.getColor(this, R.color.pColorBlue), getString(R.string.label_enter), new AlertHelper.OnClickListener() {
                        @Override
                        public void onClick(AlertDialog alertDialog) {
                            startActivity(MeasureResultActivity.makeIntent(MeasureActivity.this, measure, null, null));
                            finish();
                            alertDialog.cancel();
                        }
                    })
            );
        }

    }

    /*
     *  Camera Exception class
     */
    public static class CameraException extends RuntimeException {
        /**
         * Unchecked so that initTitle and initCamera can throw it without declaring it, and
         * onCreate catches it separately.
         */
        public CameraException(String message) {
            super(message);
        }
    }


    /*
     *  Camera surface listener
     */
    private class SurfaceListener implements SurfaceHolder.Callback {

        // Camera Size 가져오기
        private Camera.Size[] getSize(Camera.Parameters params, int width, int height) {
            // Surface height/width is compared with each preview size's width/height, so the
            // surface and the camera's sizes are matched with their axes swapped. For example, a
            // 1080x1920 surface gives 1.778, which matches 1920x1080 exactly, while 1280x960
            // differs by 0.444.
            double rate = (float)height / width;
            TreeMap<Double, Camera.Size> sizeMap = new TreeMap<>();

            for (Camera.Size size : params.getSupportedPreviewSizes()) {
                float nRate = (float)size.width / size.height;
                double diff = Math.abs(rate - nRate);

                // When two sizes have the same ratio difference, the wider one wins.
                if (sizeMap.containsKey(diff)) {
                    if (sizeMap.get(diff).width < size.width) {
                        sizeMap.remove(diff);
                        sizeMap.put(diff, size);
                    }
                } else {
                    sizeMap.put(diff, size);
                }
            }

            // TreeMap keys are in ascending order, so the first key is the closest ratio. An empty
            // size list makes next() throw, which surfaceChanged's catch reports.
            return new Camera.Size[]{ sizeMap.get(sizeMap.keySet().iterator().next()) };
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            try {
                // Opening the camera can fail in surfaceCreated, which has already reported it, so
                // there is nothing to configure here.
                if (camera == null) {
                    // surfaceCreated has already shown the error for a camera that did not open.
                    return;
                }
                Camera.Parameters params = camera.getParameters();

                if (camera != null && params != null) {
                    Camera.Size[] sizes = getSize(params, width, height);
                    // The preview size must be set before startPreview; it also fixes the
                    // resolution takePicture works with.
                    params.setPreviewSize(sizes[0].width, sizes[0].height);

                    camera.setParameters(params);
                    // Replaces the fixed 90 degrees from surfaceCreated with a value computed from
                    // the current display rotation.
                    setCameraDisplayOrientation(MeasureActivity.this, 0, camera);
                    camera.startPreview();
                    // autoFocus is only valid while a preview runs, so it comes after
                    // startPreview.
                    camera.autoFocus(autoFocusCallback);
                } else {
                    showErrorAlert("자가검침_오류_camera_parameters_null");
                }
            } catch (RuntimeException e) {
                showErrorAlert("자가검침_오류_surfaceChanged");
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                // Camera 0 is opened only once a surface exists, because setPreviewDisplay below
                // needs one.
                camera = Camera.open(0);
                camera.setDisplayOrientation(90);
                camera.setPreviewDisplay(surfaceHolder);
            } catch (Exception e) {
                // If open throws, the field is not assigned and surfaceChanged returns early.
                showErrorAlert("자가검침_오류_surfaceCreated");
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            try {
                // A null camera here throws, and the catch below reports it.
                camera.cancelAutoFocus();
                camera.release();
                camera = null;
            } catch (Exception e) {
                showErrorAlert("자가검침_오류_surfaceDestroyed");
            }
        }

        /**
         * For a back camera, the display orientation is (sensor orientation - display rotation +
         * 360) % 360. For example, sensor 90 with rotation 0 gives 90, and with rotation 90 it
         * gives 0.
         */
        private void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
            try {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, info);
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

                int additionalDegree;
                // A front-facing camera is reported as an error and keeps the orientation set in
                // surfaceCreated.
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    showErrorAlert("자가검침_오류_CAMERA_FACING_FRONT");
                    return;
                } else {
                    additionalDegree = info.orientation - degrees + 360;
                }
                // Adding 360 before the modulo keeps the result within 0..359 even when the
                // rotation exceeds the sensor orientation.
                additionalDegree %= 360;
                camera.setDisplayOrientation(additionalDegree);
            } catch (Exception e) {
                showErrorAlert("자가검침_오류_setCameraDisplayOrientation");
            }
        }
    }
}
