/*
 * Process-wide entry point for opening ad landing pages in an in-app browser. It keeps a small
 * cache of LandingInfo keyed by landing URL; open() and addLandingInfo() fill it, and
 * getFragment() reads it when BuzzAdBrowserActivity builds its fragment. open() then starts that
 * activity with the URL and a lock-screen flag as extras. It also holds a set of JavaScript
 * interface classes, built per WebView by reflection, and an optional lifecycle observer, and it
 * passes listener registration to BuzzAdBrowserEventManager.
 */
package com.zenvitec.buzzad.browser;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.zenvitec.buzzad.browser.js.InstallCheckJavascriptInterface;
import com.zenvitec.lib.BuzzLog;

import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class BuzzAdBrowser {
    private static final String TAG = BuzzAdBrowser.class.getSimpleName();
    /**
     * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
     */
    private static final long LANDING_INFO_CACHE_TIME_MILLIS = 60 * 60 * 1000;
    private static final int LANDING_INFO_CACHE_SIZE = 20;
    /**
     * Created on the first getInstance call, with no locking.
     */
    private static BuzzAdBrowser instance;

    private Context context;
    private LifecycleObserver browserLifecycleObserver = null;

    private final HashSet<Class<? extends BuzzAdJavascriptInterface>> javascriptInterfaces;
    private final LinkedHashMap<String, LandingInfo> landingInfoMap;

    private BuzzAdBrowser(Context context) {
        // Keeps only the application context, so the singleton does not hold on to an Activity or
        // other short-lived context passed in.
        this.context = context.getApplicationContext();
        // Access-ordered map (third argument true): get() and put() move an entry to the end, so
        // the eldest entry is the least recently used one.
        this.landingInfoMap = new LinkedHashMap<String, LandingInfo>(LANDING_INFO_CACHE_SIZE, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, LandingInfo> eldest) {
                // Checked by put after each insert, and removes at most the single eldest entry.
                // It goes when the map holds more than 20 entries, or when its creation time plus
                // one hour is at or before now. Example: an entry created at time t that is still
                // the eldest is removed by a put at t + 3,600,000 ms. Stale entries that are not
                // the eldest stay until they reach the head.
                return landingInfoMap.size() > LANDING_INFO_CACHE_SIZE ||
                        (eldest.getValue().getCreatedTimeMillis() + LANDING_INFO_CACHE_TIME_MILLIS) <= System.currentTimeMillis();
            }
        };

        this.javascriptInterfaces = new HashSet<>();

        // Registered by default, so getBuzzAdJavascriptInterfaces tries to build the install-check
        // interface for each WebView even if the app adds no interfaces.
        this.javascriptInterfaces.add(InstallCheckJavascriptInterface.class);
    }

    public static BuzzAdBrowser getInstance(Context context) {
        // The context from the first call is the one kept; later calls ignore their context
        // argument.
        if (instance == null) {
            instance = new BuzzAdBrowser(context);
        }
        return instance;
    }

    public void open(String landingUrl) {
        open(landingUrl, false);
    }

    public void open(String landingUrl, boolean landingOnLockScreen) {
        // Wraps a bare URL in a LandingInfo with zero values and a null last argument. Because
        // open() only caches URLs it does not know yet, an entry already cached for this URL is
        // kept.
        LandingInfo landingInfo = new LandingInfo(landingUrl, 0, 0L, null);
        open(landingInfo, landingOnLockScreen);
    }

    public void open(LandingInfo landingInfo) {
        open(landingInfo, false);
    }

    public void open(LandingInfo landingInfo, boolean landingOnLockScreen) {
        // Keeps an existing cached entry instead of overwriting it, unlike addLandingInfo. The
        // get() also moves that entry to the most recently used end.
        if (landingInfoMap.get(landingInfo.getLandingUrl()) == null) {
            landingInfoMap.put(landingInfo.getLandingUrl(), landingInfo);
        }

        Intent intent = new Intent(context, BuzzAdBrowserActivity.class);
        // Needed because the stored context is the application context, which cannot start an
        // activity outside a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(BuzzAdBrowserActivity.EXTRA_LANDING_URL, landingInfo.getLandingUrl());
        intent.putExtra(BuzzAdBrowserActivity.EXTRA_LANDING_ON_LOCK_SCREEN, landingOnLockScreen);

        if (landingOnLockScreen) {
            // On the lock screen, the browser is kept out of history and recents and clears its
            // task, so it does not come back after the user leaves.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        ContextCompat.startActivity(context, intent, null);
    }

    public void addLandingInfo(LandingInfo landingInfo) {
        // Replaces any cached entry for the same URL, and the put may evict the eldest entry.
        landingInfoMap.put(landingInfo.getLandingUrl(), landingInfo);
    }

    public BuzzAdBrowserFragment getFragment(String url) {
        // The fragment is built from null when the URL was never cached or has been evicted.
        return BuzzAdBrowserFragment.newInstance(landingInfoMap.get(url));
    }

    public BuzzAdBrowser addBrowserEventListener(OnBrowserEventListener onBrowserEventListener) {
        // Delegates to the static event manager, so the listener stays subscribed until it is
        // removed or a BROWSER_CLOSED event arrives.
        BuzzAdBrowserEventManager.registerBrowserEventListener(onBrowserEventListener);
        return this;
    }

    public BuzzAdBrowser removeBrowserEventListener(OnBrowserEventListener onBrowserEventListener) {
        BuzzAdBrowserEventManager.unregisterBrowserEventListener(onBrowserEventListener);
        return this;
    }

    public BuzzAdBrowser setBrowserLifecycleObserver(LifecycleObserver browserLifecycleObserver) {
        this.browserLifecycleObserver = browserLifecycleObserver;
        return this;
    }

    public LifecycleObserver getBrowserLifecycleObserver() {
        return this.browserLifecycleObserver;
    }

    public BuzzAdBrowser addJavascriptInterface(Class<? extends BuzzAdJavascriptInterface> buzzAdJavascriptInterfaceClass) {
        // Adding the same class again has no effect, since the set holds classes.
        javascriptInterfaces.add(buzzAdJavascriptInterfaceClass);

        return this;
    }

    public Set<BuzzAdJavascriptInterface> getBuzzAdJavascriptInterfaces(WebView webView) {
        Set<BuzzAdJavascriptInterface> buzzAdJavascriptInterfaces = new HashSet<>();

        // Builds a new instance of each registered class on every call, so interface objects are
        // not shared between WebViews.
        for (Class<? extends BuzzAdJavascriptInterface> buzzAdJavascriptInterfaceClass : javascriptInterfaces) {
            BuzzAdJavascriptInterface buzzAdJavascriptInterface = buildBuzzAdJavascriptInterfaceClass(webView, buzzAdJavascriptInterfaceClass);

            // A class that fails to construct is skipped, and the other interfaces are still
            // returned.
            if (buzzAdJavascriptInterface != null) {
                buzzAdJavascriptInterfaces.add(buzzAdJavascriptInterface);
            }
        }

        return buzzAdJavascriptInterfaces;
    }

    private BuzzAdJavascriptInterface buildBuzzAdJavascriptInterfaceClass(WebView webView, Class<? extends BuzzAdJavascriptInterface> buzzAdJavascriptInterfaceClass) {
        try {
            // Needs a public constructor that takes a WebView. Without one, NoSuchMethodException
            // is logged and the method returns null.
            return buzzAdJavascriptInterfaceClass.getConstructor(WebView.class).newInstance(webView);
        } catch (IllegalAccessException e) {
            BuzzLog.e(TAG, buzzAdJavascriptInterfaceClass.getSimpleName() + " doesn\'t have default constructor.", e);
        } catch (InstantiationException e) {
            BuzzLog.e(TAG, "Failed to instantiate " + buzzAdJavascriptInterfaceClass.getSimpleName() + ".", e);
        } catch (NullPointerException e) {
            BuzzLog.e(TAG, "Class name is null", e);
        } catch (NoSuchMethodException e) {
            BuzzLog.e(TAG, "Failed to instantiate " + buzzAdJavascriptInterfaceClass.getSimpleName() + ".", e);
        } catch (InvocationTargetException e) {
            BuzzLog.e(TAG, "Failed to instantiate " + buzzAdJavascriptInterfaceClass.getSimpleName() + ".", e);
        }
        return null;
    }

    /**
     * class to register methods listening to Web browser events
     */
    public static class OnBrowserEventListener {
        /**
         * The empty bodies let subclasses override only the events they care about.
         */
        public void onBrowserOpened() {

        }

        public void onBrowserClosed() {

        }

        public void onPageLoaded(String landingUrl) {
        }

        public void onPageLoadError() {

        }

        public void onUrlLoading(String url) {

        }

        public void onDeepLinkOpened() {

        }

        public void onLanding() {
        }
    }

    /**
     * Every callback has an empty default, so implementers override only the stages they need;
     * each one receives a Context.
     */
    public interface LifecycleObserver {
        default void onCreate(Context context) {
        }

        default void onStart(Context context) {
        }

        default void onResume(Context context) {
        }

        default void onPause(Context context) {
        }

        default void onStop(Context context) {
        }

        default void onDestroy(Context context) {
        }
    }
}
