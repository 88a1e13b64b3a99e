/*
 * Opens the landing page of an ad or article: launch checks the creative's landing type and either
 * hands the URI to an external app through an ACTION_VIEW intent or opens it in the in-app
 * BuzzAdBrowser. For the in-app case it registers a browser listener that turns page load errors,
 * landings, deep links and closes into LauncherEventListener callbacks, then adds the given
 * JavaScript interface classes before opening the page.
 */
package com.zenvitec.buzzad.benefit.presentation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import com.zenvitec.buzzad.benefit.core.models.Creative;
import com.zenvitec.buzzad.benefit.core.models.Event;
import com.zenvitec.buzzad.benefit.core.models.Reward;
import com.zenvitec.buzzad.benefit.utils.StringUtils;
import com.zenvitec.buzzad.browser.BuzzAdBrowser;
import com.zenvitec.buzzad.browser.BuzzAdJavascriptInterface;
import com.zenvitec.buzzad.browser.R;
import com.zenvitec.lib.BuzzLog;

import java.io.Serializable;
import java.util.List;

public class DefaultLauncher extends Launcher implements Serializable {
    private static final String TAG = "DefaultLauncher";

    @Override
    public void launch(Context context, final LaunchInfo launchInfo, final LauncherEventListener eventListener, List<? extends Class<? extends BuzzAdJavascriptInterface>> interfaces) {
        super.launch(context, launchInfo, eventListener, interfaces);

        // These are final because the anonymous listener reads landingEvent later, when the
        // browser closes. An ad takes precedence over an article, and with neither present both
        // stay null.
        final Event landingEvent;
        Creative creative;
        if (launchInfo.getAd() != null) {
            landingEvent = launchInfo.getAd().getEvent(Event.Type.LANDING);
            creative = launchInfo.getAd().getCreative();
        } else if (launchInfo.getArticle() != null) {
            landingEvent = launchInfo.getArticle().getEvent(Event.Type.LANDING);
            creative = launchInfo.getArticle().getCreative();
        } else {
            landingEvent = null;
            creative = null;
        }

        // Only an IN_APP landing type stays in the app. For example, a launch with no ad or
        // article has a null creative and goes straight to the external browser, with no listener
        // callbacks.
        boolean needToOpenExternalBrowser =
                creative == null || creative.getLandingType() != Creative.LandingType.IN_APP;
        if (needToOpenExternalBrowser) {
            launchExternalBrowser(context, launchInfo.getUri());
            return;
        }

        BuzzAdBrowser buzzAdBrowser = BuzzAdBrowser.getInstance(context).addBrowserEventListener(new BuzzAdBrowser.OnBrowserEventListener() {

            @Override
            public void onBrowserOpened() {

            }

            @Override
            public void onUrlLoading(String url) {

            }

            @Override
            public void onPageLoaded(String url) {

            }

            @Override
            public void onPageLoadError() {
                if (eventListener != null) {
                    eventListener.onLandingFailed(DefaultLauncher.this, launchInfo, Status.PageLoadFailed);
                }
            }

            @Override
            public void onLanding() {
                if (eventListener != null) {
                    eventListener.onLandingSucceeded(DefaultLauncher.this, launchInfo);
                }
            }

            @Override
            public void onBrowserClosed() {
                Reward reward = null;
                if (landingEvent != null) {
                    reward = landingEvent.getReward();
                }
                // A close counts as failed only when the landing event pays something and that
                // reward was not granted, e.g. a receivable amount of 10 with isRewarded false.
                // Closes with no reward or an amount of 0 report nothing.
                if (reward != null && reward.getReceivableAmount() > 0 && !reward.isRewarded()) {
                    if (eventListener != null) {
                        eventListener.onLandingFailed(DefaultLauncher.this, launchInfo, Status.LandingConditionNotSatisfied);
                    }
                }
            }

            @Override
            public void onDeepLinkOpened() {
                if (eventListener != null) {
                    eventListener.onOtherAppLaunched(DefaultLauncher.this, launchInfo);
                }
            }
        });

        // A null list skips this step; the classes are registered on the browser before open is
        // called.
        if (interfaces != null) {
            for (Class<? extends BuzzAdJavascriptInterface> javascriptInterfaceClass : interfaces) {
                buzzAdBrowser.addJavascriptInterface(javascriptInterfaceClass);
            }
        }

        buzzAdBrowser.open(launchInfo.getUri().toString());
    }

    private void launchExternalBrowser(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // Browser selection runs only for schemes containing http, which covers both http and
        // https; other schemes go straight to startActivity.
        if (uri.getScheme() != null && uri.getScheme().contains("http")) {
            PackageManager pm = context.getPackageManager();

            // When several browsers can handle the intent and none of them is the default, pick the first one
            List<ResolveInfo> browserActivities = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (browserActivities.isEmpty()) {
                BuzzLog.e(TAG, "Active Browser not found!");
            } else if (browserActivities.size() > 1) {
                ResolveInfo defaultBrowser = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                boolean packageNotFound = true;
                for (ResolveInfo resolveInfo : browserActivities) {
                    // Matching is by package name; if the resolved activity's package is among the
                    // candidates, a default exists and the intent is left unpinned.
                    if (resolveInfo.activityInfo.packageName.equals(defaultBrowser.activityInfo.packageName)) {
                        packageNotFound = false;
                        break;
                    }
                }

                if (packageNotFound) {
                    String activePackage = browserActivities.get(0).activityInfo.packageName;
                    BuzzLog.d(TAG, "Default browser is not set. Use " + activePackage);
                    intent.setPackage(activePackage);
                }
            }
        }

        // NEW_TASK lets the intent start from a non-Activity context, such as an application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            BuzzLog.e(TAG, "launchExternalBrowser", e);
            // The toast depends on the scheme: web links get the browser error message, and other
            // URIs get a not-found message showing the URI path passed through
            // StringUtils.ellipsis with 14.
            if (uri.getScheme() != null && uri.getScheme().contains("http")) {
                Toast.makeText(context, context.getString(R.string.bz_browser_error_browser), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, context.getString(com.zenvitec.buzzad.benefit.base.R.string.buzz_base_activity_not_found_error, StringUtils.ellipsis(uri.getPath(), 14)), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
