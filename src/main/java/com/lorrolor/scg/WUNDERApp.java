package com.lorrolor.scg;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.webkit.WebView;

import com.google.firebase.FirebaseApp;
import com.lorrolor.scg.data.UserData;
import com.lorrolor.scg.net.Api;
import com.lorrolor.scg.net.dao.CashProfile;
import com.lorrolor.scg.util.StaticFinalCollection;
import com.lorrolor.scg.util.StatusHelper;
import com.lorrolor.scg.util.TrackerHelper;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WUNDERApp extends Application {

    public static boolean DEBUG = false;
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Urls 는 클래스 로드 때 이 context 를 읽는다
        appContext = getApplicationContext();
        DEBUG = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        FirebaseApp.initializeApp(this);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public boolean isLoggedIn() {
        return UserData.getUserToken(this) != null;
    }

    /**
     * Ends the session only: the token and the member number. Other preferences and cookies stay.
     */
    public void logout() {
        UserData.setUserToken(this, null);
        UserData.setUserId(this, -1);
    }

    // 초기정보 전달
    public void setInitInfo(Activity activity, WebView webView) {
        JSONObject info = new JSONObject();
        try {
            info.put("usrno", UserData.getUserId(activity));
            info.put("token", UserData.getUserToken(activity));
            info.put("companyCode", UserData.getCompanyCode(activity));
            info.put("adid", UserData.getAdId(activity));
            info.put("pushToken", UserData.getUserFKey(activity));
            info.put("appVersion", UserData.XVERSION);
            info.put("osVersion", Build.VERSION.RELEASE);
            info.put("deviceName", Build.MODEL);
            info.put("vibrateYN", UserData.getVibrateYn(activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StaticFinalCollection.dispatchEventToApp(webView, StaticFinalCollection.EVENT_NAME_SET_INIT_INFO, info.toString());
    }

    // 캐시 회원 정보
    public void cashProfile(final Activity activity) {
        if (!isLoggedIn()) {
            return;
        }
        Api.getCashService(activity, Api.CashService.class).cashProfile().enqueue(new Callback<CashProfile>() {
            @Override
            public void onResponse(Call<CashProfile> call, Response<CashProfile> response) {
                CashProfile profile = response.body();
                if (StatusHelper.isSuccess(response) && profile != null) {
                    UserData.setFirebaseGender(activity, profile.getGender());
                    UserData.setFirebaseAgeGroup(activity, profile.getAgeGroup());
                    UserData.setCashFirstLogin(activity, profile.isFirstLogin());
                    UserData.setContractsLength(activity, profile.isContractsLength());
                }
            }

            @Override
            public void onFailure(Call<CashProfile> call, Throwable t) {
                TrackerHelper.getInstance().sendError(activity, "cashProfileOnFailure");
            }
        });
    }
}
