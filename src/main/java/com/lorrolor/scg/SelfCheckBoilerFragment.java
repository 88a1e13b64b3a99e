/*
 * Runs a camera-based boiler self-check: a boiler photo path arrives by local broadcast, is
 * uploaded for AI analysis, and the recognition image and per-part messages are shown. The user
 * then walks through the poll steps and answers yes or no for each. pollCount is the index of the
 * current step in boilerPoll, and boilerResult records each answer under its 1-based step number.
 * A "no" answer opens the camera for a defect photo, which comes back through the same receiver
 * and advances the step. When pollCount reaches the step count, the result, the poll and the
 * collected images go to the hosting SelfSafetyCheckActivity and a "selfCheck" broadcast is sent.
 */
package com.lorrolor.scg;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrolor.scg.adapter.BoilerConfirmItem;
import com.lorrolor.scg.adapter.BoilerConfirmItemHolder;
import com.lorrolor.scg.adapter.SelfCheckBoilerAiItem;
import com.lorrolor.scg.adapter.SelfCheckBoilerAiItemHolder;
import com.lorrolor.scg.net.Api;
import com.lorrolor.scg.net.dao.Boiler;
import com.lorrolor.scg.net.dao.BoilerPoll;
import com.lorrolor.scg.net.dao.BoilerResult;
import com.lorrolor.scg.net.dao.SelfCheckDataJson;
import com.lorrolor.scg.net.dao.SelfSafetyImage;
import com.lorrolor.scg.recycler.FlexAdapter;
import com.lorrolor.scg.recycler.OnItemClickEventHandler;
import com.lorrolor.scg.recycler.RendererFactory;
import com.lorrolor.scg.util.AlertHelper;
import com.lorrolor.scg.util.BitmapLoadHelper;
import com.lorrolor.scg.util.FileHelper;
import com.lorrolor.scg.util.MessageHelper;
import com.lorrolor.scg.util.ResponseCodeHelper;
import com.lorrolor.scg.util.TrackerHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every button in the fragment's layout routes through the single onClick below. The host activity
 * is cast to SelfSafetyCheckActivity wherever its callbacks are needed.
 */
public class SelfCheckBoilerFragment extends Fragment implements View.OnClickListener {

    private ImageButton btnZoom;
    private LinearLayout startGroup;
    private LinearLayout ingGroup;
    private LinearLayout endGroup;
    private Button btnCamera;
    private Button btnNone;
    private ImageView picImage;
    private ImageView resultImg;
    private LinearLayout failImg;
    private LinearLayout failGroup;
    private LinearLayout failTexts;
    private LinearLayout guideBtn;
    private LinearLayout reservationBtn;
    private LinearLayout successGroup;
    private RecyclerView successContentRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private Button btnStart;
    private Button btnReCamera;
    private TextView resultTxt;
    private TextView pollPage;        // 점검 페이지
    private TextView pollMessage;
    private ImageView pollImage;
    private ImageButton btnPollZoom;
    private RelativeLayout normalGroup;
    private RelativeLayout abnormalGroup;
    private Button btnYes;
    private Button btnNo;

    private NestedScrollView scrollView; // 스크롤

    private Context mContext;
    private String name;
    private String value;
    private String resultImagePath; // 인식 이미지
    private String tempPollImagePath; // 보일러 크롭 이미지
    private String imagePath; // 보일러 카메라 이미지

    private Bitmap originBitmap;
    private Drawable drawable;

    private String contractNum;
    private String meterNum;

    private int imageWidth;
    private int imageHeight;
    /**
     * Zero-based index of the step on screen, which also equals the number of steps answered so
     * far.
     */
    private int pollCount = 0;
    /**
     * These are static, so they are shared by every instance of the fragment. IMAGE_WIDTH is
     * captured once, from the first ImageView width read in setResultImage, and is then used to
     * scale every image.
     */
    private static int IMAGE_WIDTH;
    private static int IMAGE_HEIGHT;
    /**
     * Set to the number of poll steps in drawAI. setPoll treats pollCount == MAX_POLL_COUNT as
     * completion.
     */
    private static int MAX_POLL_COUNT;

    private View view;

    /**
     * Assigned in newInstance and assigned again in onCreateView from getActivity(), so it points
     * at the current host once a view exists.
     */
    private Activity ACTIVITY;
    private BitmapLoadHelper bitmapLoadHelper;         // 이미지 로드 헬퍼
    private RelativeLayout.LayoutParams layoutParams;  // 확대/축소 버튼 버튼 params

    private Boiler boiler;
    private SelfCheckDataJson selfCheckDataJson;
    private BoilerPoll boilerPoll;
    private BoilerResult boilerResult;

    private FlexAdapter listAdapter;
    private FlexAdapter confirmAdapter;
    private LinearLayoutManager confirmLayoutManager;
    private RecyclerView confirmRecyclerView;

    /**
     * Paths of the bitmaps this fragment saves to files: the AI image and each cropped step image,
     * including rotated re-saves.
     */
    private List<String> attachmentFile = new ArrayList<>();
    /**
     * Name/path pairs handed to the host on completion. It holds the defect photos for steps
     * answered "no", and setPoll appends the original photo and the AI image at the end.
     */
    private List<SelfSafetyImage> selfSafetyImageList = new ArrayList<>();
    /**
     * Guards registration in onResume, because onResume runs on every return to the fragment.
     */
    private boolean receiverRegistered = false;


    /**
     * Callbacks the hosting activity is expected to offer. The fragment invokes them through a
     * direct cast to SelfSafetyCheckActivity.
     */
    interface ReceiveBoilerData {
        void onBoilerDataHandler(BoilerResult boiler
                , BoilerPoll boilerPoll
                , List<SelfSafetyImage> selfSafetyImageList
        );
        void finishBoilerFragment();
        void setCloseBtn();
        void openVideo();
    }

    /**
     * The three strings go into the argument Bundle, so they survive fragment recreation. The
     * Activity reference is kept only in a field, and onCreateView replaces it.
     */
    public static final SelfCheckBoilerFragment newInstance(Activity Activity, String name, String value, String contractNum){
        SelfCheckBoilerFragment mainFragment = new SelfCheckBoilerFragment();

        mainFragment.ACTIVITY = Activity;
        Bundle bundle = new Bundle();

        bundle.putString("name", name);
        bundle.putString("value", value);
        bundle.putString("contractNum", contractNum);

        mainFragment.setArguments(bundle);

        return mainFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_self_boiler, container, false);
        // The application context is used only for toasts, so they do not depend on the activity's
        // lifetime.
        mContext = this.getActivity().getApplicationContext();
        ACTIVITY = getActivity();

        // Each argument is read separately. Without a Bundle the fields stay null, and a null
        // contractNum makes takePicture stop before uploading.
        if (getArguments() != null) {
            name = getArguments().getString("name");
        }

        if (getArguments() != null) {
            value = getArguments().getString("value");
        }

        if (getArguments() != null) {
            contractNum = getArguments().getString("contractNum");
        }

        btnZoom = view.findViewById(R.id.btnZoom);
        btnZoom.setOnClickListener(this);

        startGroup = view.findViewById(R.id.startGroup);
        ingGroup = view.findViewById(R.id.ingGroup);
        endGroup = view.findViewById(R.id.endGroup);
        btnCamera = view.findViewById(R.id.btnCamera);
        btnNone = view.findViewById(R.id.btnNone);

        btnCamera.setOnClickListener(this);
        btnNone.setOnClickListener(this);

        picImage = view.findViewById(R.id.picImage);
        resultImg = view.findViewById(R.id.resultImg);

        failImg  = view.findViewById(R.id.failImg);
        failGroup  = view.findViewById(R.id.failGroup);
        failTexts  = view.findViewById(R.id.failTexts);
        guideBtn  = view.findViewById(R.id.guideBtn);
        guideBtn.setOnClickListener(this);
        reservationBtn  = view.findViewById(R.id.reservationBtn);
        reservationBtn.setOnClickListener(this);
        successGroup = view.findViewById(R.id.successGroup);
        successContentRecyclerView = view.findViewById(R.id.successContentRecyclerView);
        btnStart = view.findViewById(R.id.btnStart);
        btnStart.setOnClickListener(this);
        btnReCamera = view.findViewById(R.id.btnReCamera);
        btnReCamera.setOnClickListener(this);
        resultTxt = view.findViewById(R.id.resultTxt);
        pollPage = view.findViewById(R.id.pollPage);
        pollMessage = view.findViewById(R.id.pollMessage);
        pollImage = view.findViewById(R.id.pollImage);
        btnPollZoom = view.findViewById(R.id.btnPollZoom);

        btnPollZoom.setOnClickListener(this);

        normalGroup = view.findViewById(R.id.normalGroup);
        abnormalGroup = view.findViewById(R.id.abnormalGroup);
        btnYes = view.findViewById(R.id.btnYes);
        btnNo = view.findViewById(R.id.btnNo);

        btnYes.setOnClickListener(this);
        btnNo.setOnClickListener(this);


        scrollView = view.findViewById(R.id.scrollView);

        // The checklist list and its adapter are created once here. setPollImage clears the
        // adapter and refills it for each step.
        confirmLayoutManager = new LinearLayoutManager(ACTIVITY);
        confirmLayoutManager.setOrientation(RecyclerView.VERTICAL);

        confirmRecyclerView = view.findViewById(R.id.confirmRecyclerView);
        confirmRecyclerView.setLayoutManager(confirmLayoutManager);

        RendererFactory factory = new RendererFactory();
        factory.put(BoilerConfirmItemHolder.class, R.layout.adapter_boiler_confirm);

        confirmAdapter = new FlexAdapter(factory);
        confirmRecyclerView.setAdapter(confirmAdapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The two actions the camera screen uses to return images: the main boiler photo, and a
        // defect photo for a step answered "no".
        IntentFilter filter = new IntentFilter();
        filter.addAction("selfCheckCamera");
        filter.addAction("boilerNoCameraAbnormal");

        if (!receiverRegistered) {
            // With RECEIVER_NOT_EXPORTED, broadcasts from other apps are not delivered, which
            // matches the setPackage calls used when this app sends.
            ContextCompat.registerReceiver(
                    ACTIVITY,
                    broadcastReceiver,
                    filter,
                    ContextCompat.RECEIVER_NOT_EXPORTED
            );
            receiverRegistered = true;
        }

        TrackerHelper.getInstance().nativeSend(ACTIVITY, "요금", "자가_안전점검_보일러", "V");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if onResume registered the receiver; unregistering a receiver that was
        // never registered would throw.
        if (receiverRegistered) ACTIVITY.unregisterReceiver(broadcastReceiver);
    }

    final private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                // takePicture starts the upload before the width and height extras are read from
                // this same intent, so those two fields are updated after the request is already
                // on its way.
                case "selfCheckCamera" :
                    if (intent.hasExtra("boilerCameraImage")) {
                        imagePath = intent.getStringExtra("boilerCameraImage");
                        takePicture();
                    }

                    if (intent.hasExtra("boilerCameraImageWidth")) {
                        imageWidth = intent.getIntExtra("boilerCameraImageWidth", 0);
                    }

                    if (intent.hasExtra("boilerCameraImageHeight")) {
                        imageHeight = intent.getIntExtra("boilerCameraImageHeight", 0);
                    }
                    break;

                // pollCount is incremented first, so setChkRslt receives the 1-based step number.
                // For example, answering "no" on the first step (pollCount 0) records step 1 as
                // "N", then setPoll shows index 1. clearAttachment later finds a step's photo by a
                // name containing "bDefectPartFile" plus the step number.
                case "boilerNoCameraAbnormal":
                    if (intent.hasExtra("boilerCameraImage")) {
                        pollCount++;
                        boilerResult.setChkRslt(pollCount, "N");

                        String cameraImage = intent.getStringExtra("boilerCameraImage");
                        String cameraImageFileName = intent.getStringExtra("boilerCameraImageFileName");
                        selfSafetyImageList.add(new SelfSafetyImage(cameraImageFileName, cameraImage));

                        setPoll();
                    }
                    break;
            }
        }
    };

    /**
     * The progress dialog opens before the multipart part is built. If building it throws, the
     * catch closes the dialog and shows a generic error.
     */
    private void takePicture() {
        try {
            MessageHelper.showProgress(ACTIVITY);
            MultipartBody.Part img = FileHelper.getUpfileMultipartBody("img", new File(imagePath));

            // The contract check runs after the file part is built, but it still blocks the
            // network call.
            if (contractNum == null) {
                MessageHelper.closeProgress();
                MessageHelper.toast(mContext, "사용계약번호를 확인해주세요.");
                return;
            }

            // The request is asynchronous, so each Retrofit callback must close the progress
            // dialog itself. Only HTTP 200 counts as success; any other status shows a retry
            // message.
            Api.getService(ACTIVITY, Api.BoilerService.class).analysis(img).enqueue(new Callback<Boiler>() {
                @Override
                public void onResponse(Call<Boiler> call, Response<Boiler> response) {
                    if (response.code() == 200){
                        boiler = response.body();

                        // boilerResult is created only by the camera buttons in onClick, so one of
                        // them must have been pressed before an analysis response arrives.
                        boilerResult.setAiMakerNm(boiler.getAiMakerNm());

                        drawAI();
                    } else {
                        AlertHelper.showMessage(
                                ACTIVITY
                                , "AI인식에 실패했습니다. 잠시후 다시 이용해 주시기 바랍니다."
                                , new AlertHelper.Button(ContextCompat.getColor(ACTIVITY, R.color.pColorBlue), getString(R.string.label_enter)
                                        , new AlertHelper.OnClickListener() {
                                            @Override
                                            public void onClick(AlertDialog dialog) {
                                                dialog.cancel();
                                            }
                                        })
                        );
                    }
                    MessageHelper.closeProgress();
                }

                @Override
                public void onFailure(Call<Boiler> call, Throwable t) {
                    // A transport failure, such as no connection or a timeout, goes to the shared
                    // network-error handler instead of the AI-failure alert.
                    MessageHelper.closeProgress();
                    ResponseCodeHelper.networkError(ACTIVITY, t);
                }
            });

        } catch (Exception e) {
            MessageHelper.closeProgress();
            MessageHelper.toast(mContext, getString(R.string.self_safety_common_error));
        }
    }

    /**
     * Leaves the start screen and shows the analysis outcome. It also decodes originBitmap, which
     * setPollImage and changeResultImg draw on later.
     */
    private void drawAI() {
        startGroup.setVisibility(View.GONE);
        ingGroup.setVisibility(View.VISIBLE);

        bitmapLoadHelper = new BitmapLoadHelper();
        // The helper created here is also used by getColorImage, so part overlays can be fetched
        // only after drawAI has run.
        Bitmap resultBitmap = bitmapLoadHelper.getBitmapFromURL(boiler.getFileUrl());

        // Recognition fails if there is no result URL, the server says the image is not a boiler,
        // or the result image could not be loaded. Only the failure views are shown, and no poll
        // is prepared.
        if (boiler.getFileUrl() == null || boiler.getIsBoiler().equals("N") || resultBitmap == null) {
            failImg.setVisibility(View.VISIBLE);
            failGroup.setVisibility(View.VISIBLE);
            failTexts.setVisibility(View.VISIBLE);
            resultTxt.setText("보일러 인식 실패");
            resultTxt.setTextColor(ContextCompat.getColor(ACTIVITY, R.color.pColorFail));

        } else {
            // The step definitions come from SelfCheckDataJson.initMenu. A null result means they
            // could not be loaded, so the user is told and the whole activity is closed.
            selfCheckDataJson = new SelfCheckDataJson();
            boilerPoll = selfCheckDataJson.initMenu(ACTIVITY);

            if (boilerPoll == null) {
                AlertHelper.showMessage(ACTIVITY, getString(R.string.self_safety_common_error), new AlertHelper.Button(ContextCompat.getColor(ACTIVITY, R.color.pColorBlue), getString(R.string.label_enter), (dialog) -> {
                    dialog.cancel();
                    ACTIVITY.finish();
                }));
                return;
            }

            MAX_POLL_COUNT = boilerPoll.getSteps().size();

            resultImg.setVisibility(View.VISIBLE);
            successGroup.setVisibility(View.VISIBLE);
            successContentRecyclerView.setVisibility(View.VISIBLE);

            linearLayoutManager = new LinearLayoutManager(ACTIVITY);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

            successContentRecyclerView.setLayoutManager(linearLayoutManager);

            RendererFactory factory = new RendererFactory();
            factory.put(SelfCheckBoilerAiItemHolder.class, R.layout.adapter_self_check_boiler_ai);

            listAdapter = new FlexAdapter(factory);
            listAdapter.setOnItemClickEventHandler(itemEventHandler);

            successContentRecyclerView.setAdapter(listAdapter);

            // One row per part message from the analysis. Each row keeps its part id, so tapping
            // it can highlight that part on the result image.
            for (Boiler.Parts parts : boiler.getMessages()) {
                listAdapter.addItem(new SelfCheckBoilerAiItem(parts.getText(), parts.getLabel(), parts.getPart()));
            }

            btnStart.setVisibility(View.VISIBLE);
            resultTxt.setText("보일러 인식 성공");
            resultTxt.setTextColor(ContextCompat.getColor(ACTIVITY, R.color.text_000));

            // The downloaded recognition image is saved to a file. setPoll later sends this path
            // as "bAiFile".
            resultImagePath = FileHelper.saveBitmap(ACTIVITY, resultBitmap);

            attachmentFile.add(resultImagePath);

            // Posted instead of run at once, so the newly visible ImageView gets a chance to be
            // laid out before setResultImage reads its width.
            resultImg.post(new Runnable() {
                @Override
                public void run() {
                    setResultImage(resultImg, resultBitmap, null, false);
                }
            });
        }

        // Runs for both success and failure, so the original photo is always shown. btnStart
        // relies on this having set originBitmap before setPollImage draws on it.
        picImage.post(new Runnable() {
            @Override
            public void run() {
                originBitmap = BitmapFactory.decodeFile(imagePath);

                setResultImage(picImage, originBitmap, null, false);
            }
        });
    }

    /**
     * Only a tap on the child view R.id.btn does anything. Part 0 means there is nothing to
     * highlight, so those rows do not change the image.
     */
    protected OnItemClickEventHandler itemEventHandler = new OnItemClickEventHandler() {
        @Override
        public void onItemClick(Object item, View rendererView) {

        }

        @Override
        public void onItemLongClick(Object item, View rendererView) {

        }

        @Override
        public void onChildViewClick(Object item, View rendererView, int id) {
            SelfCheckBoilerAiItem selfCheckBoilerAiItem = (SelfCheckBoilerAiItem) item;
            switch (id) {
                case R.id.btn: {
                    resultImg.post(new Runnable() {
                        @Override
                        public void run() {
                            // Redraws the result image with only the tapped part, then scrolls to
                            // the top so the image is in view.
                            if(selfCheckBoilerAiItem.part != 0) {
                                changeResultImg(resultImg, selfCheckBoilerAiItem.part);

                                scrollView.fullScroll(View.FOCUS_UP);

                                scrollView.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_DEFAULT);
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onChildViewLongClick(Object item, View rendererView, int id) {
        }
    };

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // Any defect photo kept from an earlier "no" on this step is removed first, so a step
            // answered "yes" sends no defect image. The step is then recorded as "Y" under its
            // 1-based number. setPoll closes the progress dialog.
            case R.id.btnYes :
                MessageHelper.showProgress(ACTIVITY);

                clearAttachment(pollCount);

                pollCount++;
                boilerResult.setChkRslt(pollCount, "Y");

                setPoll();
                break;
            case R.id.btnCamera: case R.id.btnReCamera :
                // A fresh BoilerResult drops all earlier answers. The views return to the start
                // state, and the camera screen sends the photo back through the "selfCheckCamera"
                // broadcast. pollCount is set back to zero only in boilerInitial.
                boilerResult = new BoilerResult();

                startGroup.setVisibility(View.VISIBLE);
                ingGroup.setVisibility(View.GONE);
                failImg.setVisibility(View.GONE);
                failGroup.setVisibility(View.GONE);
                failTexts.setVisibility(View.GONE);
                resultImg.setVisibility(View.GONE);
                successGroup.setVisibility(View.GONE);
                successContentRecyclerView.setVisibility(View.GONE);
                btnStart.setVisibility(View.GONE);
                startActivity(SelfCheckCameraActivity.makeIntent(ACTIVITY, name, value, meterNum));
                break;

            case R.id.btnStart :
                ((SelfSafetyCheckActivity) ACTIVITY).setCloseBtn();
                ingGroup.setVisibility(View.GONE);
                endGroup.setVisibility(View.VISIBLE);
                setPoll();
                break;

            case R.id.btnZoom :
                // A copy: PhotoViewActivity deletes its file when closed, and imagePath is sent
                // with the check.
                startActivity(PhotoViewActivity.createIntent(ACTIVITY, FileHelper.saveBitmap(ACTIVITY, BitmapFactory.decodeFile(imagePath))));
                break;

            case R.id.btnPollZoom :
                // Opens the cropped image of the current step that setPollImage saved last.
                startActivity(PhotoViewActivity.createIntent(ACTIVITY, tempPollImagePath));
                break;

            case R.id.btnNo:
                MessageHelper.showProgress(ACTIVITY);

                // The answer is not recorded here. The receiver's "boilerNoCameraAbnormal" branch
                // records "N" and advances once the defect photo arrives.
                clearAttachment(pollCount);

                getNoImage(pollCount);
                break;

            case R.id.btnNone:
                // setPackage limits delivery to components of this app.
                intent = new Intent("selfCheck");
                intent.setPackage(ACTIVITY.getPackageName());
                ACTIVITY.sendBroadcast(intent);
                break;

            case R.id.guideBtn:
                ((SelfSafetyCheckActivity) ACTIVITY).openVideo();
                break;

            case R.id.reservationBtn:
                // Asks another part of the app, through a broadcast, to open the "/reservations"
                // page, then closes this activity.
                intent = new Intent("moveUrl");
                intent.putExtra("url", "/reservations");
                intent.setPackage(ACTIVITY.getPackageName());
                ACTIVITY.sendBroadcast(intent);
                ACTIVITY.finish();
                break;
        }
    }

    private void setPoll() {
        // Scrolls to the top and closes the progress dialog opened by the yes/back paths before
        // showing the next state.
        scrollView.fullScroll(View.FOCUS_UP);
        scrollView.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_DEFAULT);
        MessageHelper.closeProgress();

        // Completion is checked before indexing the steps. With 5 steps, for example, pollCount is
        // 5 after the fifth answer, which skips getSteps().get(5) and sends the data instead.
        if (pollCount == MAX_POLL_COUNT) {
            selfSafetyImageList.add(new SelfSafetyImage("bChkRsltFile", imagePath));
            selfSafetyImageList.add(new SelfSafetyImage("bAiFile", resultImagePath));

            ((SelfSafetyCheckActivity) ACTIVITY).onBoilerDataHandler(
                    boilerResult
                    , boilerPoll
                    , selfSafetyImageList
            );

            Intent intent = new Intent("selfCheck");
            intent.setPackage(ACTIVITY.getPackageName());
            ACTIVITY.sendBroadcast(intent);
        } else {
            BoilerPoll.Steps step = boilerPoll.getSteps().get(pollCount);

            // The page label is 1-based, so step index 0 is shown as page 1.
            pollPage.setText(String.format(getString(R.string.poll_message), pollCount + 1));
            pollMessage.setText(step.getText());

            setPollImage(pollImage, step);
            setSampleImage(step);
        }
    }

    /**
     * Builds the step image. It draws the original photo, overlays the colour image of each part
     * this step names that also appears in the analysis points, and tracks the union of those
     * parts' boxes. Each point entry is read as [part id, left, top, right, bottom].
     */
    private void setPollImage(ImageView imageView, BoilerPoll.Steps steps) {
        Bitmap combineImage = Bitmap.createBitmap(originBitmap.getWidth(), originBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cs = new Canvas(combineImage);
        Bitmap overlay;

        cs.drawBitmap(originBitmap, 0f, 0f, null);

        // Splitting on ".png" leaves the URL without its extension as the last element, for
        // example ".../result.png" becomes ".../result". getColorImage then appends a part suffix.
        String[] originUrlParse = boiler.getFileUrl().split("\\.png");

        // The union starts inverted, at (2000,2000)-(0,0), so the first matching box replaces it.
        int minBoilerX = 2000;
        int minBoilerY = 2000;
        int maxBoilerX = 0;
        int maxBoilerY = 0;

        for (int i = 0; i < steps.getParts().size(); i++) {
            for (int j = 0; j < boiler.getBoilerPnt().size(); j++) {
                if (steps.getParts().get(i).equals(boiler.getBoilerPnt().get(j).get(0))) {
                    overlay = getColorImage(originUrlParse, String.valueOf(steps.getParts().get(i)));

                    if (overlay != null) {
                        cs.drawBitmap(overlay, 0f, 0f, null);
                    }

                    minBoilerX = Math.min(minBoilerX, boiler.getBoilerPnt().get(j).get(1));
                    minBoilerY = Math.min(minBoilerY, boiler.getBoilerPnt().get(j).get(2));
                    maxBoilerX = Math.max(maxBoilerX, boiler.getBoilerPnt().get(j).get(3));
                    maxBoilerY = Math.max(maxBoilerY, boiler.getBoilerPnt().get(j).get(4));
                }
            }
        }

        // The checklist rows are rebuilt for this step, each with its index in the step's list.
        confirmAdapter.clear();
        for (int i = 0; i < steps.getChecklist().size(); i++) {
            confirmAdapter.addItem(new BoilerConfirmItem(i, steps.getChecklist().get(i)));
        }

        int boilerWidth = maxBoilerX - minBoilerX;
        int boilerHeight = maxBoilerY - minBoilerY;

        // Widens the part box so it has the same aspect ratio as the original image. If the box
        // already spans the full width or full height, the whole image is used instead.
        if(originBitmap.getWidth() != boilerWidth && originBitmap.getHeight() != boilerHeight) {
            // This compares the truncated integer ratios and grows the axis that needs more room.
            // Example: original 1000x800, box x 100..600 and y 300..500 (500x200). 1000/500=2 <
            // 800/200=4, so the scale is 2.0 and calHeight = 800/2 - 200 = 200. That is not more
            // than minY 300, so the top moves to 100, giving a 500x400 box with the original's 5:4
            // ratio.
            if(originBitmap.getWidth() / boilerWidth < originBitmap.getHeight() / boilerHeight) {
                float magnification = (float) originBitmap.getWidth() / (float) boilerWidth;
                int calHeight = (int) (originBitmap.getHeight() / magnification) - boilerHeight ;

                // If the space above the box is smaller than the extra height, the box is pinned
                // to the top edge and the remainder is added below.
                if(calHeight > minBoilerY) {
                    maxBoilerY += calHeight - minBoilerY;
                    minBoilerY = 0;
                } else {
                    minBoilerY -= calHeight;
                }
            } else {
                float magnification = (float) originBitmap.getHeight() / (float) boilerHeight;
                int calWidth = (int) (originBitmap.getWidth() / magnification) - boilerWidth ;

                // The width case works the same way: if the extra width is more than the space to
                // the left, the box is pinned to the left edge and grows to the right.
                if(calWidth > minBoilerX) {
                    maxBoilerX += calWidth - minBoilerX;
                    minBoilerX = 0;
                } else {
                    minBoilerX -= calWidth;
                }
            }
        } else {
            maxBoilerX = originBitmap.getWidth();
            maxBoilerY = originBitmap.getHeight();
            minBoilerX = 0;
            minBoilerY = 0;
        }

        boilerWidth = maxBoilerX - minBoilerX;
        boilerHeight =  maxBoilerY - minBoilerY;

        // If the widened box reaches past the bitmap, createBitmap throws. The exception is
        // ignored, and the uncropped composite is kept.
        try {
            combineImage = Bitmap.createBitmap(
                    combineImage                // 원본
                    , minBoilerX                          // x 시작위치
                    , minBoilerY                          // y 시작위치
                    , boilerWidth                         // 자를 너비
                    , boilerHeight                        // 자를 높이
            );
        } catch (Exception e) {
        }

        // The previous step's crop file is deleted before the new one is saved, so only the
        // current step's file is kept on disk.
        if (tempPollImagePath != null) {
            new File(tempPollImagePath).delete(); // 이미지 삭제
        }

        tempPollImagePath = FileHelper.saveBitmap(ACTIVITY, combineImage);

        attachmentFile.add(tempPollImagePath);

        // The saved file is checked for an EXIF orientation. Any non-zero value rotates the bitmap
        // and replaces the saved file with the rotated one.
        int orientation = getOrientationOfImage(tempPollImagePath);

        if (orientation != 0) {
            try {
                combineImage = getRotatedBitmap(combineImage, orientation);

                new File(tempPollImagePath).delete();
                tempPollImagePath = FileHelper.saveBitmap(ACTIVITY, combineImage);

                attachmentFile.add(tempPollImagePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        setResultImage(imageView, combineImage, null, false);
    }

    /**
     * Shows a single part on its own: a black canvas the size of the original photo, with that
     * part's overlay image drawn on top.
     */
    private void changeResultImg(ImageView imageView, int undetectedPartId) {
        Bitmap changingImage = Bitmap.createBitmap(originBitmap.getWidth(), originBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint varPaint = new Paint();
        varPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        varPaint.setAntiAlias(true);
        Canvas cs = new Canvas(changingImage);
        Bitmap overlay;

        cs.drawColor(Color.BLACK);

        String[] originUrlParse = boiler.getFileUrl().split("\\.png");

        overlay = getColorImage(originUrlParse, String.valueOf(undetectedPartId));

        if (overlay != null) {
            cs.drawBitmap(overlay, 0f, 0f, null);
        }

        setResultImage(imageView, changingImage, null, false);
    }

    /**
     * Builds the overlay URL from the result URL without its extension. A one-digit part id is
     * zero-padded, so part 3 gives "_03.png" and part 12 gives "_12.png". Returns whatever the
     * helper loads, which may be null.
     */
    private Bitmap getColorImage(String[] originUrlParse, String undetecredPartId) {
        String undetectedUrl;
        if (undetecredPartId.length() == 1) {
            undetectedUrl = originUrlParse[originUrlParse.length - 1] + "_0" + undetecredPartId + ".png";
        } else {
            undetectedUrl = originUrlParse[originUrlParse.length - 1] + "_" + undetecredPartId + ".png";
        }

        Bitmap overlay = bitmapLoadHelper.getBitmapFromURL(undetectedUrl);

        return overlay;
    }

    /**
     * Both containers are emptied first, so images from the previous step do not pile up.
     */
    private void setSampleImage(BoilerPoll.Steps steps) {
        normalGroup.removeAllViews();
        abnormalGroup.removeAllViews();

        // Sample list index 0 holds normal examples and index 1 holds abnormal ones. Only the
        // first file name of each is used; its extension is stripped, and the rest is looked up as
        // a drawable resource name, for example "a_sample.png" becomes "a_sample".
        if ( steps.getSamples() != null && steps.getSamples().size() > 0 ) {
            if (steps.getSamples().get(0) != null && steps.getSamples().get(0).size() > 0) {
                ImageView normalImageView = new ImageView(ACTIVITY);

                String[] fileName = steps.getSamples().get(0).get(0).split("\\.");
                int resId = getResources().getIdentifier(fileName[0], "drawable", ACTIVITY.getPackageName());

                Bitmap normalBitmap = ((BitmapDrawable) getResources().getDrawable(resId)).getBitmap();

                setResultImage(normalImageView, normalBitmap, normalGroup, true);
            }

            if (steps.getSamples().get(1) != null && steps.getSamples().get(1).size() > 0) {
                ImageView abnormalImageView = new ImageView(ACTIVITY);

                String[] fileName = steps.getSamples().get(1).get(0).split("\\.");
                int resId = getResources().getIdentifier(fileName[0], "drawable", ACTIVITY.getPackageName());

                Bitmap abnormalBitmap = ((BitmapDrawable) getResources().getDrawable(resId)).getBitmap();

                setResultImage(abnormalImageView, abnormalBitmap, abnormalGroup, true);
            }
        }

        MessageHelper.closeProgress();
    }

    /**
     * Scales the bitmap to the shared IMAGE_WIDTH and keeps its aspect ratio. Example: a 2000x1500
     * bitmap with IMAGE_WIDTH 1000 gives a ratio of 2.0 and a 1000x750 image.
     */
    private void setResultImage(ImageView imageView, Bitmap bitmap, RelativeLayout layout, boolean isRound) {
        if(isRound) {
            // The rounded shape is applied as a background, and clipping to the outline makes the
            // image follow its corners.
            drawable = (GradientDrawable) getResources().getDrawable(R.drawable.background_rounding, ACTIVITY.getTheme());
            imageView.setClipToOutline(true);
        }

        if (bitmap != null) {
            // The width is captured only while it is still zero. A view that has not been laid out
            // yet leaves it at zero, so a later call tries again.
            if (IMAGE_WIDTH == 0) {
                IMAGE_WIDTH = imageView.getWidth();
            }

            int imageWidth = IMAGE_WIDTH;
            float imgScaleRatio = (float) bitmap.getWidth() / imageWidth;
            int imageHeight = (int) (bitmap.getHeight() / imgScaleRatio);

            Bitmap finalBitmap = Bitmap.createScaledBitmap(bitmap, imageWidth, imageHeight, true);
            imageView.setImageBitmap(finalBitmap);

            if (isRound) {
                imageView.setBackground(drawable);
            }

            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // A container is passed only for sample images. The image gets a fixed height equal to
            // its scaled height, and a zoom button is placed in the container's top-right corner.
            if (layout != null) {
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, imageHeight);
                imageView.setLayoutParams(layoutParams);
                layout.addView(imageView);

                ImageButton btnZoom = new ImageButton(ACTIVITY);
                btnZoom.setImageDrawable(ACTIVITY.getResources().getDrawable(R.drawable.ico_zoom));
                btnZoom.setBackground(null);
                btnZoom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each tap saves a new copy of the scaled bitmap and opens the viewer on
                        // that copy.
                        String path = FileHelper.saveBitmap(ACTIVITY, finalBitmap);
                        startActivity(PhotoViewActivity.createIntent(ACTIVITY, path));
                    }
                });

                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                btnZoom.setLayoutParams(layoutParams);

                layout.addView(btnZoom);
            }
        }

        MessageHelper.closeProgress();
    }

    /**
     * Removes the first image whose name contains "bDefectPartFile" followed by the 1-based step
     * number. Stopping right after the removal avoids continuing the for-each loop over a list
     * that has just changed, which would throw ConcurrentModificationException.
     */
    private void clearAttachment(int pollCount) {
        if (selfSafetyImageList.size() > 0) {
            for (SelfSafetyImage imageName : selfSafetyImageList) {
                if(imageName.getName().contains("bDefectPartFile" + (pollCount + 1))) {
                    selfSafetyImageList.remove(imageName);
                    break;
                }
            }
        }
    }

    private void getNoImage(int pollCount) {
        // The 1-based step number is passed to the camera screen, together with its title.
        startActivity(SelfCheckCameraActivity.makeIntent(ACTIVITY, String.valueOf(pollCount + 1), "보일러 결함 부위 촬영"));
        MessageHelper.closeProgress();
    }

    /**
     * Converts the EXIF orientation tag to degrees of rotation. It returns -1 if the file cannot
     * be read, and 0 when the tag is missing or has any other value.
     */
    public int getOrientationOfImage(String filepath) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filepath);
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
        if (orientation != -1) {
            // We only recognize a subset of orientation tag values.
            switch(orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        }
        return 0;
    }

    /**
     * Rotates the bitmap about its centre. Bitmap.createBitmap with the matrix sizes the result to
     * the rotated bounds, so 90 or 270 degrees swaps width and height. A null bitmap or 0 degrees
     * returns the input as it is.
     */
    public Bitmap getRotatedBitmap(Bitmap bitmap, int degrees) throws Exception {
        if (bitmap == null) return null;
        if (degrees == 0) return bitmap;

        Matrix m = new Matrix();
        m.setRotate(degrees, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    // 이전
    void onBackHandler() {
        // Steps back one step and shows it again. The answer already stored in boilerResult for
        // that step stays until the user answers it again.
        if (pollCount > 0) {
            pollCount--;

            MessageHelper.showProgress(ACTIVITY);

            setPoll();
        } else {
            ((SelfSafetyCheckActivity) ACTIVITY).finishBoilerFragment();
        }
    }

    /**
     * Returns to the start screen at step 0. boilerResult and the collected image list are left as
     * they are.
     */
    void boilerInitial() {
        pollCount = 0;
        startGroup.setVisibility(View.VISIBLE);
        ingGroup.setVisibility(View.GONE);
        endGroup.setVisibility(View.GONE);
    }
}
