/*
 * Works as a screenless relay that routes a push URL with its ID, or a shortcut URL, from the
 * intent to the right place. A URL containing "cstalk" goes straight to LinkHelper. Otherwise,
 * while StaticFinalCollection.isPasibleWebScript is true, the URL is broadcast inside the package
 * to a screen that is already running; when the flag is false, MainActivity is started with the
 * URL instead. No layout is set, and onResume finishes the activity, so it closes right after
 * routing.
 */
package com.lorrolor.scg;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lorrolor.scg.util.LinkHelper;
import com.lorrolor.scg.util.StaticFinalCollection;

/**
 * Desc :단말기에서 웹페이지 스크립트와 앱이 동작이 가능할때 푸쉬 데이터를 전달받기 위하여 임시 만들어더이 액티비티
 */
public class PushUrlControlActivity extends BaseActivity {

    private String pushUrl;
    private String pushId;
    private String shortcutUrl;

    private static final String EXTRA_PUSH_URL = "pushUrl";
    private static final String EXTRA_SHORTCUT_URL = "shortcutUrl";
    private static final String EXTRA_PUSH_ID = "pushId";
    private static final String EXTRA_SHORTCUT_BOOOLEAN = "isShortCut";

    public static Intent makeIntent(Context context, String shortcutUrl) {
        final Intent intent = new Intent(context, PushUrlControlActivity.class);
        intent.putExtra(EXTRA_SHORTCUT_URL, shortcutUrl);
        return intent;
    }

    public static Intent makeIntent(Context context, String pushUrl, String pushId) {
        final Intent itnt = new Intent(context, PushUrlControlActivity.class);
        itnt.putExtra(EXTRA_PUSH_URL, pushUrl);
        itnt.putExtra(EXTRA_PUSH_ID, pushId);
        return itnt;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent it = getIntent();

        if (it != null && it.hasExtra(EXTRA_PUSH_URL))
            pushUrl = it.getStringExtra(EXTRA_PUSH_URL);

        if (it != null && it.hasExtra(EXTRA_PUSH_ID))
            pushId = it.getStringExtra(EXTRA_PUSH_ID);

        if (it != null && it.hasExtra(EXTRA_SHORTCUT_URL))
            shortcutUrl = it.getStringExtra(EXTRA_SHORTCUT_URL);

        if (pushUrl != null) {
            final Uri uri = Uri.parse(pushUrl);
            //cstalk 링크는 LinkHelper로 바로 처리한다.
            if (pushUrl.contains("cstalk")) {
                final Intent data = LinkHelper.linkGo(this, uri, false, false);
                startActivity(data);
                return;
            }
        }

        //바로가기 URL 전달
        if (shortcutUrl != null) {
            // A static flag, so the route depends on state set elsewhere in the app at the moment
            // this runs.
            if (StaticFinalCollection.isPasibleWebScript) {
                Intent intent = new Intent("gasLockLink");
                intent.putExtra("pushLink", shortcutUrl);
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
            } else {
                final Intent data = MainActivity.makeIntent(getBaseContext(), shortcutUrl);
                startActivity(data);
            }
        } else {
            if (StaticFinalCollection.isPasibleWebScript) {
                //푸쉬 데이터를 단발성으로 전달받은 다음 처리 해줌.
                if (pushUrl == null) startActivity(new Intent(this, MainActivity.class));
                else {
                    // Set before the broadcast so the flag is already true when the receiver
                    // handles "moveUrlLink".
                    StaticFinalCollection.isBackButton = true;
                    Intent intent = new Intent("moveUrlLink");
                    intent.putExtra("pushLink", pushUrl);
                    intent.putExtra("pushId", pushId);
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                }
            } else {
                if (pushUrl == null) startActivity(new Intent(this, MainActivity.class));
                else {
                    startActivity(MainActivity.makeIntent(getBaseContext(), pushUrl, pushId));
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate's routing, so the activity closes at once, including
        // after the cstalk return.
        finish();
    }
}
