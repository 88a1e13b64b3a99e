/*
 * Runs the gas range step of a self safety check. It lists range poll questions from
 * SelfCheckDataJson in a RecyclerView, records three answers by list position, and takes a photo
 * path from a camera activity through a "selfCheckCamera" broadcast. Once all three answers and a
 * photo are present, checkNext enables Next. Next hands the RangeResult, polls and photo record to
 * the host SelfSafetyCheckActivity and broadcasts "selfCheck", while None only broadcasts
 * "selfCheck". The broadcast receiver is registered in onResume and unregistered in onDestroy.
 */
package com.lorrolor.scg;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrolor.scg.adapter.SelfCheckItem;
import com.lorrolor.scg.adapter.SelfCheckItemHolder;
import com.lorrolor.scg.net.dao.RangePoll;
import com.lorrolor.scg.net.dao.RangeResult;
import com.lorrolor.scg.net.dao.SelfCheckDataJson;
import com.lorrolor.scg.net.dao.SelfSafetyImage;
import com.lorrolor.scg.recycler.FlexAdapter;
import com.lorrolor.scg.recycler.OnItemClickEventHandler;
import com.lorrolor.scg.recycler.RendererFactory;
import com.lorrolor.scg.util.AlertHelper;
import com.lorrolor.scg.util.FileHelper;
import com.lorrolor.scg.util.MessageHelper;
import com.lorrolor.scg.util.TrackerHelper;

import java.util.ArrayList;

public class SelfCheckGasrangeFragment extends Fragment implements View.OnClickListener {

    /**
     * Callback shape for passing on the filled result, the poll list and the photo record; the
     * Next handler calls a method with the same signature on the host activity.
     */
    interface ReceiveRangeData {
        void onRangeDataHandler(RangeResult alarmResult, ArrayList<RangePoll> resultPolls, SelfSafetyImage selfSafetyImage);
    }

    private View view;
    /**
     * Set in newInstance and set again from getActivity() in onCreateView, so the view code uses
     * the activity the fragment is actually attached to.
     */
    private Activity ACTIVITY;
    private Context mContext;

    /**
     * Read from the fragment arguments in onCreateView and forwarded unchanged to the camera
     * activity.
     */
    private String name;
    private String value;
    /**
     * Null until a camera broadcast arrives; checkNext will not enable Next without it, and
     * btnZoom decodes the file at this path.
     */
    private String imagePath;
    private Bitmap originBitmap;
    private SelfCheckDataJson selfCheckDataJson;
    /**
     * Stays null until the first camera press, then is reused for every later photo.
     */
    private RangeResult rangeResult;
    private SelfSafetyImage selfSafetyImage;
    private ArrayList<RangePoll> rangePolls;
    private RecyclerView checkGroup ;
    private FlexAdapter listAdapter;

    private int imageWidth;
    private int imageHeight;
    private static int IMAGE_WIDTH;
    private static int IMAGE_HEIGHT;
    private LinearLayout.LayoutParams layoutParams;

    private Button btnCamera;
    private Button btnNext;
    private Button btnNone;
    private ImageButton btnZoom;
    private ImageView resultImg;
    private LinearLayout defaultImg;

    private String meterNum;
    /**
     * Answers for the items at adapter positions 0, 1 and 2; each is null until chosen and is
     * cleared in onDestroy.
     */
    private String range1;
    private String range2;
    private String range3;
    /**
     * Keeps repeated onResume calls from registering the same receiver twice.
     */
    private boolean receiverRegistered = false;

    /**
     * name and value go into the argument Bundle, so they are restored if the system recreates the
     * fragment; the activity is kept directly on the instance.
     */
    public static final SelfCheckGasrangeFragment newInstance(Activity activity, String name, String value) {
        SelfCheckGasrangeFragment fragment = new SelfCheckGasrangeFragment();
        fragment.ACTIVITY = activity;

        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("value", value);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_self_gasrange, container, false);
        ACTIVITY = getActivity();
        // The application context is what onClick uses to send the "selfCheck" broadcasts.
        mContext = getActivity().getApplicationContext();

        // Without arguments, name and value stay null and are passed to the camera activity as
        // null.
        if(getArguments() != null) { name = getArguments().getString("name"); }
        if(getArguments() != null) { value = getArguments().getString("value"); }

        btnCamera = view.findViewById(R.id.btnCamera);
        btnNext = view.findViewById(R.id.btnNext);
        btnNone = view.findViewById(R.id.btnNone);
        btnCamera.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnNone.setOnClickListener(this);


        resultImg = view.findViewById(R.id.resultImg);
        defaultImg = view.findViewById(R.id.defaultImg);
        btnZoom = view.findViewById(R.id.btnZoom);
        btnZoom.setOnClickListener(this);

        checkGroup = view.findViewById(R.id.checkGroup);


        //Recycller View 보여주기
        LinearLayoutManager layoutManager = new LinearLayoutManager(ACTIVITY);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        checkGroup.setLayoutManager(layoutManager);

        // RecyclerView 구성
        final RendererFactory factory = new RendererFactory();
        factory.put(SelfCheckItemHolder.class, R.layout.adapter_check_group);

        // 화면에 그리는 Adapter와 RendererFactory를 매핑
        listAdapter = new FlexAdapter(factory);
        // 아이템 클릭 처리를 위해 OnItemClickEventHandler 세팅
        listAdapter.setOnItemClickEventHandler(itemEventHandler);
        checkGroup.setAdapter(listAdapter);
        selfCheckDataJson = new SelfCheckDataJson();

        // 가스렌지 데이터열기
        rangePolls = selfCheckDataJson.initRange(ACTIVITY);

        // If the poll data cannot be loaded, an error dialog is shown, and its button closes the
        // whole activity; returning null leaves the fragment without a view.
        if(rangePolls == null) {
            AlertHelper.showMessage(ACTIVITY, getString(R.string.self_safety_common_error), new AlertHelper.Button(ContextCompat.getColor(ACTIVITY, R.color.pColorBlue), getString(R.string.label_enter), new AlertHelper.OnClickListener() {
                @Override
                public void onClick(AlertDialog alertDialog) {
                    alertDialog.cancel();
                    ACTIVITY.finish();
                }
            }));

            return null;
        } else {
            // Items are added in poll order, so an item's adapter position equals its poll index,
            // which onChildViewClick maps to range1..range3.
            for (RangePoll rangePoll: rangePolls) {
                listAdapter.addItem(new SelfCheckItem(rangePoll.getText()));
            }
        }

        return view;
    }

    // 다음 버튼 활성화
    private void checkNext() {
        // Example: if answers are chosen at positions 0, 1 and 2 before any photo exists, nothing
        // happens here; when the photo broadcast arrives, setResultImage calls this again and Next
        // becomes enabled.
        if(range1!=null && range2!=null && range3!=null && imagePath!=null) {
            // Copies the answers into the RangeResult the first camera press created. A new
            // photo refills it from the kept range values.
            rangeResult.setgChkRslt1(range1);
            rangeResult.setgChkRslt2(range2);
            rangeResult.setgChkRslt3(range3);
            btnNext.setEnabled(true);
        }
    }

    // Adapter Item 업데이트
    protected OnItemClickEventHandler itemEventHandler = new OnItemClickEventHandler() {
        @Override
        public void onItemClick(Object item, View view) {}

        @Override
        public void onChildViewClick(Object item, View view, int viewId) {
            // 클릭 시 데이터 업데이트
            SelfCheckItem selfCheckItem = (SelfCheckItem) item;
            // The item's list position decides which answer it fills; positions above 2 match no
            // case and are ignored. Clicking an item again overwrites its earlier answer.
            int groupIndex = listAdapter.getItemPosition(selfCheckItem);

            switch(groupIndex) {
                case 0:
                    range1 = selfCheckItem.result;
                    break;
                case 1:
                    range2 = selfCheckItem.result;
                    break;
                case 2:
                    range3 = selfCheckItem.result;
                    break;
            }

            checkNext();
        }

        @Override
        public void onItemLongClick(Object item, View view) {}

        @Override
        public void onChildViewLongClick(Object item, View view, int viewId) {}
    };

    @Override
    public void onResume() {
        super.onResume();
        // Only the "selfCheckCamera" action is delivered to broadcastReceiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("selfCheckCamera");
        if (!receiverRegistered) {
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
            ContextCompat.registerReceiver(ACTIVITY, broadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            receiverRegistered = true;
        }
        TrackerHelper.getInstance().nativeSend(ACTIVITY, "요금", "자가_안전점검_가스레인지", "V");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the fragment drops the photo and all three answers, so a new instance starts
        // with Next disabled.
        selfSafetyImage = null;
        imagePath = null;
        range1 = null;
        range2 = null;
        range3 = null;

        if (receiverRegistered) ACTIVITY.unregisterReceiver(broadcastReceiver);
    }

    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "selfCheckCamera" :

                    if (intent.hasExtra("boilerCameraImage")) {
                        imagePath = intent.getStringExtra("boilerCameraImage");
                        // Wraps the photo path under the field key "gChkRsltFile" for the record
                        // handed on by btnNext.
                        selfSafetyImage = new SelfSafetyImage("gChkRsltFile", imagePath);
                        defaultImg.setVisibility(View.GONE);
                        resultImg.setVisibility(View.VISIBLE);
                        btnZoom.setVisibility(View.VISIBLE);
                        // Posting defers the decode to the view's message queue on the UI thread,
                        // after the visibility changes above are applied.
                        resultImg.post(new Runnable() {
                            @Override
                            public void run() {
                                originBitmap = BitmapFactory.decodeFile(imagePath);
                                setResultImage(resultImg, originBitmap, true, null);
                            }
                        });
                    }

                    // A missing size extra leaves the previous width or height unchanged.
                    if (intent.hasExtra("boilerCameraImageWidth")) {
                        imageWidth = intent.getIntExtra("boilerCameraImageWidth", 0);
                    }

                    if (intent.hasExtra("boilerCameraImageHeight")) {
                        imageHeight = intent.getIntExtra("boilerCameraImageHeight", 0);
                    }

                    break;
            }
        }
    };

    private void setResultImage(ImageView resultImageView, Bitmap originBitmap, boolean first, LinearLayout layout) {
        // checkNext runs before the bitmap check, so Next can be enabled even when the file fails
        // to decode; a null bitmap only leaves the image view unchanged.
        checkNext();

        if(originBitmap!=null) {
            resultImageView.setImageBitmap(originBitmap);
        }

        // Closes any progress indicator opened through MessageHelper, whether or not a bitmap was
        // shown.
        MessageHelper.closeProgress();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCamera:
                // A RangeResult is made on the first camera press and kept, so earlier values stay.
                // checkNext refreshes them once the next photo's broadcast arrives.
                if (rangeResult == null) {
                    rangeResult = new RangeResult();
                }
                // The photo comes back asynchronously through the "selfCheckCamera" broadcast, not
                // as an activity result.
                startActivity(SelfCheckCameraActivity.makeIntent(ACTIVITY, name, value, meterNum));
                break;
            case R.id.btnNext:
                ((SelfSafetyCheckActivity)ACTIVITY).onRangeDataHandler(rangeResult, rangePolls, selfSafetyImage);
                // selfCheck Broadcast 전송
                Intent nextBroadcast = new Intent("selfCheck");
                // Setting the package limits delivery of the "selfCheck" broadcast to receivers
                // inside this app.
                nextBroadcast.setPackage(mContext.getPackageName());
                mContext.sendBroadcast(nextBroadcast);

                break;
            case R.id.btnNone:
                // selfCheck Broadcast 전송
                Intent noneBroadcast = new Intent("selfCheck");
                noneBroadcast.setPackage(mContext.getPackageName());
                mContext.sendBroadcast(noneBroadcast);

                break;
            case R.id.btnZoom:
                // A copy: PhotoViewActivity deletes its file when closed, and imagePath is sent
                // with the check.
                startActivity(PhotoViewActivity.createIntent(ACTIVITY, FileHelper.saveBitmap(ACTIVITY, BitmapFactory.decodeFile(imagePath))));
                break;

        }
    }
}
