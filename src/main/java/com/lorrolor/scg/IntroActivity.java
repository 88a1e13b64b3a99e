/*
 * Acts as the entry screen. On every onStart it starts a background check for a status notice
 * window. If a network is active, it also routes the user to the next screen based on the launch
 * intent's URI. Below API level 23 the routing waits until the user taps the alert's button;
 * otherwise it runs at once. clearData sends the user to MainActivity when there is no URI or the
 * scheme does not match. Otherwise it opens PushUrlControlActivity, sometimes after setting the
 * header interceptor's company code from the URI host, and it always finishes afterwards. The
 * status check runs on its own thread, so its screen can open before or after the routed one.
 */
package com.lorrolor.scg;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.lorrolor.scg.data.UserData;
import com.lorrolor.scg.data.Urls;
import com.lorrolor.scg.net.interceptor.InsertHeaderInterceptor;
import com.lorrolor.scg.util.AlertHelper;
import com.lorrolor.scg.util.DateHelper;
import com.lorrolor.scg.util.LocalJsonParser;
import com.lorrolor.scg.util.ResponseCodeHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Intro Activity
 * <p>
 * 최초 Intro 화면
 */
public class IntroActivity extends BaseActivity {

    @Override
    protected void onStart() {
        super.onStart();

        // Starts a new thread on each onStart, so the check repeats whenever the screen starts
        // again. Nothing orders it against the routing below.
        new Thread(()->{checkNotExtended();}).start();
        // 네트워크 연결 여부 확인
        if (!isNetworkConnected()) {
            // When offline, only the network error handler runs and no next screen is started.
            ResponseCodeHelper.networkError(this);

        } else {
            final Intent intent = getIntent();
            // SDK version 확인
            if (Build.VERSION.SDK_INT < 23) {
                // version 6.0 미만일 때 안내 메시지 표시 후 진행
                AlertHelper.showMessage(this, getString(R.string.android_os),
                        new AlertHelper.Button(ContextCompat.getColor(this, R.color.pColorBlue), getString(R.string.label_enter), new AlertHelper.OnClickListener() {
                            @Override
                            public void onClick(AlertDialog dialog) {
                                // Routing is deferred until the dialog button is pressed, which is
                                // why intent is declared final for use inside the anonymous
                                // listener.
                                clearData(intent);
                                dialog.cancel();
                            }
                        })
                );

            } else {    // version 6.0 이상

                clearData(intent);
            }
        }
    }

    /**
     * 상태 json의 from ~ to 구간 안에 현재 시각이 있으면 안내 화면을 띄운다
     */
    private void checkNotExtended(){
        try{
            String urlStat = Urls.STATUS_URL;
            JSONObject json = null;

            // Reads the status text from Urls.STATUS_URL. A null result means no notice is shown.
            String statusOnly = LocalJsonParser.readJSONFile(urlStat);

            if(statusOnly != null){
                json = new JSONObject(statusOnly);
                // A missing key or text that does not match this format throws, and the catch
                // below ends the check without showing anything.
                SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );

                Date from = dateFormat.parse( json.getString("from") );
                Date to = dateFormat.parse( json.getString("to") );

                Date currentDatetime = new Date();
                // Both bounds are strict. For example, with from 10:00:00 and to 12:00:00, a
                // current time of 11:00:00 opens the notice, but exactly 10:00:00 does not.
                if( from.before(currentDatetime) && to.after(currentDatetime)){
                    Intent intent = NotExtendedActivity.makeIntent(this,
                                                "0",
                                                json.getString("message"),
                                                DateHelper.dateToFullString(from),
                                                DateHelper.dateToFullString(to),
                                        false);

                    startActivity(intent);
                }
            }

        }catch (Exception e){
            // 상태 정보를 가져오지 못하면 무시
        }
    }

    /**
     * intent의 uri에 따라 다음 화면을 띄운 후 종료
     *
     * @param intent 진입 intent
     */
    private void clearData(Intent intent) {
        // Check uri path

        if (intent == null || intent.getData() == null) {   // intent, uri가 없을 경우.
            //특정 경로 없으면 정상 사용 가능하게.
            startActivity(new Intent(this, MainActivity.class));

        } else {
            // uri가 있을 경우.
            final Uri uri = intent.getData();

            // scheme 체크
            if (uri.getScheme() == null
                    || !uri.getScheme().contains(getString(R.string.app_scheme))) {
                // The scheme is matched by substring with contains, so any scheme that contains
                // app_scheme counts as the app's own. A missing scheme also falls through to the
                // main screen.
                startActivity(new Intent(this, MainActivity.class));
            } else {
                // host가 gaslock인 경우

                if (uri.getHost() != null && uri.getHost().contains("gaslock")) {
                    // Passes the path with the query appended when one exists. For example, path
                    // /a with query b=1 becomes "/a?b=1".
                    Intent activityIntent = PushUrlControlActivity.makeIntent(this, uri.getQuery() == null ? uri.getPath() : uri.getPath() + "?" + uri.getQuery());
                    startActivity(activityIntent);
                } else {
                    // The host is read as a company code. A host of 0 uses the stored company
                    // code, and any other number is kept as the raw string, so "007" is stored as
                    // "007". A non-numeric or null host makes parseInt throw, which leaves the
                    // code unchanged.
                    String schemeMachine = uri.getHost();

                    try {
                        if (Integer.parseInt(schemeMachine) == 0) {
                            InsertHeaderInterceptor.DIRECT_URL_COMPANY_CODE = UserData.getCompanyCode(this);
                        } else {
                            InsertHeaderInterceptor.DIRECT_URL_COMPANY_CODE = schemeMachine;
                        }
                    } catch (NumberFormatException e) {
                        /* ignore */
                        e.getLocalizedMessage();
                    }

                    // The whole URI string is forwarded whether or not the company code was set.
                    Intent activityIntent = PushUrlControlActivity.makeIntent(this, String.valueOf(intent.getData()), null);
                    startActivity(activityIntent);
                }
            }
        }

        // Runs after every branch, so this screen never stays on the back stack once routing is
        // done.
        finish();
    }


    /**
     * 네트워크 연결 여부 확인
     *
     * @return true : 연결 / false : 오프라인
     */
    private boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any active network counts as connected, whether or not it can actually reach the
        // internet.
        return manager.getActiveNetworkInfo() != null;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
