/*
 * Shows a notice screen built from intent extras: a company code, a message, start and end
 * datetimes, and a leave flag. onCreate copies the extras into fields and hides the date rows when
 * there is no start date, then initUi binds the views and fills them from those fields. A null or
 * "0" company gives a general title, with a close image shown only in the leave case. Any other
 * company gets a title looked up in the stored company code/name list, plus a button that
 * broadcasts inside the app and closes. The back key is ignored, and onDestroy clears
 * ResponseCodeHelper.isLeaveMulti.
 */
package com.lorrolor.scg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrolor.scg.data.UserData;
import com.lorrolor.scg.util.DateHelper;
import com.lorrolor.scg.util.ResponseCodeHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotExtendedActivity extends BaseActivity {

    /**
     * A null company and this code both select the general variant in initUi, which has no company
     * lookup.
     */
    private static final String ALL_COMPANY_CODE = "0";
    private static final String EXTRA_END_DATETIME = "endDatetime";
    private static final String EXTRA_START_DATETIME = "startDatetime";
    private static final String EXTRA_MESSAGE = "message";
    private static final String EXTRA_COMPANY = "company";
    private static final String EXTRA_IS_LEAVE = "isLeave";
    private TextView message;
    private Button choiceBtn;
    private TextView title;
    private LinearLayout hiddenGroup;
    private List<String> companyCode;
    private List<String> companyName;
    private TextView startDate;
    private TextView startTime;
    private TextView endTime;
    private TextView endDate;
    private String sDate;
    private String eDate;
    private String sTime;
    private String eTime;
    private String company;
    private String text;
    private boolean isLeave;
    private ImageView btnLeave;

    public static Intent makeIntent(Context context, boolean isLeave) {
        Intent it = new Intent(context, NotExtendedActivity.class);
        // Needed so callers can start this screen from a non-activity context, such as a service
        // or receiver.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra(EXTRA_IS_LEAVE, isLeave);
        return it;
    }

    /**
     * The start and end datetimes are each parsed twice in onCreate, once for the date part and
     * once for the time part.
     */
    public static Intent makeIntent(Context context, String company, String message, String startDatetime, String endDatetime, boolean isLeave) {
        final Intent itnt = new Intent(context, NotExtendedActivity.class);
        itnt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        itnt.putExtra(EXTRA_COMPANY, company);
        itnt.putExtra(EXTRA_MESSAGE, message);
        itnt.putExtra(EXTRA_START_DATETIME, startDatetime);
        itnt.putExtra(EXTRA_END_DATETIME, endDatetime);
        itnt.putExtra(EXTRA_IS_LEAVE, isLeave);
        return itnt;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_not_extended);

        // 넘어온 Intent 데이터
        final Intent it = getIntent();

        if (it != null) {

            if (it.hasExtra(EXTRA_COMPANY)) company = it.getStringExtra(EXTRA_COMPANY);
            // String.valueOf turns a null extra into the text "null", so text is never null once
            // this branch runs.
            if (it.hasExtra(EXTRA_MESSAGE)) text = String.valueOf(it.getStringExtra(EXTRA_MESSAGE));
            else {
                text = getString(R.string.text_510_1);
            }
            // The date and the time both come from the same extra, through the yyyyMMdd helpers
            // here and the HHmm helpers below; each field stays null when its extra is absent.
            if (it.hasExtra(EXTRA_START_DATETIME)) sDate = DateHelper.yyyyMMddToDate(DateHelper.yyyyMMddToString(it.getStringExtra(EXTRA_START_DATETIME)));
            if (it.hasExtra(EXTRA_END_DATETIME)) eDate = DateHelper.yyyyMMddToDate(DateHelper.yyyyMMddToString(it.getStringExtra(EXTRA_END_DATETIME)));
            if (it.hasExtra(EXTRA_START_DATETIME)) sTime = DateHelper.HHmmToDate(DateHelper.HHmmToString(it.getStringExtra(EXTRA_START_DATETIME)));
            if (it.hasExtra(EXTRA_END_DATETIME)) eTime = DateHelper.HHmmToDate(DateHelper.HHmmToString(it.getStringExtra(EXTRA_END_DATETIME)));
            if (it.hasExtra(EXTRA_IS_LEAVE)) isLeave = it.getBooleanExtra(EXTRA_IS_LEAVE, false);
        }

        // 점검 시간이 없을 경우
        if(sDate == null){
            // 날짜와 시간이 없는 영역 지우기
            findViewById(R.id.fromGroup).setVisibility(View.GONE);
            findViewById(R.id.toGroup).setVisibility(View.GONE);
        }

        // Runs after the sDate check, so initUi sees the fields already filled.
        initUi();
    }

    private void initUi() {

        title = findViewById(R.id.title);
        message = findViewById(R.id.message);
        startDate = findViewById(R.id.startDate);
        startTime = findViewById(R.id.startTime);
        endDate = findViewById(R.id.endDate);
        endTime = findViewById(R.id.endTime);
        choiceBtn = findViewById(R.id.choiceBtn);
        hiddenGroup = findViewById(R.id.hiddenGroup);
        btnLeave = findViewById(R.id.btnLeave);

        // 회사 코드별 필터링
        if (company == null || company.equals(ALL_COMPANY_CODE)) {
            hiddenGroup.setVisibility(View.GONE);
            title.setText(getString(R.string.text_510_title1));

            // The leave text set here replaces the message taken from the intent, because
            // message.setText(text) runs only at the end of initUi.
            if (isLeave) {
                text = "점검 중에는 탈퇴가 불가합니다. \n점검이 끝난 후 시도해 주시기 바랍니다.";
                btnLeave.setVisibility(View.VISIBLE);
                btnLeave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        } else {
            try {
                // 계열사 이름 리스트 생성
                final JSONArray companyCodeList = new JSONArray(UserData.getCompanyCodeNameList(NotExtendedActivity.this));
                companyCode = new ArrayList<>();
                companyName = new ArrayList<>();
                for (int i = 0; i < companyCodeList.length(); i++) {
                    final JSONObject jsonObject = companyCodeList.getJSONObject(i);
                    companyCode.add(jsonObject.names().getString(0));
                    companyName.add(jsonObject.getString(jsonObject.names().getString(0)));
                    if (company.equals(jsonObject.names().getString(0))) {
                        title.setText(String.format(getString(R.string.text_510_title), jsonObject.getString(jsonObject.names().getString(0))));
                    }
                }
                hiddenGroup.setVisibility(View.VISIBLE);

                choiceBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 알림 데이터 전달
                        Intent intent = new Intent("broadcastNotExtended");
                        intent.putExtra("notExtended", "0");
                        // Limiting the broadcast to this package means only receivers inside the
                        // app get the "notExtended" extra.
                        intent.setPackage(getPackageName());
                        sendBroadcast(intent);
                        finish();
                    }
                });
            } catch (Exception e) {
                // A parse failure is only logged, so the title and hidden group may keep their
                // layout state.
                e.printStackTrace();
            }
        }

        if (sDate != null) startDate.setText(sDate);

        if (eDate != null) {
            //시작날짜와 끝나는 날짜가 같으면 종료 날짜는 지운다
            if (Objects.equals(sDate, eDate)) {
                endDate.setVisibility(View.GONE);
                endTime.setVisibility(View.GONE);
            } else {
                endDate.setText(eDate);
            }
        }

        if (sTime != null) {
            //시작날짜와 끝나는 날짜가 같으면 끝나는 시간을 추가한다
            if (Objects.equals(sDate, eDate)) {
                // Same-day example: sTime "09:00" and eTime "18:00" give the formatted start text
                // followed by " 18:00" on one line.
                startTime.setText(String.format(getString(R.string.text_510_3), sTime) + " " + eTime);
            } else {
                startTime.setText(String.format(getString(R.string.text_510_3), sTime));
            }
        }

        if (eTime != null) endTime.setText(eTime);

        message.setText(text);
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared on every destroy, including rotation, not only when the screen is finished.
        ResponseCodeHelper.isLeaveMulti = false;
    }
}
