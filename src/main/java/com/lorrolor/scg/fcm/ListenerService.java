/*
 * Turns each incoming Firebase data message into a system notification and keeps the stored push
 * token current. onMessageReceived reads the title and body from the JSON in the "notification"
 * data field and drops the message when no user token is saved. It replaces unusable links with
 * the app home link and then calls sendNotification. sendNotification picks the tap intent from
 * the link's scheme and hands it to startNoti, which builds and posts the notification on a
 * channel chosen by createNotificationChannel. Afterwards the badge counter is bumped for
 * app-scheme pushes that carry a push id, except chat links. onNewToken saves refreshed tokens
 * through UserData.
 */
package com.lorrolor.scg.fcm;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.lorrolor.scg.IntroActivity;
import com.lorrolor.scg.MainActivity;
import com.lorrolor.scg.PushUrlControlActivity;
import com.lorrolor.scg.R;
import com.lorrolor.scg.data.UserData;
import com.lorrolor.scg.util.BadgeHelper;
import com.lorrolor.scg.util.DisplayUtil;
import com.lorrolor.scg.util.LinkHelper;
import com.lorrolor.scg.util.TrackerHelper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ListenerService extends FirebaseMessagingService {
    /**
     * Filled from the query of each app-scheme link and cleared first, so it holds only the
     * current link's parameters.
     */
    private Map<String, Object> paramDisplayMap = new HashMap<>();

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        String title = null;
        String body = null;
        String link = null;
        String push = null;
        String company = null;

        try {
            // The "notification" field must hold a JSON object string. A missing or malformed one
            // throws here, and the outer catch then ends the method with no notification.
            JSONObject noti = new JSONObject(data.get("notification"));

            link = data.get("link");

            if (noti.has("body")) {
                body = noti.optString("body");
            }

            if (noti.has("title")) {
                title = noti.optString("title");

                // optString turns a JSON null into the text "null", so that text is treated as no
                // title, and startNoti falls back to a company-based title.
                if ("null".equals(title)) {
                    title = null;
                }
            }

            // 회원 상태가 아닐때
            if (UserData.getUserToken( getApplicationContext() ) == null) {
                // Without a saved user token no notification is shown. When the message also
                // carries a member field, only an error event is sent.
                if(StringUtils.isNotEmpty(data.get("member"))) {
                    TrackerHelper.getInstance().sendError((Activity)getApplicationContext(),"pushKey_앱비회원상태_푸시성공");
                }
                return;
            }

            // 링크 문제가 있을 경우 메인으로 연결
            if (link == null || (!link.contains("pathgasapp") && !link.contains("http") && !link.contains("tel"))){
                link = "pathgasapp://0/home";
            }

            // 푸시 ID 파라메터 담기
            if (StringUtils.isNotEmpty(data.get("push"))) {
                // Empty push or company values stay null, so the badge check and the title
                // fallback treat them as absent.
                push = data.get("push");
            }

            //회사/국가 파라메터 전달
            if (StringUtils.isNotEmpty(data.get("company"))) {
                company = data.get("company");
            }

            // The notification is posted before the badge step, so a failure in the badge code
            // below does not stop it.
            sendNotification(link, push, body, title, company);

            // CS톡 채팅 알림에서는 뱃지 카운팅 하지 않음
            if(!(link.contains("cstalk") || link.contains("customertalk"))){
                // Parsing the link can throw for a malformed URI. The catch below then skips the
                // badge count after the notification has already been posted.
                URI uri = new URI(link);
                // 푸시 백그라운드에서 받아서 알림 생성되는 시점에 뱃지 카운팅을 위한 이벤트 호출
                // 앱전용 링크이고 푸시 아이디값이 있는 경우에만 뱃지 카운팅
                if((StringUtils.isBlank(link) || StringUtils.equalsIgnoreCase("null", link) || uri.getScheme().equals(getString(R.string.app_scheme))) && StringUtils.isNotEmpty(push)){
                    // Counted only when the link uses the scheme from R.string.app_scheme and a
                    // push id was sent.
                    BadgeHelper.sendPushCount(this, company);
                }
            }
        } catch (Exception e) {
            // NO Handle
        }
    }


    private void sendNotification(String url, String push, String body, String title, String company) throws JSONException {
        // A random value from 0 to 9,999,999 serves as both the PendingIntent request code and the
        // notification id. Each push therefore gets its own notification and tap intent instead of
        // reusing an earlier one, and two pushes collide only if they draw the same number.
        int pushBadgeCount = Integer.parseInt(RandomStringUtils.randomNumeric(7));
        PendingIntent pendingIntent;

        // Blank or "null" urls open IntroActivity, with the badge value and push id as extras.
        if (StringUtils.isBlank(url) || StringUtils.equalsIgnoreCase("null", url)) {
            Intent intent = new Intent(this, IntroActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            intent.putExtra("pushBadgeCount", pushBadgeCount);
            intent.putExtra("pushId", push);

            pendingIntent = PendingIntent.getActivity(this, pushBadgeCount, intent, PendingIntent.FLAG_IMMUTABLE);
            startNoti(body, title, url, push, pushBadgeCount, company, pendingIntent);
        } else {
            try {
                URI uri = new URI(url);

                // uri.getScheme() is null for a link without a scheme. That throws here and is
                // caught below, so no notification is posted.
                if (uri.getScheme().equals("http") || uri.getScheme().equals("https")) {
                    // http URL
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(uri)));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    pendingIntent = PendingIntent.getActivity(this, pushBadgeCount, intent, PendingIntent.FLAG_IMMUTABLE);

                } else if (uri.getScheme().equals(getString(R.string.app_scheme))) {
                    // 앱 내 페이지 이동
                    Intent intent = null;
                    UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();

                    sanitizer.setAllowUnregisteredParamaters(true);
                    // Unregistered parameters are allowed, so every query key is kept; for example
                    // "?id=7&tab=2" fills the map with id=7 and tab=2.
                    sanitizer.parseUrl(String.valueOf(uri));

                    // 파라미터 처리
                    List<UrlQuerySanitizer.ParameterValuePair> paramList = sanitizer.getParameterList();
                    paramDisplayMap.clear();

                    for (UrlQuerySanitizer.ParameterValuePair params : paramList) {
                        String mParameter = params.mParameter;
                        String mValue = params.mValue;
                        paramDisplayMap.put(mParameter, mValue);
                    }

                    // Links without "cstalk" are handed unchanged to PushUrlControlActivity.
                    // cstalk links are resolved right away by LinkHelper from the host, path and
                    // parsed parameters, with MainActivity as the fallback when no intent comes
                    // back. A "customertalk" link takes the first path, yet it still gets the chat
                    // channel and the fixed id in startNoti.
                    if(!url.contains("cstalk")) {
                        intent = PushUrlControlActivity.makeIntent(getBaseContext(), url, push);
                    } else {
                        intent = LinkHelper.linkGo(getBaseContext(), uri.getHost(), uri.getPath(), paramDisplayMap, true);
                        if (intent == null) {
                            intent = new Intent(getBaseContext(), MainActivity.class);
                        }
                    }
                    // NEW_TASK is needed because the activity is started from a service context,
                    // outside any task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Chat intents get neither the badge value nor the push id extras.
                    if(!url.contains("cstalk")){
                        intent.putExtra("pushBadgeCount", pushBadgeCount);
                        intent.putExtra("pushId", push);
                    }
                    pendingIntent = PendingIntent.getActivity(this, pushBadgeCount, intent, PendingIntent.FLAG_IMMUTABLE);

                } else if (uri.getScheme().equals("tel")) {
                    // 전화 번호로 이동 링크
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri.toString()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    pendingIntent = PendingIntent.getActivity(this, pushBadgeCount, intent, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    // Any other scheme ends here without posting a notification.
                    return;
                }
                startNoti(body, title, url, push, pushBadgeCount, company, pendingIntent);
            } catch (Exception e) {
                // 처리 가능 URL 형식 아님
                e.printStackTrace();
            }
        }
    }

    /**
     * CS TALK 채널 조건 생성
     * @param notificationManager
     * @param link
     */
    private String createNotificationChannel(NotificationManager notificationManager, String link){
        // 상담사 채팅 푸시 여부
        boolean isCsTalk = false;
        // Both "cstalk" and "customertalk" count as chat here, matching the badge check in
        // onMessageReceived and the fixed id in startNoti.
        if (link.contains("cstalk") || link.contains("customertalk")) {
            isCsTalk = true;
        }
        // CS톡 채팅 푸시일 경우 별도 알림 채널 운영 설정
        String CHANNEL_ID = isCsTalk ? "scg_cstalk" : "scg_noti";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            CharSequence name = isCsTalk ? getString(R.string.cstalk_noti_name) : getString(R.string.app_name);
            String description = isCsTalk ? getString(R.string.cstalk_noti_description) : getString(R.string.app_name);
            // High importance lets notifications on these channels appear as heads-up banners.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            channel.enableLights(false);
            channel.setLightColor(Color.BLUE);
            channel.enableVibration(true);
            // Chat notifications do not add a launcher badge.
            channel.setShowBadge(!isCsTalk);

            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            notificationManager.createNotificationChannel(channel);
        }
        // The id is returned on every API level. Below API 26 no channel is created, and
        // NotificationCompat ignores the id.
        return CHANNEL_ID;
    }

    /**
     * 앱형태로 알림 동작
     */
    private void startNoti(String body, String title, String link, String push, int pushBadgeCount, String company, PendingIntent pendingIntent) {
        // 런처 아이콘 Bitmap
        Bitmap images = null;
        try {
            // The cast fails if the launcher drawable is not a BitmapDrawable, such as an adaptive
            // icon. images then stays null and no large icon is set.
            images = ((BitmapDrawable)getResources().getDrawable(R.mipmap.launcher)).getBitmap();
        }catch (Exception e){}
        String CHANNEL_ID;
        // 알림 매니저 운영 이벤트 선언
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        CHANNEL_ID = createNotificationChannel(notificationManager, link);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                // 앱의 아이콘
                .setSmallIcon(R.mipmap.launcher_loll)
                // 앱의 타이틀
                .setContentTitle(StringUtils.isBlank(title) ? DisplayUtil.getPushTitle(this, DisplayUtil.getCompanyName(this, company)) : title)
                // 앱의 상세 내용
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                // 사용자가 알림 설정을 터치하면 자동으로 알림 설정을 삭제한다.
                .setAutoCancel(true)
                // 기본 알림음, 진동, 조명 설정을 사용한다.
                .setDefaults(Notification.DEFAULT_ALL)
                // 헤드업 알림 추가하기
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                // 알림을 터치했을 경우 수행할 PendingIntent 를 설정한다. Intent -> Pendingintent
                .setContentIntent(pendingIntent);
        if (images != null) {
            notificationBuilder.setLargeIcon(images);
        }

        Notification notification = notificationBuilder.build();
        // Cstalk 전용 알림에서는 디바이스 알림이 중첩되어 표현되지 않도록 1024로 고정
        notificationManager.notify(link.contains("cstalk") || link.contains("customertalk") ? 1024 : pushBadgeCount, notification);
    }


    @Override
    public void onNewToken( String token ) {
        super.onNewToken( token );

        try {
            // A blank token is not saved, so the previously stored key stays in place. Either way,
            // only a tracking event is sent.
            if ( StringUtils.isNotBlank(token) ) {
                UserData.setUserFKey( getApplicationContext(), token );
                TrackerHelper.getInstance().sendError((Activity)getApplicationContext(),"pushKey_onNewTokenSuccess");
            } else {
                TrackerHelper.getInstance().sendError((Activity)getApplicationContext(),"pushKey_onNewTokenEmpty");
            }
        } catch (Exception e) {
            try {
                TrackerHelper.getInstance().sendError((Activity)getApplicationContext(),"pushKey_onNewTokenFail");
            } catch (Exception e1) {}
        }
    }

}
