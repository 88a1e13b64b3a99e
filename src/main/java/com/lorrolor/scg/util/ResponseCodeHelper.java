/*
 * Turns failed network calls into user-facing alerts and follow-up actions. totalError is the
 * entry point for an unsuccessful Response: after the isMulti guard it sends 400, 401 and 510 to
 * their own handlers and every other code to errorMessage. errorMessage reads the error JSON for a
 * message, placeholder values and server-defined buttons. networkError, serverError and
 * versionUpdate show fixed alerts. notExtendedError fetches maintenance details before opening the
 * maintenance screen, under its own isLeaveMulti guard. Alerts are shown by casting the given
 * Context to Activity, so callers that expect an alert must pass an Activity.
 */
package com.lorrolor.scg.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.lorrolor.scg.MainActivity;
import com.lorrolor.scg.NotExtendedActivity;
import com.lorrolor.scg.R;
import com.lorrolor.scg.data.UserData;
import com.lorrolor.scg.net.Api;
import com.lorrolor.scg.net.dao.MainIntenance;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.apache.commons.lang3.text.StrSubstitutor;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.helper.StringUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 케이스별 response 코드로 이벤트를 발생시키는 util
 * */
public class ResponseCodeHelper {
    /**
     * HTTP 426 Upgrade Required. errorMessage answers it with an in-app update instead of an
     * alert.
     */
    public static final int SC_UPGRADE_REQUIRE = 426;
    /**
     * HTTP 510 Not Extended, which totalError routes to notExtendedError and its maintenance
     * screen.
     */
    public static final int SC_NOT_EXTENDED = 510;

    /**
     * Shared guard so that only one error alert is up at a time. It is set before showing an alert
     * and cleared by alert button handlers and errorBtnClick, or at once when no alert comes.
     */
    public static boolean isMulti;
    /**
     * Guards the maintenance lookup; it is cleared when the lookup completes or cannot start.
     */
    public static boolean isLeaveMulti;

    //response 에러 함수
    public static void totalError(Context context, Response response) {
        // A null context returns before isMulti is touched, so a later error can still show its
        // alert.
        if (context == null)
            return;

        // While an alert from this class is up, further errors are dropped, not queued. The 400,
        // 401 and fallback branches leave isMulti set for their alert buttons to clear.
        if (!isMulti) {
            isMulti = true;

            if (response.code() == 400) {
                badRequestError(context);
            } else if (response.code() == 401) {
                unauthorizedError(context, response.errorBody());
            } else if (response.code() == SC_NOT_EXTENDED) {
                // The maintenance path shows no alert, so isMulti is cleared at once. Repeated
                // 510s are held back by isLeaveMulti instead.
                notExtendedError(context, false);
                isMulti = false;
            } else {
                errorMessage(context, response);
            }
        }
    }

    //서버 에러 함수 500
    public static void serverError(final Context context, int code) {
        if (!isMulti) {
            isMulti = true;

            // The status code is filled into the generic error text; for example, code 503 is
            // formatted into common_etc_error. The single button clears isMulti.
            AlertHelper.showMessage((Activity) context, String.format(context.getString(R.string.common_etc_error), code), new AlertHelper.Button(ContextCompat.getColor(context, R.color.pColorBlue), context.getString(R.string.label_enter), new AlertHelper.OnClickListener() {
                @Override
                public void onClick(AlertDialog dialog) {
                    isMulti = false;
                    dialog.cancel();
                }
            }));
        }
    }

    //Api 실행중 401 에러
    public static void unauthorizedError(final Context context, ResponseBody responseErrorBody) {
        final String code;

        JSONObject errorBodyDict = null;
        try {
            // The error body is read once as a string and parsed as JSON. A read or parse failure
            // leaves errorBodyDict null, and the code then stays null.
            errorBodyDict = new JSONObject(responseErrorBody.string());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // optString returns an empty string, not null, for a missing key. So once the body parses,
        // a body without a code yields an empty code.
        if (errorBodyDict != null && errorBodyDict.optString("code") != null)
            code = errorBodyDict.optString("code");
        else
            code = null;

        try {
            AlertHelper.showMessage((Activity) context, context.getString(R.string.common_error_auth), new AlertHelper.Button(ContextCompat.getColor(context, R.color.pColorBlue), context.getString(R.string.label_enter), new AlertHelper.OnClickListener() {
                @Override
                public void onClick(AlertDialog dialog) {
                    // Code null or "100" logs the user out, "110" does the locked logout, and
                    // "120" closes the screen. Any other code, including the empty one, only
                    // dismisses the alert.
                    if (code == null || code.equals("100"))
                        UserData.logout((Activity) context);

                    if ("110".equals(code)) {
                        UserData.lockLogout((Activity) context);
                    } else if ("120".equals(code)) {
                        ((Activity) context).finish();
                    }


                    isMulti = false;
                    dialog.cancel();
                }
            }));
        } catch (Exception ex) {
            try {
                // If the alert cannot be shown, the failure is reported to the tracker with the
                // user id appended. Any error from reporting is swallowed.
                TrackerHelper.getInstance().sendError((Activity) context, "401error" + UserData.getUserId(context));
            } catch (Exception ex2) {
            }
        }
    }

    //재요청 400 에러 case
    public static void badRequestError(Context context) {

        // Shows fixed bad-request text with one confirm button. The button clears the isMulti flag
        // that totalError set.
        AlertHelper.showMessage((Activity) context, context.getString(R.string.common_error_bad_request), new AlertHelper.Button(ContextCompat.getColor(context, R.color.pColorBlue), context.getString(R.string.label_enter), new AlertHelper.OnClickListener() {
            @Override
            public void onClick(AlertDialog dialog) {

                isMulti = false;
                dialog.cancel();
            }
        }));
    }


    //다양한 에러 error json 받아서 확인 - 공통 alert
    public static void errorMessage(Context context, Response response) {
        String responseErrorMessage = null;
        JSONObject errorBodyDict = null;

        // The outer catch clears isMulti, so a failure while building or showing the alert does
        // not block later alerts.
        try {
            List<AlertHelper.Button> buttonList = new ArrayList<>();
            try {
                // A missing error body leaves errorBodyDict null, so the message falls back to the
                // generic text with the status code.
                errorBodyDict = (response.errorBody() != null) ? new JSONObject(response.errorBody().string()) : null;
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // 426 is checked after the body has been read, so the body stream is already consumed
            // when the in-app update starts.
            if (response.code() == SC_UPGRADE_REQUIRE) {
                new InAppUpdateUtil(context).inAppUpdate(false);
                return;
            }
            if (errorBodyDict != null) {
                Map<String, Object> errorValueMap = null;
                if (errorBodyDict.has("message")) {
                    responseErrorMessage = errorBodyDict.optString("message");
                    // ERROR_MESSAGE_PARSER is a JSON string of placeholder values, and each of the
                    // four keys defaults to "-" when missing. For example, "Call
                    // ${callcenterTelephone}" with no such key becomes "Call -".
                    if (StaticFinalCollection.ERROR_MESSAGE_PARSER != null) {
                        try {
                            JSONObject errorMessageParser = new JSONObject(StaticFinalCollection.ERROR_MESSAGE_PARSER);
                            errorValueMap = new HashMap<>();
                            errorValueMap.put("companyName", (errorMessageParser.has("companyName")) ? errorMessageParser.getString("companyName") : "-");
                            errorValueMap.put("contractName", (errorMessageParser.has("contractName")) ? errorMessageParser.getString("contractName") : "-");
                            errorValueMap.put("callcenterTelephone", (errorMessageParser.has("callcenterTelephone")) ? errorMessageParser.getString("callcenterTelephone") : "-");
                            errorValueMap.put("contractStatusDeleteName", (errorMessageParser.has("contractStatusDeleteName")) ? errorMessageParser.getString("contractStatusDeleteName") : "-");
                            // Placeholders use the ${name} form. StrSubstitutor leaves names
                            // outside the four keys as written.
                            responseErrorMessage = StrSubstitutor.replace(responseErrorMessage, errorValueMap, "${", "}");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (errorBodyDict.has("buttons")) {
                    try {
                        // The buttons value is taken as text and parsed again as an array. A parse
                        // error ends the loop, but buttons already added are kept and shown.
                        JSONArray errorBtnArr = new JSONArray(errorBodyDict.getString("buttons"));
                        for (int i = 0; i < errorBtnArr.length(); i++) {
                            JSONObject tempObj = errorBtnArr.getJSONObject(i);
                            // primary "Y" gets the blue color; any other value, or a missing key,
                            // gets the grey one.
                            String primary = (!tempObj.has("primary")) ? "N" : tempObj.getString("primary");
                            int priColor = primary.equals("Y") ? ContextCompat.getColor(context, R.color.pColorBlue) : ContextCompat.getColor(context, R.color.text_838383);
                            String url = (!tempObj.has("url")) ? null : tempObj.getString("url");
                            // The button URL gets the same placeholder values as the message, but
                            // only when ERROR_MESSAGE_PARSER produced them. Otherwise the URL is
                            // used as sent.
                            if (url != null && errorValueMap != null)
                                url = StrSubstitutor.replace(url, errorValueMap, "${", "}");
                            final String finalUrl = url;
                            // back defaults to "N". Only "Y" makes errorBtnClick go back, and only
                            // after a URL that matched no handled scheme.
                            String isBack = (tempObj.has("back")) ? tempObj.getString("back") : "N";
                            final String finalIsBack = isBack;
                            // A button without a title throws JSONException, which ends the loop
                            // at that button.
                            buttonList.add(new AlertHelper.Button(priColor, tempObj.getString("title"), new AlertHelper.OnClickListener() {
                                @Override
                                public void onClick(AlertDialog dialog) {
                                    // Server-defined buttons clear isMulti through errorBtnClick
                                    // before the dialog is cancelled.
                                    errorBtnClick(context, finalUrl, finalIsBack);
                                    dialog.cancel();
                                }
                            }));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // A blank or missing message becomes the generic text with the status code; for
            // example, a 409 with no message shows common_etc_error formatted with 409.
            if (StringUtil.isBlank(responseErrorMessage))
                responseErrorMessage = String.format(context.getString(R.string.common_etc_error), response.code());

            // No server buttons gives a default confirm that clears isMulti. One to three buttons
            // are shown as given; the alert holds no more than three.
            if (buttonList.size() == 0)
                AlertHelper.showMessage((Activity) context, responseErrorMessage, new AlertHelper.Button(ContextCompat.getColor(context, R.color.pColorBlue), context.getString(R.string.label_enter), new AlertHelper.OnClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog) {

                        isMulti = false;
                        dialog.cancel();
                    }
                }));
            else if (buttonList.size() == 1)
                AlertHelper.showMessage((Activity) context, responseErrorMessage, buttonList.get(0));
            else
                AlertHelper.showMessage((Activity) context, responseErrorMessage, buttonList.toArray(new AlertHelper.Button[0]));
        } catch (Exception ex) {
            isMulti = false;
        }
    }

    //베체크못한 네트워크, 서버 에러 공통 alert
    public static void networkError(final Activity activity, Throwable t) {
        // A finishing or destroyed Activity cannot host a dialog, so the call returns without
        // touching isMulti.
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return;
        try {
            if (!isMulti) {
                isMulti = true;
                AlertHelper.showMessage(activity, activity.getString(R.string.common_error_network), new AlertHelper.Button(ContextCompat.getColor(activity, R.color.pColorBlue), activity.getString(R.string.label_enter), new AlertHelper.OnClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog) {
                        isMulti = false;
                        dialog.cancel();
                    }
                }));
                // The report carries the screen's class name, the message and the full stack
                // trace. A failure while reporting is swallowed, and the alert already shown stays
                // up.
                TrackerHelper.getInstance().sendError((AppCompatActivity) activity, activity.getLocalClassName() + " : " + t.getLocalizedMessage() + " / " + Arrays.toString(t.getStackTrace()));
            }
        } catch (Exception ex) {
        }
    }

    /**
     * This variant takes no Throwable. Its button also finishes the Activity, and its report
     * carries only a fixed tag.
     */
    public static void networkError(final Context context) {
        try {
            if (!isMulti) {
                isMulti = true;
                AlertHelper.showMessage((Activity) context, context.getString(R.string.common_error_network), new AlertHelper.Button(ContextCompat.getColor(context, R.color.pColorBlue), context.getString(R.string.label_enter), new AlertHelper.OnClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog) {
                        isMulti = false;
                        ((Activity) context).finish();
                        dialog.cancel();
                    }
                }));
                TrackerHelper.getInstance().sendError((Activity) context, "네트워크_에러");
            }
        } catch (Exception ex) {

        }
    }

    //점검 정보를 조회한 뒤 점검 화면으로 이동
    public static void notExtendedError(Context context, boolean isLeave) {

        try {
            if (!isLeaveMulti) {
                isLeaveMulti = true;
                // The lookup runs asynchronously. isLeaveMulti stays set for the whole request and
                // is cleared first in whichever callback fires.
                Api.getService(context, Api.ErrorService.class).maintenance().enqueue(new Callback<MainIntenance>() {
                    @Override
                    public void onResponse(Call<MainIntenance> call, Response<MainIntenance> response) {
                        isLeaveMulti = false;
                        // A 200 response must carry a body with a period, because both are
                        // dereferenced. Any other code opens the screen without details, and a
                        // failure does the same.
                        if (response.code() == 200) {
                            MainIntenance tempInfo = response.body();
                            context.startActivity(NotExtendedActivity.makeIntent(context, tempInfo.getCompany(),
                                    tempInfo.getMessage(), tempInfo.getPeriod().getStartDatetime(),
                                    tempInfo.getPeriod().getEndDatetime(), isLeave));
                        } else {
                            context.startActivity(NotExtendedActivity.makeIntent(context, isLeave));
                        }
                    }

                    @Override
                    public void onFailure(Call<MainIntenance> call, Throwable t) {
                        isLeaveMulti = false;
                        context.startActivity(NotExtendedActivity.makeIntent(context, isLeave));
                    }
                });
            }
        } catch (Exception ex) {
            // A failure before the request is queued clears the guard, so a later 510 can try the
            // lookup again.
            isLeaveMulti = false;
        }


    }


    //강제 업데이트 alert
    public static void versionUpdate(final Context context) {
        String urlStr = "https://play.google.com/store/search?q=%EA%B0%80%EC%8A%A4%EC%95%B1&c=apps"; // 구글 플레이 스토어 검색 주소
        try {
            // The store URI searches by this app's package name and replaces the web search
            // address set above.
            urlStr = "market://search?q=pname:" + context.getPackageName();
        } catch (ActivityNotFoundException e) {
        }

        final String finalUrl = urlStr;

        try {
            AlertHelper.showMessage((Activity) context, "더 좋아진 새 버전의 앱이\n기다리고 있어요.\n어서 다운 받으러 GoGo!", new AlertHelper.Button(ContextCompat.getColor(context, R.color.pColorBlue), context.getString(R.string.label_enter), new AlertHelper.OnClickListener() {
                @Override
                public void onClick(AlertDialog dialog) {
                    // The literal "null" and blank URLs are skipped, so the button then only
                    // dismisses the alert. Otherwise the store opens and the Activity finishes.
                    if (!(("null").equals(finalUrl) || StringUtil.isBlank(finalUrl))) {
                        Uri uri = Uri.parse(finalUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    }

                    isMulti = false;
                    dialog.cancel();
                }
            }));
        } catch (Exception ex) {
            ((Activity) context).finish();
        }
    }

    /**
     * Handles a tap on a server-defined alert button. A URL with a handled scheme opens the
     * matching app and returns. Otherwise, when isBack is "Y", the screen goes back. isMulti is
     * cleared first, so the next error can alert even if starting an Activity throws.
     */
    private static void errorBtnClick(Context context, String url, String isBack) {

        isMulti = false;
        if (!(("null").equals(url) || StringUtil.isBlank(url))) {
            Uri uri = Uri.parse(url);
            // A URL without a scheme matches none of the scheme branches. Each
            // handled scheme returns early, so "back" is ignored for it.
            if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                return;
            } else if ("tel".equals(uri.getScheme())) {
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                return;
            } else if ("sms".equals(uri.getScheme())) {
                // The whole URL, scheme included, goes as the address extra of a plain-text send.
                // It is aimed at the default SMS app when one is set.
                String defaultApplication = Telephony.Sms.getDefaultSmsPackage(context);
                Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra("address", url);
                if (defaultApplication != null) sendIntent.setPackage(defaultApplication);
                context.startActivity(sendIntent);
                return;
            } else if (context.getString(R.string.app_scheme).equals(uri.getScheme())) {
                // The app's own scheme is not opened directly. Only its path is broadcast inside
                // this package as pushLink, so a link whose path is /bill sends "/bill" and drops
                // the host.
                String path = uri.getPath();
                Intent lockAppLinkIntent = new Intent("gasLockLink");
                lockAppLinkIntent.putExtra("pushLink", path);
                lockAppLinkIntent.setPackage(context.getPackageName());
                context.sendBroadcast(lockAppLinkIntent);
                return;
            } else if (url.startsWith("mailto:")) {
                context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
                return;
            }

        }

        // MainActivity gets its own back handling instead of being finished.
        if ("Y".equals(isBack)) {
            if (context instanceof MainActivity)
                ((MainActivity) context).onBackPressed();
            else
                ((Activity) context).finish();
        }
    }
}
