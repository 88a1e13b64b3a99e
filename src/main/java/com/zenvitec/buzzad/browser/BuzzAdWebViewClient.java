/*
 * Decides where each navigation goes and reports browser events. shouldOverrideUrlLoading clears
 * any recorded error and emits URL_LOADED. A URL whose file extension maps to a type other than
 * html or plain text goes to an external browser. intent: and android-app: URLs are parsed into
 * restricted intents, and other non-http, non-file schemes are treated as deep links. http and
 * https stay in the WebView, and anything left unresolved falls back to an external browser.
 * onReceivedError, onPageStarted and onPageFinished share errorUrl, firstLandingUrl and
 * previousUrl: failed loads are suppressed, history is cleared at the first landing, and repeated
 * PAGE_LOADED events are filtered.
 */
package com.zenvitec.buzzad.browser;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.FileUriExposedException;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.MimeTypeFilter;

import com.zenvitec.lib.BuzzLog;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;

public class BuzzAdWebViewClient extends WebViewClient {
    private static final String TAG = "BuzzAdWebViewClient";
    /**
     * Only these types may stay in the WebView when a URL has a recognised extension; for example,
     * "doc.pdf" maps to application/pdf, which does not match, so it opens externally.
     */
    private static final String[] allowedMimeTypes = {
            "text/html",
            "text/plain"
    };

    private String firstLandingUrl = null;
    private String previousUrl = null;
    private String errorUrl = null;

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
        // The request-based overload delegates here so both API paths share one routing.
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        errorUrl = null;
        sendBrowserEventWithUrl(BuzzAdBrowserEventManager.BrowserEvent.URL_LOADED, url);

        final String extension = MimeTypeMap.getFileExtensionFromUrl(url);

        if (!TextUtils.isEmpty(extension)) {
            final String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            // matches returns the first filter the type fits, or null when none fits.
            final String matchesMimeType = MimeTypeFilter.matches(mimeType, allowedMimeTypes);

            if (mimeType != null && matchesMimeType == null) {
                try {
                    launchExternalBrowser(view.getContext(), url);
                } catch (ActivityNotFoundException | FileUriExposedException e) {
                    BuzzLog.e(TAG, e);
                }
                // Returns true even if the launch failed, so the WebView never loads such a URL
                // itself.
                return true;
            }
        }

        // file: and data: URLs match none of the branches below, so intent stays null and they
        // reach the external-browser fallback.
        Intent intent = null;
        if (isIntentScheme(url)) {
            intent = getIntentForIntentSchemeUrl(view, url);
        } else if (isDeepLink(url)) {
            intent = getIntentForDeepLink(view, url);
        } else if (isHttpScheme(url)) {
            // false lets the WebView load the page itself; every scheme starting with "http",
            // including https, lands here.
            return false;
        }

        // The intent is sent only if some activity resolves it; a null intent counts as not
        // launchable.
        if (canLaunchIntent(view.getContext(), intent)) {
            final PendingIntent pendingIntent =
                    PendingIntent.getActivity(view.getContext(), 0, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                BuzzLog.e(TAG, e);
            }

            // firstLandingUrl is still null only before any page has finished, so DEEP_LINK_OPENED
            // marks a landing that went straight to an app.
            if (firstLandingUrl == null) {
                BuzzAdBrowserEventManager.sendBrowserEvent(BuzzAdBrowserEventManager.BrowserEvent.DEEP_LINK_OPENED);
            }
            return true;
        }

        // can not open the deep link.
        // try to load the url in browser
        try {
            // Reached when no intent was built or none resolved; launch errors are logged and the
            // URL is still reported as handled.
            launchExternalBrowser(view.getContext(), url);
        } catch (ActivityNotFoundException | FileUriExposedException e) {
            BuzzLog.e(TAG, e);
        }
        return true;
    }

    private void sendBrowserEventWithUrl(BuzzAdBrowserEventManager.BrowserEvent browserEvent, String url) {
        HashMap<String, Object> eventParams = new HashMap<>();
        eventParams.put("com.zenvitec.buzzad.benefit.presentation.web.BuzzAdBrowserEventManager.EXTRA_URL", url);
        BuzzAdBrowserEventManager.sendBrowserEvent(browserEvent, eventParams);
    }

    private boolean isHttpScheme(String url) {
        final Uri uri = Uri.parse(url);
        String urlScheme = uri.getScheme();

        // Prefix match, so "http" and "https" both count.
        return urlScheme != null && urlScheme.startsWith("http");
    }

    private boolean isDeepLink(String url) {
        // Anything that is not http, intent-like, file or data, such as a custom app scheme, is
        // treated as a deep link.
        return !isHttpScheme(url) && !isIntentScheme(url) && !isFileScheme(url);
    }

    private boolean isIntentScheme(String url) {
        final Uri uri = Uri.parse(url);
        String urlScheme = uri.getScheme();

        return urlScheme != null && (urlScheme.startsWith("intent") || urlScheme.startsWith("android-app"));
    }

    private boolean isFileScheme(String url) {
        final Uri uri = Uri.parse(url);
        String urlScheme = uri.getScheme();

        return urlScheme != null && (urlScheme.startsWith("file") || urlScheme.startsWith("data"));
    }

    /**
     * Builds a plain view intent for the deep link; NEW_TASK is needed to start it from a
     * non-activity context.
     */
    private Intent getIntentForDeepLink(WebView view, String url) {
        Intent intent = null;

        try {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (ActivityNotFoundException e) {
            BuzzLog.e(TAG, "UNSUPPORTED_URL_SCHEME: " + url);
            Toast.makeText(view.getContext(),
                    view.getContext().getString(R.string.bz_browser_unable_to_open_link),
                    Toast.LENGTH_SHORT).show();
        }

        return intent;
    }

    private Intent getIntentForIntentSchemeUrl(final WebView view, final String url) {
        Intent intent = null;
        try {
            if (url.startsWith("intent:")) {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } else if (url.startsWith("android-app:")) {
                intent = Intent.parseUri(url, Intent.URI_ANDROID_APP_SCHEME);
            }

            if (intent != null) {
                restrictToBrowsable(intent);
                final Intent selector = intent.getSelector();
                if (selector != null) {
                    restrictToBrowsable(selector);
                }

                if (!canLaunchIntent(view.getContext(), intent)) {
                    final String fallbackUrl;
                    final String packageName = intent.getPackage();

                    if (packageName == null) {
                        BuzzLog.e(TAG, "Not using resolved intent uri because not available: " + intent);
                        intent = null;
                    } else {
                        BuzzLog.e(TAG, "Resolving intent uri to market uri because not available: " + intent);
                        if (intent.getExtras() != null) {
                            fallbackUrl = intent.getExtras().getString("browser_fallback_url");
                        } else {
                            fallbackUrl = null;
                        }
                        final Uri intentUri;

                        if (fallbackUrl == null) {
                            intentUri = Uri.parse("market://details?id=" + packageName);
                        } else {
                            intentUri = Uri.parse(fallbackUrl);
                        }
                        intent = new Intent(Intent.ACTION_VIEW, intentUri);
                        if (!canLaunchIntent(view.getContext(), intent)) {
                            intent = null;
                        }
                    }
                }
            }
        } catch (URISyntaxException ex) {
            BuzzLog.e(TAG, "INVALID URI SYNTAX: " + url);
        }

        return intent;
    }

    /**
     * Adds CATEGORY_BROWSABLE so only activities that accept browser links match, clears any
     * explicit component so the page cannot name a target, and strips URI-permission grant flags.
     * The selector gets the same treatment, since it can also decide which activity resolves.
     */
    private void restrictToBrowsable(@NonNull Intent intent) {
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
    }

    private boolean canLaunchIntent(Context context, Intent intent) {
        // Flag 0 accepts any matching activity, not only default ones.
        return intent != null &&
                context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    @Override
    public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
        BuzzLog.e(TAG, String.format("onReceivedError %d %s", errorCode, description));
        sendBrowserEventWithUrl(BuzzAdBrowserEventManager.BrowserEvent.PAGE_LOAD_ERROR, failingUrl);
        // Remembered so that onPageFinished for the failed load is skipped until the next
        // navigation or page start clears it.
        errorUrl = failingUrl;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // A new load starts with no error recorded, so its own finish is reported.
        errorUrl = null;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Failed loads emit no PAGE_LOADED and cannot become the first landing URL.
        if (errorUrl != null) {
            return;
        }

        if (firstLandingUrl == null) {
            // Clearing history here makes the first landing page the bottom of the back stack, so
            // canGoBack is false there and the ViewModel's back handling shows the guide dialog
            // instead of returning to redirect pages.
            firstLandingUrl = url;
            view.clearHistory();
        }

        // Skips consecutive finishes of the same URL; for the sequence A, A, B, events fire for A
        // and B. previousUrl starts null, so the first page always fires.
        if (!url.equals(previousUrl)) {
            sendBrowserEventWithUrl(BuzzAdBrowserEventManager.BrowserEvent.PAGE_LOADED, url);
        }

        previousUrl = url;
    }

    /**
     * Opens the URL in another app. When several browsers match and the resolved default is not
     * among them, the intent is pinned to the first candidate. With one candidate, or a default
     * among the candidates, it stays implicit. With no candidates startActivity throws, and every
     * caller catches that.
     */
    private void launchExternalBrowser(@NonNull Context context, @NonNull String url) {
        final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        final PackageManager packageManager = context.getPackageManager();
        final List<ResolveInfo> resolvedInfoList = packageManager.queryIntentActivities(browserIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolvedInfoList.isEmpty()) {
            BuzzLog.e(TAG, "Active Browser not found!");
        } else {
            if (resolvedInfoList.size() > 1) {
                // When no default is set, this usually resolves to the system chooser, whose
                // package is not among the candidates.
                final ResolveInfo currentDefaultResolveInfo = packageManager.resolveActivity(browserIntent, PackageManager.MATCH_DEFAULT_ONLY);
                final String currentDefaultPackageName = currentDefaultResolveInfo == null ? null : currentDefaultResolveInfo.activityInfo.packageName;
                boolean defaultBrowserReplaceable = false;
                for (ResolveInfo resolveInfo : resolvedInfoList) {
                    // the resolved default is one of the candidate browsers
                    if (resolveInfo.activityInfo.packageName.equals(currentDefaultPackageName)) {
                        defaultBrowserReplaceable = true;
                        break;
                    }
                }

                if (!defaultBrowserReplaceable) {
                    // No default browser among the candidates, so use the first one.
                    final String packageName = resolvedInfoList.get(0).activityInfo.packageName;
                    BuzzLog.d(TAG, "Default browser is not set. Use " + packageName);
                    browserIntent.setPackage(packageName);
                }
            }
        }

        // NEW_TASK is needed because the context may not be an activity.
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(browserIntent);
    }
}
