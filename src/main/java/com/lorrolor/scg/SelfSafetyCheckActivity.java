/*
 * Drives the check as a step index into checkLists: each "selfCheck" broadcast raises the index
 * and showCheck swaps in that step's fragment, or the result fragment past the last step. The step
 * fragments call back through the Receive* methods, which store their answers in fields and append
 * their images to one shared list, and the result fragment gets those fields. While the boiler
 * step polls, back presses go to the boiler fragment and a close button is shown.
 */
package com.lorrolor.scg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrolor.scg.adapter.SelfCheckListItem;
import com.lorrolor.scg.adapter.SelfCheckListItemHolder;
import com.lorrolor.scg.recycler.FlexAdapter;
import com.lorrolor.scg.recycler.RendererFactory;

import com.lorrolor.scg.net.dao.BoilerPoll;
import com.lorrolor.scg.net.dao.BoilerResult;
import com.lorrolor.scg.net.dao.RangePoll;
import com.lorrolor.scg.net.dao.RangeResult;
import com.lorrolor.scg.net.dao.SelfCheckList;
import com.lorrolor.scg.net.dao.SelfSafetyImage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 자가 안전점검: gas range, then boiler, then the result. Opened by the page through openNativePage
 * with {"activity":"selfSafetyCheck", "contractNum", "videoUrl"} as the "data" extra. Each step
 * fragment hands its answers over through the Receive* interfaces and then sends "selfCheck",
 * which moves on to the next step. A step left with "none" keeps no answers, and the result
 * leaves it out.
 */
public class SelfSafetyCheckActivity extends BaseActivity implements View.OnClickListener,
        SelfCheckGasrangeFragment.ReceiveRangeData,
        SelfCheckBoilerFragment.ReceiveBoilerData,
        SelfCheckResultFragment.ReceiveResultData {

    /**
     * Null when the extra is absent, is not valid JSON or lacks the key; given to the boiler step
     * and returned by getContractNum.
     */
    private String contractNum;
    /**
     * Null in the same cases, which makes openVideo start the player without a url.
     */
    private String videoUrl;

    /**
     * Steps in order; an index equal to its size selects the result screen.
     */
    private final ArrayList<SelfCheckList> checkLists = new ArrayList<>();
    /**
     * 0 is the range step, 1 the boiler step, 2 the result; a further broadcast at 2 gives 3,
     * which shows the result again.
     */
    private int checkIndex = 0;

    /**
     * Set by the range step's handler; null until it runs.
     */
    private RangeResult rangeResult;
    private ArrayList<RangePoll> rangePolls;
    /**
     * Set by the boiler step's handler; null until it runs.
     */
    private BoilerResult boilerResult;
    private BoilerPoll boilerPoll;
    /**
     * Images of all steps in arrival order, never cleared, so a repeated handler call appends
     * again.
     */
    private final List<SelfSafetyImage> selfSafetyImageList = new ArrayList<>();

    /**
     * Set only when the boiler step is shown; used by back presses and finishBoilerFragment.
     */
    private SelfCheckBoilerFragment boilerFragment;
    private FlexAdapter tabAdapter;
    private Button btnOption;
    // 보일러 단계별 점검 중 여부 (백키를 보일러 화면으로 전달)
    private boolean isBoilerPoll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_safety_check);

        if (getIntent().hasExtra("data")) {
            try {
                JSONObject data = new JSONObject(getIntent().getStringExtra("data"));
                // A null fallback keeps an absent key null rather than "".
                contractNum = data.optString("contractNum", null);
                videoUrl = data.optString("videoUrl", null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        TextView txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText("자가 안전점검");
        // The back button goes through onBackPressed, so it is routed the same way as the system
        // back key.
        findViewById(R.id.btnBack).setOnClickListener(this);

        btnOption = findViewById(R.id.btnOption);
        btnOption.setText("닫기");
        // Hidden until the boiler step calls setCloseBtn; it finishes the activity outright.
        btnOption.setVisibility(View.GONE);
        btnOption.setOnClickListener(this);

        // The value decides the fragment in showCheck; the name labels the tab and the fragment.
        checkLists.add(new SelfCheckList("가스레인지", "range"));
        checkLists.add(new SelfCheckList("보일러", "boiler"));

        // 단계 탭
        RendererFactory factory = new RendererFactory();
        factory.put(SelfCheckListItemHolder.class, R.layout.adapter_self_check_list);
        tabAdapter = new FlexAdapter(factory);
        for (SelfCheckList check : checkLists) {
            // One tab per step, none selected yet; showCheck marks the current one.
            tabAdapter.addItem(new SelfCheckListItem(check.getName(), false));
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(tabAdapter);

        // 카메라 화면이 떠 있는 동안에도 받도록 onCreate ~ onDestroy 동안 등록
        IntentFilter filter = new IntentFilter();
        filter.addAction("selfCheck");
        // Not exported, so only broadcasts sent from within the app reach it.
        ContextCompat.registerReceiver(this, broadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        showCheck();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    /**
     * Each "selfCheck" raises the index before redrawing, so showCheck always sees the step being
     * moved to.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("selfCheck".equals(intent.getAction())) {
                checkIndex++;
                showCheck();
            }
        }
    };

    private void showCheck() {
        // Every step starts outside boiler polling, with back handled normally and the close
        // button hidden.
        isBoilerPoll = false;
        btnOption.setVisibility(View.GONE);

        for (int i = 0; i < tabAdapter.getItemCount(); i++) {
            SelfCheckListItem tab = (SelfCheckListItem) tabAdapter.getItem(i);
            // At the result index no tab matches, so every tab ends unselected.
            tab.setIng(i == checkIndex);
            if (i == checkIndex) tabAdapter.addSelectItem(tab); else tabAdapter.removeSelectItem(tab);
            tabAdapter.notifyItemChanged(tab);
        }

        Fragment fragment;
        // Example: index 1 gives "boiler" and a new boiler fragment; index 2 equals the size and
        // gives the result.
        if (checkIndex < checkLists.size()) {
            SelfCheckList check = checkLists.get(checkIndex);
            if ("boiler".equals(check.getValue())) {
                boilerFragment = SelfCheckBoilerFragment.newInstance(this, check.getName(), check.getValue(), contractNum);
                fragment = boilerFragment;
            } else {
                fragment = SelfCheckGasrangeFragment.newInstance(this, check.getName(), check.getValue());
            }
        } else {
            // Answers are passed as they stand; fields no handler has set are passed as null.
            fragment = SelfCheckResultFragment.newInstance(this, "점검결과", "result", checkLists,
                    null, null, rangePolls, rangeResult, boilerPoll, boilerResult);
        }

        // 카메라 화면에서 돌아오기 전(상태 저장 후)에 바뀔 수 있으므로 commitAllowingStateLoss
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onRangeDataHandler(RangeResult rangeResult, ArrayList<RangePoll> rangePolls, SelfSafetyImage selfSafetyImage) {
        // A second call replaces the earlier answers, but its image is still appended.
        this.rangeResult = rangeResult;
        this.rangePolls = rangePolls;
        if (selfSafetyImage != null) {
            selfSafetyImageList.add(selfSafetyImage);
        }
    }

    @Override
    public void onBoilerDataHandler(BoilerResult boilerResult, BoilerPoll boilerPoll, List<SelfSafetyImage> selfSafetyImageList) {
        this.boilerResult = boilerResult;
        this.boilerPoll = boilerPoll;
        // The list must not be null; all of its images are appended after any range image.
        this.selfSafetyImageList.addAll(selfSafetyImageList);
    }

    // 보일러 첫 점검 단계에서 뒤로: 촬영 화면으로 돌아간다
    @Override
    public void finishBoilerFragment() {
        isBoilerPoll = false;
        btnOption.setVisibility(View.GONE);
        // boilerFragment is dereferenced unchecked, so this must only come from the boiler step.
        boilerFragment.boilerInitial();
    }

    @Override
    public void setCloseBtn() {
        // From here back presses go to the boiler fragment and the close button shows, until
        // finishBoilerFragment or the next showCheck resets both.
        isBoilerPoll = true;
        btnOption.setVisibility(View.VISIBLE);
    }

    /**
     * Without a url the player starts from a bare intent.
     */
    @Override
    public void openVideo() {
        // 영상 주소가 없으면 플레이어가 안내 후 닫힌다
        startActivity(videoUrl != null ? VideoPlayerActivity.Companion.makeIntent(this, videoUrl) : new Intent(this, VideoPlayerActivity.class));
    }

    @Override
    public List<SelfSafetyImage> getSelfSafetyImageList() {
        // The field itself is returned, so callers see and change the same list.
        return selfSafetyImageList;
    }

    @Override
    public String getContractNum() {
        return contractNum;
    }

    @Override
    public void onBackPressed() {
        // While the boiler step polls, back is handed to it instead of leaving the activity.
        if (isBoilerPoll && boilerFragment != null) {
            boilerFragment.onBackHandler();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnOption:
                // Closes the whole check without going back a step.
                finish();
                break;
        }
    }
}
