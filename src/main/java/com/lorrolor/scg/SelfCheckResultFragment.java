/*
 * Shows the outcome of a self safety check as a list and uploads the answers. newInstance packs
 * the check list into the arguments, along with whichever of the meter, range and boiler poll and
 * result pairs exist. onCreateView reads them back. When no result exists, it shows a message and
 * closes the host; otherwise initUi builds the adapter, and setData turns each answer into a
 * result row and counts the "N" answers. sendResult then posts the answers, the host's images and
 * device details, and each outcome of that call ends in resultView, which fills the list. The row
 * click handler offers dialing, a maker phone chooser and a reservation broadcast.
 */
package com.lorrolor.scg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrolor.scg.adapter.SelfCheckResultItem;
import com.lorrolor.scg.adapter.SelfCheckResultItemHolder;
import com.lorrolor.scg.adapter.SelfCheckResultTitleItem;
import com.lorrolor.scg.adapter.SelfCheckResultTitleItemHolder;
import com.lorrolor.scg.adapter.SelfCheckResultTopItem;
import com.lorrolor.scg.adapter.SelfCheckResultTopItemHolder;
import com.lorrolor.scg.net.Api;
import com.lorrolor.scg.net.dao.BoilerCompany;
import com.lorrolor.scg.net.dao.BoilerPoll;
import com.lorrolor.scg.net.dao.BoilerResult;
import com.lorrolor.scg.net.dao.MeterPoll;
import com.lorrolor.scg.net.dao.MeterResult;
import com.lorrolor.scg.net.dao.RangePoll;
import com.lorrolor.scg.net.dao.RangeResult;
import com.lorrolor.scg.net.dao.SelfCheckList;
import com.lorrolor.scg.net.dao.SelfSafetyImage;
import com.lorrolor.scg.recycler.FlexAdapter;
import com.lorrolor.scg.recycler.OnItemClickEventHandler;
import com.lorrolor.scg.recycler.RendererFactory;
import com.lorrolor.scg.util.AlertHelper;
import com.lorrolor.scg.util.FileHelper;
import com.lorrolor.scg.util.MessageHelper;
import com.lorrolor.scg.util.ResponseCodeHelper;
import com.lorrolor.scg.util.TrackerHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment that owns the result list and its clicks; it expects to be created through newInstance
 * so that its arguments hold the check data.
 */
public class SelfCheckResultFragment extends Fragment implements View.OnClickListener {

    private Context mContext;
    private Activity ACTIVITY;
    private View view;

    private ArrayList<SelfCheckList> checkLists;
    private ArrayList<MeterPoll> meterPolls;
    private ArrayList<RangePoll> rangePolls;

    private RecyclerView resultRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private FlexAdapter listAdapter;

    private SelfCheckResultTopItem selfCheckResultTopItem;

    /**
     * Counters of "N" answers, filled by setData and passed to the top item. boilerCnt counts
     * every boiler "N", meterCnt counts only the first meter answer, and rangeGasCnt counts only
     * the second range answer.
     */
    private int boilerCnt = 0;
    private int rangeGasCnt = 0;
    private int meterCnt = 0;

    /**
     * etcCnt counts every meter and range "N" answer. With meter answers N,Y and range answers
     * Y,N,N it ends at 3, while meterCnt and rangeGasCnt are each 1.
     */
    private int etcCnt = 0;

    /**
     * Rows built by setData in poll order and kept here until resultView appends them under their
     * section titles.
     */
    private List<SelfCheckResultItem> meterResultItems = new ArrayList<>();
    private List<SelfCheckResultItem> rangeResultItems = new ArrayList<>();
    private List<SelfCheckResultItem> boilerResultItems = new ArrayList<>();

    private MeterResult meterResult;
    private RangeResult rangeResult;
    private BoilerResult boilerResult;

    /**
     * Starts empty so the upload loop in sendResult adds no parts when the host does not supply
     * images.
     */
    private List<SelfSafetyImage> safetyImageList = new ArrayList<>();
    private String contractNum;

    private BoilerPoll boilerPoll;

    // RecyclerView Item Click Event
    protected OnItemClickEventHandler itemEventHandler = new OnItemClickEventHandler() {

        @Override
        public void onItemClick(Object value, View clicked) {
        }

        @Override
        public void onItemLongClick(Object value, View clicked) {
        }

        // Dispatches on the id of the child view clicked inside a row; value is not read.
        @Override
        public void onChildViewClick(Object value, View clicked, int targetId) {
            Intent intent;
            switch (targetId) {
                case R.id.btn:
                    // ACTION_DIAL only opens the dialer with the number filled in, so the user
                    // still places the call and no call permission is needed.
                    intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:1500-0000"));
                    startActivity(intent);
                    break;

                case R.id.btn1:
                    TrackerHelper.getInstance().nativeSend(ACTIVITY, "요금", "자가_안전점검_전화연결", "C");
                    List<BoilerCompany> boilerCompanies = new ArrayList<>();
                    boilerCompanies.add(new BoilerCompany("경동나비엔", "1588-1144"));
                    boilerCompanies.add(new BoilerCompany("귀뚜라미 보일러", "1588-9000"));
                    boilerCompanies.add(new BoilerCompany("대성쎌틱에너시스", "1588-8577"));
                    boilerCompanies.add(new BoilerCompany("롯데기공", "1588-8888"));
                    boilerCompanies.add(new BoilerCompany("린나이코리아", "1544-3651"));

                    // Each company whose name contains the maker name from the boiler result is
                    // flagged and swapped to index 0. For example, a match at index 3 trades
                    // places with the first entry. Collections.swap only sets elements, so the
                    // for-each loop keeps running, and if several names match, the last match ends
                    // up first.
                    for (BoilerCompany boiler : boilerCompanies) {
                        if (boiler.getCompany().contains(boilerResult.getAiMakerNm())) {
                            boiler.setAiMakerNm(true);
                            Collections.swap(boilerCompanies, 0, boilerCompanies.indexOf(boiler));
                        }
                    }
                    // The position passed back indexes this reordered list, so the message and the
                    // dial intent use the company shown at that row.
                    MessageHelper.bottomLabelAlert(
                            ACTIVITY,
                            getString(R.string.label_choice),
                            boilerCompanies,
                            new MessageHelper.IBottomSheetItemClick() {
                                @Override
                                public void onClick(int position) {
                                    AlertHelper.showMessage(
                                            ACTIVITY,
                                            String.format(getString(R.string.self_check_phone_popup_message),
                                                    boilerCompanies.get(position).getCompany(),
                                                    boilerCompanies.get(position).getTellNumber()),
                                            new AlertHelper.Button(ContextCompat.getColor(ACTIVITY, R.color.text_838383), getString(R.string.label_no)),
                                            new AlertHelper.Button(ContextCompat.getColor(ACTIVITY, R.color.pColorBlue), getString(R.string.label_yes), new AlertHelper.OnClickListener() {
                                                @Override
                                                public void onClick(AlertDialog dialog) {
                                                    dialog.cancel();
                                                    // The dialer opens only after the yes button is
                                                    // pressed; the no button just closes the dialog.
                                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+boilerCompanies.get(position).getTellNumber()));
                                                    startActivity(intent);
                                                }
                                            })
                                    );
                                }
                            }
                    );
                    break;
                case R.id.btn2://예약하기
                    TrackerHelper.getInstance().nativeSend(ACTIVITY, "요금", "자가_안전점검_예약하기", "C");
                    // Asks another part of the app, through a broadcast with the "moveUrl" action,
                    // to open the reservations path. setPackage limits delivery to this app's own
                    // receivers, and the host is finished right after sending.
                    intent = new Intent("moveUrl");
                    intent.putExtra("url", "/reservations");
                    intent.setPackage(ACTIVITY.getPackageName());
                    ACTIVITY.sendBroadcast(intent);
                    ACTIVITY.finish();
                    break;
            }
        }

        @Override
        public void onChildViewLongClick(Object value, View clickedView, int targetId) {
        }
    };


    /**
     * Meter, range and boiler data are stored only when their result is non-null, so onCreateView
     * reads null for any section that was not checked. Each poll list travels with its result.
     */
    public static final SelfCheckResultFragment newInstance(
            Activity ac, String name, String value,
            ArrayList<SelfCheckList> chcekList,
            ArrayList<MeterPoll> meterPollList, MeterResult meterResult,
            ArrayList<RangePoll> rangePollList, RangeResult rangeResult,
            BoilerPoll boilerPoll, BoilerResult boilerResult) {

        SelfCheckResultFragment resultFragment = new SelfCheckResultFragment();
        // ACTIVITY is not stored in the arguments Bundle. onCreateView sets it again from the
        // host, so an instance recreated by the system has it set as well.
        resultFragment.ACTIVITY = ac;
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("value", value);
        bundle.putParcelableArrayList("checkList", chcekList);
        if (meterResult != null) {
            bundle.putParcelableArrayList("meterPoll", meterPollList);
            bundle.putSerializable("meterResult", meterResult);
        }
        if (rangeResult != null) {
            bundle.putParcelableArrayList("rangePoll", rangePollList);
            bundle.putSerializable("rangeResult", rangeResult);
        }
        if (boilerResult != null) {
            bundle.putSerializable("boilerPoll", boilerPoll);
            bundle.putSerializable("boilerResult", boilerResult);
        }
        resultFragment.setArguments(bundle);
        return resultFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_self_result, container, false);
        mContext = getActivity().getApplicationContext();
        ACTIVITY = getActivity();

        // Each key is read on its own; a key missing from the Bundle leaves its field null.
        if (getArguments() != null)
            checkLists = getArguments().getParcelableArrayList("checkList");

        if (getArguments() != null)
            meterPolls = getArguments().getParcelableArrayList("meterPoll");

        if (getArguments() != null)
            rangePolls = getArguments().getParcelableArrayList("rangePoll");

        if (getArguments() != null)
            boilerPoll = (BoilerPoll) getArguments().getSerializable("boilerPoll");

        if (getArguments() != null)
            meterResult = (MeterResult) getArguments().getSerializable("meterResult");

        if (getArguments() != null)
            rangeResult = (RangeResult) getArguments().getSerializable("rangeResult");

        if (getArguments() != null)
            boilerResult = (BoilerResult) getArguments().getSerializable("boilerResult");


        // With no result at all there is nothing to list or upload, so the message's confirm
        // button closes the host and initUi is never called.
        if (meterResult == null && rangeResult == null && boilerResult == null) {
            //점검결과가 하나도 없을 경우
            AlertHelper.showMessage(ACTIVITY,
                    "점검 대상이 없습니다.\n점검 항목 선택 후 다시 이용해 주세요.",
                    new AlertHelper.Button(ContextCompat.getColor(ACTIVITY, R.color.pColorBlue), getString(R.string.label_enter), new AlertHelper.OnClickListener() {
                        @Override
                        public void onClick(AlertDialog dialog) {
                            dialog.cancel();
                            ACTIVITY.finish();
                        }
                    }));
        } else {
            initUi();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, not only on first display.
        TrackerHelper.getInstance().nativeSend(ACTIVITY, "요금", "자가_안전점검_결과", "V");
    }

    /**
     * Sets up a vertical list with three row kinds, each holder class mapped to its layout, then
     * hands off to setData; rows are added only later, by resultView.
     */
    private void initUi() {
        resultRecyclerView = view.findViewById(R.id.resultRecyclerView);
        linearLayoutManager = new LinearLayoutManager(ACTIVITY);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        resultRecyclerView.setLayoutManager(linearLayoutManager);

        RendererFactory factory = new RendererFactory();
        factory.put(SelfCheckResultTopItemHolder.class, R.layout.adapter_self_check_result_top);
        factory.put(SelfCheckResultTitleItemHolder.class, R.layout.adapter_self_check_title_item);
        factory.put(SelfCheckResultItemHolder.class, R.layout.adapter_self_check_result);

        listAdapter = new FlexAdapter(factory);
        listAdapter.setOnItemClickEventHandler(itemEventHandler);

        resultRecyclerView.setAdapter(listAdapter);

        setData();
    }

    private void setData() {
        try {
            // Both values come from the host cast to SelfSafetyCheckActivity. If the host is
            // another class, the exception is swallowed, the images stay an empty list and
            // contractNum stays null.
            safetyImageList = ((SelfSafetyCheckActivity) ACTIVITY).getSelfSafetyImageList();
            contractNum = ((SelfSafetyCheckActivity) ACTIVITY).getContractNum();
        } catch (Exception e) {
        }

        // Result values are looked up by a one-based position matching the poll list order, so the
        // first poll pairs with getMeter(1) and the second with getMeter(2).
        int meterNum = 1;
        if (meterResult != null) {
            for (MeterPoll meter : meterPolls) {
                meterResultItems.add(new SelfCheckResultItem(meter.getText(), meterResult.getMeter(meterNum)));
                if (meterResult.getMeter(meterNum).equals("N")) {
                    if (meterNum == 1) meterCnt++;
                    etcCnt++;
                }
                meterNum++;
            }
        }
        int rangeNum = 1;
        if (rangeResult != null) {
            for (RangePoll range : rangePolls) {
                rangeResultItems.add(new SelfCheckResultItem(range.getText(), rangeResult.getRange(rangeNum)));
                if (rangeResult.getRange(rangeNum).equals("N")) {
                    if (rangeNum == 2) rangeGasCnt++;
                    etcCnt++;
                }
                rangeNum++;
            }
        }

        int boilerNum = 1;
        if (boilerResult != null) {
            // Boiler steps use the same one-based position, passed as a string key to getChkRslt.
            for (BoilerPoll.Steps steps : boilerPoll.getSteps()) {
                boilerResultItems.add(new SelfCheckResultItem(steps.getText(), boilerResult.getChkRslt(String.valueOf(boilerNum))));
                if (boilerResult.getChkRslt(String.valueOf(boilerNum)).equals("N")) {
                    boilerCnt++;
                }
                boilerNum++;
            }
        }


        // The top item takes the four counters and supplies the overall result code sent as
        // mChkRsltTot.
        selfCheckResultTopItem = new SelfCheckResultTopItem(ACTIVITY, boilerCnt, etcCnt, rangeGasCnt, meterCnt);

        sendResult(selfCheckResultTopItem.getChkRslt());
    }

    private void sendResult(String mChkRsltTot) {
        // Missing results are replaced with new instances so that every getter below can be called
        // for every section; this runs before resultView sees the fields.
        if (meterResult == null) meterResult = new MeterResult();
        if (rangeResult == null) rangeResult = new RangeResult();
        if (boilerResult == null) boilerResult = new BoilerResult();

        List<MultipartBody.Part> files = new ArrayList<>();
        // Each image from the host becomes one multipart part built from its name and file path.
        for (SelfSafetyImage image : safetyImageList) {
            files.add(FileHelper.getUpfileMultipartBody(image.getName(), new File(image.getFilePath())));
        }

        try {
            // Sends the contract number, maker name, overall result, each individual answer, the
            // Android release and the device model. Every branch below, including an exception
            // while building the call, ends in resultView, so the list appears whether or not the
            // upload succeeded.
            Api.getService(ACTIVITY, Api.BoilerService.class).boiler(
                    contractNum,
                    boilerResult.getAiMakerNm(),
                    mChkRsltTot,
                    meterResult.getmChkRslt1(),
                    meterResult.getmChkRslt2(),
                    rangeResult.getgChkRslt1(),
                    rangeResult.getgChkRslt2(),
                    rangeResult.getgChkRslt3(),
                    boilerResult.getbChkRslt1(),
                    boilerResult.getbChkRslt2(),
                    boilerResult.getbChkRslt3(),
                    boilerResult.getbChkRslt4(),
                    boilerResult.getbChkRslt5(),
                    boilerResult.getbChkRslt6(),
                    boilerResult.getbChkRslt7(),
                    String.valueOf(Build.VERSION.RELEASE),
                    Build.MODEL,
                    files
            ).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Only status 200 counts as success; any other code shows an error message and
                    // lists the results once the user confirms.
                    if (response.code() == 200) {
                        resultView();
                    } else {
                        AlertHelper.showMessage(ACTIVITY,
                                "처리 중 오류가 발생하여, 전송에 실패하였습니다.\n점검 결과는 결과 화면을 확인해 주세요.",
                                new AlertHelper.Button(ContextCompat.getColor(ACTIVITY, R.color.pColorBlue), getString(R.string.label_enter), new AlertHelper.OnClickListener() {
                                    @Override
                                    public void onClick(AlertDialog dialog) {
                                        dialog.cancel();
                                        resultView();
                                    }
                                }));
                    }
                    // closeProgress runs after the branch, so in the error case the message is
                    // already showing when the progress indicator closes.
                    MessageHelper.closeProgress();
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // On a transport failure the network error message is shown and the results
                    // are still listed.
                    MessageHelper.closeProgress();
                    ResponseCodeHelper.networkError(ACTIVITY, t);
                    resultView();
                }
            });
        } catch (Exception e) {
            // Builds the list even when the request could not be created or queued.
            resultView();
        }
    }

    /**
     * Adds the summary row first, then one titled section per check list entry, in that list's
     * order; names other than the three handled cases add nothing.
     */
    private void resultView() {
        listAdapter.addItem(selfCheckResultTopItem);
        for (SelfCheckList check : checkLists) {
            switch (check.getName()) {
                case "계량기":
                    if (meterResult != null) {
                        // After sendResult a missing result is an empty instance, so this test on
                        // the first stored answer is what decides whether the section is listed.
                        if (meterResult.getmChkRslt1() != null) {
                            listAdapter.addItem(new SelfCheckResultTitleItem(check.getName()));
                            addModel(meterResultItems);
                        }
                    }
                    break;
                case "가스레인지":
                    if (rangeResult != null) {
                        if (rangeResult.getgChkRslt1() != null) {
                            listAdapter.addItem(new SelfCheckResultTitleItem(check.getName()));
                            addModel(rangeResultItems);
                        }
                    }
                    break;
                case "보일러":
                    if (boilerResult != null) {
                        // The boiler section is keyed on the maker name rather than on a step
                        // answer.
                        if (boilerResult.getAiMakerNm() != null) {
                            listAdapter.addItem(new SelfCheckResultTitleItem(check.getName()));
                            addModel(boilerResultItems);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Appends the rows in list order right after the section title just added.
     */
    private void addModel(List<SelfCheckResultItem> modelList) {
        for (SelfCheckResultItem model : modelList) {
            listAdapter.addItem(model);
        }
    }

    /**
     * Finishes the host when the back button view is clicked; clicks on any other view are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBack) {
            ACTIVITY.finish();
        }
    }

    /**
     * Declares the two getters that setData reads from the host: the image list for the upload and
     * the contract number.
     */
    interface ReceiveResultData {
        List<SelfSafetyImage> getSelfSafetyImageList();

        String getContractNum();
    }
}
