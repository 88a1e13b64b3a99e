/*
 * Keeps a JSON object in UserData that maps each company code to a push count. sendPushCount adds
 * one to an entry and syncPushCount overwrites it; each reads the stored string, changes one key
 * and writes the whole object back. sendBroadcast separately posts a given count to the launcher,
 * addressed to the app's launch activity.
 */
package com.lorrolor.scg.util;

import android.content.Context;
import android.content.Intent;

import com.lorrolor.scg.data.UserData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the unread push count per company code in UserData.pushBadgeCount ({"1":2,"3":1}) and shows
 * their sum on the launcher icon.
 */
public class BadgeHelper {

    private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    /**
     * 런처 아이콘 뱃지 갱신 (뱃지 방송을 받는 런처에서만 표시된다)
     */
    public static void sendBroadcast(Context context, long count) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launch activity there is no class name to put in the broadcast, so nothing is
        // sent.
        if (launchIntent == null || launchIntent.getComponent() == null) return;

        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", (int) count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launchIntent.getComponent().getClassName());
        context.sendBroadcast(intent);
    }

    // 푸시 수신 시 해당 회사 카운트 +1
    public static void sendPushCount(Context context, String companyCode) {
        try {
            JSONObject counts = getCounts(context);
            // A missing key counts as 0, so the first push for code "3" stores "3":1.
            counts.put(companyCode, counts.optInt(companyCode, 0) + 1);
            UserData.setPushBadgeCount(context, counts.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 웹에서 받은 회사별 카운트로 동기화
    public static void syncPushCount(Context context, String companyCode, int count) {
        try {
            JSONObject counts = getCounts(context);
            // Replaces the entry outright. For example, {"1":5} synced with 0 becomes {"1":0}, and
            // keys are never removed.
            counts.put(companyCode, count);
            UserData.setPushBadgeCount(context, counts.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static JSONObject getCounts(Context context) throws JSONException {
        String pushBadgeCount = UserData.getPushBadgeCount(context);
        // If nothing is stored, an empty object is returned. Stored text that is not valid JSON
        // throws JSONException, which the callers print, and the saved value is left unchanged.
        return pushBadgeCount == null ? new JSONObject() : new JSONObject(pushBadgeCount);
    }
}
