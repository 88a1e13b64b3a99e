/*
 * Shows an incoming push notice as a borderless, full-screen dialog built from the intent extras
 * that makeIntent packs. onCreate reads those extras into fields, fills the texts, and picks one
 * or two buttons depending on whether a usable link is present. Both buttons share one listener.
 * Cancel sends a request whose result is ignored and closes the dialog. Submit removes the
 * notification and routes the link to the dialer, a browser or PushUrlControlActivity, then closes
 * the dialog.
 */
package com.lorrolor.scg;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lorrolor.scg.net.Api;
import com.lorrolor.scg.util.DisplayUtil;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlertDialogActivity extends Activity {

    private static final String EXTRA_NOTICE_MESSAGE = "notiMessage";
    private static final String EXTRA_NOTICE_TITLE = "notiTitle";
    private static final String EXTRA_NOTICE_LINK = "link";
    private static final String EXTRA_NOTICE_PUSH_ID = "pushId";
    private static final String EXTRA_NOTICE_TYPE = "type";
    private static final String EXTRA_NOTICE_COMPANY = "company";

    private String notiMessage;
    private String notiTitle;
    private String link;
    private String pushId;
    /**
     * Read from the extras and later passed to NotificationManager.cancel as the notification id.
     * If the extra is absent it stays 0.
     */
    private int type;
    private String company;

    private int uiOption;
    private View decorView;
    private Handler handler;

    /**
     * The extra keys are the same constants that onCreate reads back. A null string argument is
     * stored as null, so the matching field in onCreate stays null.
     */
    public static Intent makeIntent(Context context, String notiMessage, String notiTitle, String link, String pushId, int type, String company) {
        Intent intent = new Intent(context, AlertDialogActivity.class);
        intent.putExtra(EXTRA_NOTICE_MESSAGE, notiMessage);
        intent.putExtra(EXTRA_NOTICE_TITLE, notiTitle);
        intent.putExtra(EXTRA_NOTICE_LINK, link);
        intent.putExtra(EXTRA_NOTICE_PUSH_ID, pushId);
        intent.putExtra(EXTRA_NOTICE_TYPE, type);
        intent.putExtra(EXTRA_NOTICE_COMPANY, company);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView because window features cannot be requested once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 타이틀바 없앰.

        Intent intent = getIntent();

        // Each field is set only when its extra exists. Missing strings stay null and a missing
        // type stays 0.
        if (intent != null) {
            if (intent.hasExtra(EXTRA_NOTICE_MESSAGE))
                notiMessage = intent.getStringExtra(EXTRA_NOTICE_MESSAGE);

            if (intent.hasExtra(EXTRA_NOTICE_TITLE))
                notiTitle = intent.getStringExtra(EXTRA_NOTICE_TITLE);

            if (intent.hasExtra(EXTRA_NOTICE_LINK))
                link = intent.getStringExtra(EXTRA_NOTICE_LINK);

            if (intent.hasExtra(EXTRA_NOTICE_PUSH_ID))
                pushId = intent.getStringExtra(EXTRA_NOTICE_PUSH_ID);

            if (intent.hasExtra(EXTRA_NOTICE_TYPE))
                type = intent.getIntExtra(EXTRA_NOTICE_TYPE, 0);

            if (intent.hasExtra(EXTRA_NOTICE_COMPANY))
                company = intent.getStringExtra(EXTRA_NOTICE_COMPANY);
        }

        setContentView(R.layout.activity_alertdialog);

        // 제목설정
        if (company == null) company = "0";
        // A missing company has just been replaced by "0", so the name lookup never receives null.
        // The resolved name then builds the push title text.
        String setCompanyName = DisplayUtil.getCompanyName(this, company);
        String strNoti = DisplayUtil.getPushTitle(this, setCompanyName);

        TextView txtPushTitle = findViewById(R.id.pushTitle);
        TextView txtMessage = findViewById(R.id.message);
        TextView txtTitle = findViewById(R.id.title);

        txtPushTitle.setText(strNoti);

        // For a blank message the layout's own text is left in place. The title view is made
        // visible only when the title is non-blank.
        if (!StringUtils.isBlank(notiMessage)) {
            txtMessage.setText(notiMessage);
        }

        if (!StringUtils.isBlank(notiTitle)) {
            txtTitle.setVisibility(View.VISIBLE);
            txtTitle.setText(notiTitle);
        }

        Button cancelBtn = findViewById(R.id.cancel);
        Button submitBtn = findViewById(R.id.submit);

        // Both buttons get their own listener instance, but the same class handles both and
        // branches on the clicked view's id.
        cancelBtn.setOnClickListener(new SubmitOnClickListener());
        submitBtn.setOnClickListener(new SubmitOnClickListener());

        // 상태바 없애기 (Window Fullscreen)
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // check link
        if (StringUtils.isEmpty(link) || StringUtils.equalsIgnoreCase("null", link)) {
            // An empty link, or the literal text "null" in any case, gives submit nothing to open.
            // Submit is removed and cancel takes the background with both corners rounded.
            submitBtn.setVisibility(View.GONE);
            cancelBtn.setBackgroundResource(R.drawable.popup_bg_left_right);
        } else {
            cancelBtn.setBackgroundResource(R.drawable.popup_bg_left);
            submitBtn.setBackgroundResource(R.drawable.popup_bg_right);
        }

        // 탑바, 네비게이션바 없애기
        decorView = getWindow().getDecorView();

        // Starts from the current flags and ORs in each hiding flag only on API levels that define
        // it. On API 19 and later all three flags are set.
        uiOption = getWindow().getDecorView().getSystemUiVisibility();

        if (Build.VERSION.SDK_INT >= 14) {

            uiOption |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        }

        if (Build.VERSION.SDK_INT >= 16) {

            uiOption |= View.SYSTEM_UI_FLAG_FULLSCREEN;

        }

        if (Build.VERSION.SDK_INT >= 19) {

            uiOption |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        }

        // Hides the navigation and status bars. The sticky immersive flag lets a swipe show them
        // briefly without clearing this setting.
        decorView.setSystemUiVisibility(uiOption);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private class SubmitOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                // Sends the request without waiting for it. Both callbacks are empty and finish
                // runs straight away, so the outcome never reaches this screen.
                case R.id.cancel: // 조회 함수
                    Api.getService(AlertDialogActivity.this, Api.AccountService.class)
                            .accessDatetime()
                            .enqueue(new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call, Response<String> result) {

                                }

                                @Override
                                public void onFailure(Call<String> call, Throwable t) {
                                }
                            });

                    finish();
                    // Activity 종료
                    break;

                case R.id.submit: // 해당 function (웹페이지, 앱 전용페이지, 딥링크) 동작
                    // Cancels the notification whose id equals the type extra.
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    notificationManager.cancel(type);

                    Uri mUri = Uri.parse(link);
                    if ("tel".equals(mUri.getScheme())) {

                        Uri uri = Uri.parse("tel:" + mUri.getHost());
                        Intent mIntent = new Intent(Intent.ACTION_DIAL, uri);
                        startActivity(mIntent);
                    } else if (StringUtils.contains(mUri.getScheme(), "http") || "https".equals(mUri.getScheme())) {

                        Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(Uri.parse(link))));
                        startActivity(mIntent);

                    } else startActivity(PushUrlControlActivity.makeIntent(AlertDialogActivity.this, link, pushId));

                    // Closes the dialog after whichever activity was launched.
                    finish();

                    break;
            }


        }
    }
}
