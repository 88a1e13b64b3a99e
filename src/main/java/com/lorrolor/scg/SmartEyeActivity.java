/*
 * An Android screen that lays a four-tab horizontal menu over a live rear-camera preview. A tab is
 * chosen by tapping a menu child view, by flinging the menu, or by swiping the camera surface, and
 * every path ends in changePosition. changePosition scrolls the menu, shows the matching ViewStub
 * page, restarts that tab's icon animation and shows or hides the shutter button. A Play Services
 * barcode detector reads CameraSource frames and, only while tab 2 is current, hands the first
 * detection to getBarcodeUrl, which opens http or https contents in a viewer. currentPos is shared
 * by the menu, the touch handler, the shutter button and the detector thread, and zoom and focus
 * use the Camera taken out of CameraSource by reflection once the surface exists.
 */
package com.lorrolor.scg;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.lorrolor.scg.recycler.FlexAdapter;
import com.lorrolor.scg.recycler.OnItemClickEventHandler;
import com.lorrolor.scg.recycler.RendererFactory;
import com.lorrolor.scg.smart.LabelItem;
import com.lorrolor.scg.smart.LabelRenderer;
import com.lorrolor.scg.smart.OffsetItemDecoration;
import com.lorrolor.scg.util.SmartDrawHelper;
import com.lorrolor.scg.util.TrackerHelper;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import org.jsoup.helper.StringUtil;

public class SmartEyeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both are built in initCamera and released in onDestroy.
     */
    private BarcodeDetector barcodeDetector;
    private CameraSource cameraSource;
    private SurfaceView cameraSurface;
    private SurfaceHolder surfaceHolder;
    /**
     * Last barcode text acted on; getBarcodeUrl ignores a detection equal to it, and it is set
     * back to null after a URL is opened or the URL text is tapped, so the same code can be
     * handled again.
     */
    private String oldBarcodeContents;
    private ImageButton btnShutter;
    private TextView smartUrlText;
    private ImageView imgClose;
    /**
     * Surface width divided by camera preview height, set in surfaceChanged and passed to
     * SmartDrawHelper.draw; e.g. a 1080 px wide surface with a 720 px preview height gives 1.5.
     */
    private float cameraDensity;
    private LinearLayout areaView;
    private SmartDrawHelper smartDrawHelper;
    private Bitmap bm;
    private Canvas canvas;
    private Paint paint;
    /**
     * Runs the looping icon animation every 2000 ms; a new one is made on each animStart, and it
     * is cancelled in changePosition and onDestroy.
     */
    private Timer timer;

    private RecyclerView.SmoothScroller smoothScroller;

    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private FlexAdapter flexAdapter;
    private SnapHelper snapHelper;
    private ViewStub viewStubs[];

    private Animation smartAniamtion;
    private Animation smartOnceAniamtion;

    /**
     * Index 0..3 of the selected tab, written by the menu scroll listener, the swipe handler and
     * changePosition, and read by the shutter button and the barcode processor.
     */
    private int currentPos = 0;
    private int oldPos = 0;
    private float offVal = 0.5f;
    private float onVal = 1.0f;

    private ImageView smart[] = new ImageView[4];
    private ImageView smart_1, smart_2, smart_3, smart_4;

    /**
     * Filled by getCamera after CameraSource starts; until then it is null and the touch focus and
     * zoom code skip their camera calls.
     */
    private Camera camera;
    private Camera.Parameters params;
    private View inflated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title removal and the fullscreen flags come before setContentView, because window
        // features cannot be requested once content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_smart_eye);

        // initMenu must run first: it creates smoothScroller and flexAdapter, which changePosition
        // at the end of initPage uses.
        initMenu();
        initPage();
        initCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any barcode box left on the overlay, e.g. after returning from a URL opened by
        // getBarcodeUrl.
        if (smartDrawHelper != null) {
            smartDrawHelper.clear();
        }

        TrackerHelper.getInstance().nativeSend(this, "스마트아이","스마트아이","V");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the repeating animation task and frees the camera and detector.
        if(timer != null) {
            timer.cancel();
        }
        if(cameraSource != null) {
            cameraSource.release();
        }
        if(barcodeDetector != null) {
            barcodeDetector.release();
        }
    }

    private void initMenu() {
        RendererFactory factory = new RendererFactory();
        factory.put(LabelRenderer.class, R.layout.renderer_label);

        linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        flexAdapter = new FlexAdapter(factory);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);

        String[] tabList = getResources().getStringArray(R.array.smart_eye_list);

        // Only the first four entries of the string array are used, so the array needs at least
        // four items.
        for(int i=0; i< 4; i++){
            flexAdapter.addItem(new LabelItem(tabList[i]));
        }

        snapHelper = new SnapHelperOneByOne();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(flexAdapter);
        recyclerView.addItemDecoration(new OffsetItemDecoration(this));

        flexAdapter.setOnItemClickEventHandler(itemEventHandler);

        // Keeps currentPos on the item nearest the snap point while the list moves.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                View centerView = snapHelper.findSnapView(linearLayoutManager);
                currentPos = linearLayoutManager.getPosition(centerView);
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // calculateDtToFit in CenterSmoothScroller ignores the snap preference, so the
        // SNAP_TO_START override does not change where the target ends up.
        smoothScroller = new CenterSmoothScroller(this) {
            @Override protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        // Starts with item 0 centered and marked selected.
        smoothScroller.setTargetPosition(0);
        linearLayoutManager.startSmoothScroll(smoothScroller);

        flexAdapter.addSelectItem(flexAdapter.getItem(0));
        imgClose = findViewById(R.id.imgClose);
        imgClose.setOnClickListener(this);
    }

    /**
     * Only child-view clicks change the tab, mapping the item back to its adapter position.
     */
    private OnItemClickEventHandler itemEventHandler = new OnItemClickEventHandler() {
        @Override
        public void onItemClick(Object item, View rendererView) {
        }

        @Override
        public void onItemLongClick(Object item, View rendererView) {
        }

        @Override
        public void onChildViewClick(Object item, View rendererView, int code) {
            changePosition(flexAdapter.getItemPosition(item));
        }

        @Override
        public void onChildViewLongClick(Object item, View rendererView, int code) {
        }
    };

    private void initPage(){
        viewStubs = new ViewStub[4];
        viewStubs[0] = (ViewStub)findViewById(R.id.viewStub01);
        viewStubs[1] = (ViewStub)findViewById(R.id.viewStub02);
        viewStubs[2] = (ViewStub)findViewById(R.id.viewStub03);
        viewStubs[3] = (ViewStub)findViewById(R.id.viewStub04);

        // Making a ViewStub visible inflates its layout, so all four are shown first to create
        // their views before the lookups below; later setVisibility calls on a stub apply to its
        // inflated view.
        viewStubs[0].setVisibility(View.VISIBLE);
        viewStubs[1].setVisibility(View.VISIBLE);
        viewStubs[2].setVisibility(View.VISIBLE);
        viewStubs[3].setVisibility(View.VISIBLE);

        smart_1 = findViewById(R.id.smart_1);
        smart_2 = findViewById(R.id.smart_2);
        smart_3 = findViewById(R.id.smart_3);
        smart_4 = findViewById(R.id.smart_4);

        smartAniamtion = AnimationUtils.loadAnimation(this,R.anim.anim_smart);
        smartOnceAniamtion = AnimationUtils.loadAnimation(this,R.anim.anim_smart_once);

        // After inflation only page 0 stays visible.
        viewStubs[1].setVisibility(View.INVISIBLE);
        viewStubs[2].setVisibility(View.INVISIBLE);
        viewStubs[3].setVisibility(View.INVISIBLE);

        btnShutter = findViewById(R.id.btnShutter);
        btnShutter.setOnClickListener(this);

        smartUrlText = findViewById(R.id.smartUrlText);
        smartUrlText.setOnClickListener(this);

        areaView = findViewById(R.id.areaView);
        // The overlay view that draws the barcode box is added inside areaView.
        smartDrawHelper = new SmartDrawHelper(this, null, areaView);
        areaView.addView(smartDrawHelper);

        // Plays the icon animation for the starting tab and syncs the selection.
        changePosition(currentPos);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.imgClose:
            finish();
            break;
        // The shutter acts only on tabs 0 and 1; tab 2 hides it and tab 3 has no case.
        case R.id.btnShutter:
            Intent intent = new Intent("moveUrl");
            switch(currentPos) {
            case 0:
                TrackerHelper.getInstance().nativeSend(this, "스마트아이","자가검침","C");
                finish();
                intent.putExtra("url", "/indications");
                // The broadcast is limited to this app's own package, so only its receivers get
                // the path; finish() only schedules closing, so the broadcast is still sent.
                sendBroadcast(intent.setPackage(getPackageName()));
                break;
            case 1:
                TrackerHelper.getInstance().nativeSend(this, "스마트아이","실시간_요금_계산","C");
                finish();
                intent.putExtra("url", "/charge?activeIndex=0");
                sendBroadcast(intent.setPackage(getPackageName()));
                break;
            }
            break;
        // Tapping the URL text stops the preview, opens the text as a URI and clears the text and
        // duplicate guard.
        case R.id.smartUrlText:
            cameraSource.stop();
            Uri uri = Uri.parse(String.valueOf(smartUrlText.getText()));
            Intent urlIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(urlIntent);
            oldBarcodeContents = null;
            smartUrlText.setText("");
            smartUrlText.setVisibility(View.GONE);
            break;
        }
    }

    /**
     * Central tab switch used by taps, flings, swipes and initPage; targetPosition must be a valid
     * adapter index that also indexes viewStubs.
     */
    private void changePosition(int targetPosition){

        smoothScroller.setTargetPosition(targetPosition);
        linearLayoutManager.startSmoothScroll(smoothScroller);

        // Positions outside 0..3 start no icon animation, but the loop below still runs.
        switch (targetPosition){
            case 0:
                if(timer != null){
                    timer.cancel();
                }
                animStart(smart_1);
                break;
            case 1:
                if(timer != null){
                    timer.cancel();
                }
                animStart(smart_2);
                break;
            case 2:
                if(timer != null){
                    timer.cancel();
                }
                animStart(smart_3);
                break;
            case 3:
                if(timer != null){
                    timer.cancel();
                }
                animStart(smart_4);
                break;
        }

        // Clears every item's selection and shows only the target page; each index here also
        // indexes viewStubs, so the item count must not exceed four.
        for(int i = 0; i < flexAdapter.getItemCount(); i ++){
            int position = i;

            flexAdapter.removeSelectItem(flexAdapter.getItem(position));
            flexAdapter.notifyItemChanged(flexAdapter.getItem(position));

            if(position == targetPosition){
                viewStubs[position].setVisibility(View.VISIBLE);
            } else {
                viewStubs[position].setVisibility(View.INVISIBLE);
            }
        }

        // Tab 2 is the barcode scanning tab, which has no shutter action.
        if(targetPosition == 2){
            btnShutter.setVisibility(View.GONE);
        } else {
            btnShutter.setVisibility(View.VISIBLE);
        }

        // The target is selected after the loop cleared all items, so exactly one item ends up
        // selected.
        flexAdapter.addSelectItem(flexAdapter.getItem(targetPosition));
        flexAdapter.notifyItemChanged(flexAdapter.getItem(targetPosition));
        currentPos = targetPosition;
    }

    private static class CenterSmoothScroller extends LinearSmoothScroller {

        CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Returns the shift that aligns the view's center with the box's center; e.g. box
            // 0..1080 (center 540) and view 100..300 (center 200) give 340, moving the view 340 px
            // right.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

    }

    /**
     * On a fling the velocity is ignored and the target is the item already at the snap point, so
     * a fling never skips past it; changePosition is called here so the selection and page follow
     * the menu.
     */
    public class SnapHelperOneByOne extends LinearSnapHelper {
        @Override
        public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {

            // NO_POSITION tells SnapHelper that no fling target was found.
            if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {

                return RecyclerView.NO_POSITION;

            }

            final View currentView = findSnapView(layoutManager);

            if (currentView == null) {

                return RecyclerView.NO_POSITION;

            }

            int currentPosition = layoutManager.getPosition(currentView);

            if (currentPosition == RecyclerView.NO_POSITION) {

                return RecyclerView.NO_POSITION;

            }

            changePosition(currentPosition);

            return currentPosition;

        }

        @Override
        public int[] calculateScrollDistance(int velocityX, int velocityY) {
            return super.calculateScrollDistance(velocityX, velocityY);
        }
    }

    /**
     * X positions of a swipe on the camera surface; 0 means not set, which the swipe test in
     * onTouchListener checks.
     */
    private float downPos, movePos, twoDownPos;
    private Path path = new Path();

    /**
     * Plays the one-shot animation, and when it ends starts a Timer that replays the looping
     * animation at once and then every 2000 ms.
     */
    private void animStart(final View view){
        view.startAnimation(smartOnceAniamtion);
        // The listener lives on the shared smartOnceAniamtion object, so each call replaces the
        // previous one and its end callback uses the most recently passed view.
        smartOnceAniamtion.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                timer = new Timer();
                TimerTask tt = new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the timer thread, so the animation is posted to the UI
                        // thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.startAnimation(smartAniamtion);
                            }
                        });
                    }
                };
                timer.schedule(tt, 0 ,2000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void initCamera(){
        final Display defaultDisplay = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        final Point displaySize = new Point();
        defaultDisplay.getSize(displaySize);

        final ImageView guideView = findViewById(R.id.imgGuide);
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.measure_img_2);
        // Scales the guide image to the screen width, keeping its aspect ratio; e.g. a 540x300
        // image on a 1080 px wide screen gets wd 2.0 and becomes 1080x600.
        float wd = (float)displaySize.x / (float) bmp.getWidth();
        bmp = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * wd), (int) (bmp.getHeight() * wd), true);

        guideView.setImageBitmap(bmp);

        cameraSurface = findViewById(R.id.cameraSurface);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        final float scale = getResources().getDisplayMetrics().density;

        surfaceHolder = cameraSurface.getHolder();
        // SurfaceListener starts CameraSource only once the surface exists.
        surfaceHolder.addCallback(new SurfaceListener());

        barcodeDetector = new BarcodeDetector.Builder(this)
                .setBarcodeFormats(Barcode.ALL_FORMATS)
                .build();

        float density = getResources().getDisplayMetrics().density;

        // The requested preview width is the screen height minus the status bar and the height is
        // the screen width; the low frame rate limits how often frames reach the detector.
        cameraSource = new CameraSource.Builder(this, barcodeDetector)
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .setRequestedFps(1.8f)
                .setRequestedPreviewSize(dm.heightPixels - getStatusBarHeight(), dm.widthPixels)
                .setAutoFocusEnabled(true)
                .build();

        // receiveDetections runs off the UI thread; it ignores empty results and every tab except
        // 2.
        barcodeDetector.setProcessor(new Detector.Processor<Barcode>(){
            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                if(barcodes.size() != 0 && currentPos == 2){
                    // Uses the first barcode's URL bookmark when it has a non-blank URL, otherwise
                    // its display value.
                    final String contents = barcodes.valueAt(0).url != null && barcodes.valueAt(0).url.url != null && !StringUtil.isBlank(barcodes.valueAt(0).url.url) ? barcodes.valueAt(0).url.url : barcodes.valueAt(0).displayValue;
                    final Rect rect = barcodes.valueAt(0).getBoundingBox();
                    final Point[] cornerPoints = barcodes.valueAt(0).cornerPoints;
                    getBarcodeUrl(contents, rect, cornerPoints);
                }
            }

            @Override
            public void release() {

            }
        });

        cameraSurface.setOnTouchListener(onTouchListener);
    }

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        private float lastDistance = 0;
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Pointer count decides between swipe and pinch handling.
            boolean isTwoFinger = event.getPointerCount() >= 2 ? true : false;
            switch(event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if(!isTwoFinger) {
                    downPos = event.getX(0);
                } else {
                    twoDownPos = event.getX(1);
                }
                break;
            // Any finger lift resets the pinch baseline and triggers a one-off auto focus if the
            // camera was obtained.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                lastDistance = 0;
                if(camera != null) {
                    params = camera.getParameters();
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    camera.setParameters(params);
                    camera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {

                        }
                    });
                }
                if(!isTwoFinger) {
                    int oldVal = currentPos;
                    // A horizontal move of more than 300 px changes tab, wrapping 0 and 3; e.g.
                    // down at 800 and last move at 400 gives 800 - 300 = 500 > 400, so the next
                    // tab.
                    if (downPos != 0 && (downPos + 300) < movePos && (twoDownPos == 0)) {
                        currentPos--;
                        if (currentPos < 0) {
                            currentPos = 3;
                        }
                    } else if (downPos != 0 && (downPos - 300) > movePos && (twoDownPos == 0)) {
                        currentPos++;
                        if (currentPos > 3) {
                            currentPos = 0;
                        }
                    }

                    if(currentPos != oldVal){
                        changePosition(currentPos);
                    }

                    // Resetting to 0 stops the next tap without movement from counting as a swipe.
                    downPos = 0;
                    movePos = 0;
                    twoDownPos = 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(isTwoFinger) {
                    if(lastDistance ==  0){
                        lastDistance = getDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    } else {
                        float distance = getDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                        // One zoom step per 10 px of change in finger spacing; e.g. 400 to 430 px
                        // gives +3. Smaller changes build up, because lastDistance only moves once
                        // a whole step is applied.
                        float diff = (distance - lastDistance) / 10;
                        if ((int) diff != 0) {
                            zoomCamera((int) diff);
                            lastDistance = distance;
                        }
                    }
                } else  {
                    movePos = event.getX(0);
                }
                break;
            }
            return true;
        }

        // Straight-line distance between the two pointers.
        private float getDistance(float x1, float y1, float x2, float y2) {
            return (float)Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
        }
    };

    public int getStatusBarHeight() {
        int result = 0;
        // Reads the system status_bar_height dimension, or 0 if the resource is not found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private class SurfaceListener implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                // Without camera permission the preview never starts and camera stays null;
                // getCamera runs after start so the CameraSource field is filled.
                if(ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    cameraSource.start(surfaceHolder);
                    camera = getCamera();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int width, int height) {
            // Preview size is null until CameraSource has started, in which case cameraDensity
            // keeps its old value.
            if(cameraSource.getPreviewSize() != null) {
                cameraDensity = (float)width / (float)cameraSource.getPreviewSize().getHeight();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            try {
                // Stops the preview when the surface goes away; any exception is ignored.
                cameraSource.stop();
            } catch (Exception e) {

            }
        }
    }

    private void getBarcodeUrl(final String barcodeContents, final Rect rect, final Point[] corner) {

        // Posted to the UI thread, as it draws on views and starts an activity from the detector
        // callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!barcodeContents.equals(oldBarcodeContents)) {
                    // Non-web contents are still recorded, so the same non-URL code is not parsed
                    // again on each frame.
                    oldBarcodeContents = barcodeContents;
                    final Uri uri = Uri.parse(barcodeContents);
                    if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                        // Draws the barcode box, then stops the camera so no further detections
                        // arrive while the URL is opened.
                        smartDrawHelper.draw(rect, corner, cameraDensity);
                        cameraSource.stop();
                        TrackerHelper.getInstance().nativeSend(SmartEyeActivity.this, "스마트아이","QR/바코드","C");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        oldBarcodeContents = null;
                    }
                }
            }
        });
    }

    private void drawCanvas(Point[] corner){
    }

    /**
     * Applies a zoom change clamped by the max/min below; e.g. zoom 10 with max 30 and diff 3
     * gives 13, and diff -15 gives 0. Errors from the camera parameters are ignored.
     */
    public void zoomCamera(float diff) {
        if(camera == null) {
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            if(params.isZoomSupported()) {
                // The result is kept between 0 and getMaxZoom().
                int currentZoom = params.getZoom();
                if(diff > 0) {
                    params.setZoom((int)Math.min(currentZoom + diff, params.getMaxZoom()));
                } else {
                    params.setZoom((int)Math.max(currentZoom + diff, 0f));
                }
                camera.setParameters(params);
            }
        } catch(Exception e) {

        }
    }

    /**
     * Finds the first Camera-typed field in CameraSource by reflection, caches it in camera,
     * applies focusMode and starts auto focus; returns true only when that field holds a camera.
     */
    private boolean cameraFocus(MotionEvent pEvent, CameraSource cameraSrc, String focusMode){
        Field[] declaredFields = CameraSource.class.getDeclaredFields();

        for (Field field : declaredFields) {
            if (field.getType() == Camera.class) {
                field.setAccessible(true);
                try {
                    camera = (Camera) field.get(cameraSrc);
                    if (camera != null) {
                        params = camera.getParameters();
                        params.setFocusMode(focusMode);
                        camera.setParameters(params);
                        camera.autoFocus(new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean success, Camera camera) {

                            }
                        });
                        return true;
                    }
                    return false;

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
        return false;
    }

    // CameraSource does not expose its Camera, so it is read from the private field by reflection
    private Camera getCamera(){
        Field[] declaredFields = CameraSource.class.getDeclaredFields();

        // Returns the first Camera-typed field's value and also caches it in camera; null when
        // there is no such field or it cannot be read.
        for (Field field : declaredFields) {
            if (field.getType() == Camera.class) {
                field.setAccessible(true);
                try {
                    camera = (Camera) field.get(cameraSource);
                    return camera;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
        return null;
    }

}
