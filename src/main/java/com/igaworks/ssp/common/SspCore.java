/*
 * Process-wide singleton holding the ad SDK's shared state: app key and market in AppInfo, the
 * CentralProcessor for requests, the parsed mediation config with its completion counter,
 * registries of live ads, and user settings in the adpopcorn_parameter preferences. The
 * three-argument initialize runs the two-argument setup, which starts AdInfoLoader to fetch the ad
 * ID, then sends the init request whose MediationInitCallback drives checkInitFinished up to the
 * target count. Most preference-backed methods need the Context stored during setup and fall back
 * to defaults before it. onDestroy clears this state and drops the singleton.
 */
package com.igaworks.ssp.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.igaworks.ssp.AdPopcornSSPUserProperties;
import com.igaworks.ssp.SdkInitListener;
import com.igaworks.ssp.common.central.AppInfo;
import com.igaworks.ssp.common.central.CentralProcessor;
import com.igaworks.ssp.common.config.InitConfig;
import com.igaworks.ssp.common.dialog.LandingPageDialog;
import com.igaworks.ssp.common.storage.StorageCleaner;
import com.igaworks.ssp.common.util.CollectionUtil;
import com.igaworks.ssp.common.util.EnvironmentUtil;
import com.igaworks.ssp.common.util.InitFinishListener;
import com.igaworks.ssp.common.util.ResourceUtil;
import com.igaworks.ssp.common.util.TextUtil;
import com.igaworks.ssp.common.util.log.Logger;
import com.igaworks.ssp.part.banner.AdPopcornSSPBannerAd;
import com.igaworks.ssp.part.custom.AdPopcornSSPCustomAd;
import com.igaworks.ssp.part.custom.AdPopcornSSPReactNativeAd;
import com.igaworks.ssp.part.custom.OneStoreAd;
import com.igaworks.ssp.part.interstitial.AdPopcornSSPInterstitialAd;
import com.igaworks.ssp.part.interstitial.listener.AdPopcornSSPInterstitialStatus;
import com.igaworks.ssp.part.nativead.AdPopcornSSPNativeAd;
import com.igaworks.ssp.part.splash.AdPopcornSSPSplashAd;
import com.igaworks.ssp.part.video.AdPopcornSSPInterstitialVideoAd;
import com.igaworks.ssp.part.video.AdPopcornSSPRewardVideoAd;

import java.util.ArrayList;
import java.util.List;

public class SspCore {
	
	/**
	 * Created on the first getInstance call and set back to null by onDestroy, after which
	 * getInstance builds a fresh object with default fields.
	 */
	private static SspCore instance;
	
	/**
	 * Defaults to true; getGdprConsent overwrites it from preferences on each read, so this value
	 * matters only when the preferences cannot be read.
	 */
	private boolean gdprConsent = true;

	public static void setLogEnabled(boolean useLog) {
		Log.d("AdPopcornSSP", "setLogEnable : " + useLog);
		Logger.setEnabled(useLog);
	}

	public static SspCore getInstance() {
		if (instance == null) {
			instance = new SspCore();
		}
		return instance;
	}
	
	/**
	 * Cache of the last value read by getUserId; setUserId writes only to preferences and leaves
	 * this field alone.
	 */
	private String userId = "";

	/**
	 * Set only by checkInitFinished when the target count is reached and cleared by onDestroy; it
	 * decides whether the three-argument initialize sends a new init request.
	 */
	private boolean initialized = false;
	/**
	 * Set by AdInfoLoader once the ad ID is known; while false, each full setup in initialize
	 * starts another loader.
	 */
	private boolean adInfoLoaded = false;

	/**
	 * Reads the window flags of the context cast to an Activity and picks the fullscreen
	 * translucent theme when the fullscreen flag is set; on any failure, such as a context that is
	 * not an Activity, it returns the plain translucent theme.
	 */
	private static int getFullscreenTheme(Context context) {
		try {
			int flags=((Activity)context).getWindow().getAttributes().flags;
			boolean fullscreen=(flags&WindowManager.LayoutParams.FLAG_FULLSCREEN)==
					WindowManager.LayoutParams.FLAG_FULLSCREEN;
			if (fullscreen) {
				return android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
			}
		} catch (Exception e) {
		}
		return android.R.style.Theme_Translucent_NoTitleBar;
	}

	/**
	 * widthRatio is true only when the fullscreen theme was chosen, and the dialog lays out
	 * horizontally in landscape; failures are printed and swallowed so nothing reaches the caller.
	 */
	public static void showDialog(Activity currentActivity, String url) {
		try {
			final int theme = getFullscreenTheme(currentActivity);
			boolean widthRatio = theme == android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
			final Configuration configuration = currentActivity.getResources().getConfiguration();
			boolean horizontalDialog = configuration != null && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;			
			LandingPageDialog landingPageDialog = new LandingPageDialog(currentActivity, theme, horizontalDialog, widthRatio, url);
			landingPageDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the list stored under the network name in the config's in-app bidding map; it yields
	 * null when the map or entry is absent, and also while mediationConfig is still null, because
	 * the resulting exception is caught.
	 */
	public List<Integer> getInAppBiddingList(String adNetName) {
		try {
			if(mediationConfig.getInAppBiddingMap() != null) {
				Logger.debug(Thread.currentThread(), "getInAppBiddingListInfo : " + mediationConfig.getInAppBiddingMap().toString());
				return (List<Integer>) mediationConfig.getInAppBiddingMap().get(adNetName);
			}
		}catch (Exception e) {
		}
		return null;
	}
	
	/**
	 * Once an app key is set, later calls only swap in a non-empty key
	 * and return. Logging, environment, manifest lookup and ad-info loading run only on the first
	 * setup. Before that setup, ads left from an earlier session are destroyed and the
	 * interstitial status is reset.
	 */
	public void initialize(Context context, String appkey) {
		if (appInfo != null && TextUtil.isNotEmpty(appInfo.getAppKey())) {
			if (TextUtil.isNotEmpty(appkey)) {
				appInfo.setAppKey(appkey);
			}
			return;
		} else {
			destroyAllAds();
			AdPopcornSSPInterstitialStatus.getInstance().reset();
		}
		
		Logger.init(context, "com.igaworks.ssp", false);
		Logger.setTag("AdPopcornSSP");
		
		EnvironmentUtil.init(context);
		EnvironmentUtil.setSdkType(1);
		
		String marketInfoInManifest = null;
		try {
			// An app with no meta-data bundle has metaData null; it is then treated as an empty
			// bundle.
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (ai.metaData == null) {
				ai.metaData = new Bundle();
			}
			// Manifest keys are checked in this order and the first present one replaces the
			// passed key; string concatenation turns a numeric meta-data value into its decimal
			// text, e.g. 12345 becomes "12345".
			if(ai.metaData.containsKey("adpopcorn_ssp_app_key")) {
				appkey = ai.metaData.get("adpopcorn_ssp_app_key") + "";
			}else if(ai.metaData.containsKey("adpopcorn_app_key")) {
				appkey = ai.metaData.get("adpopcorn_app_key") + "";
			}else if(ai.metaData.containsKey("igaworks_app_key")) {
				appkey = ai.metaData.get("igaworks_app_key") + "";
			}else {
				// no key in the manifest: store the given key, or fall back to the stored one
				try {
					SharedPreferences pref = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE);
					// A non-empty passed key is saved with commit so a later call without a key
					// can reuse it; with a null or empty key the saved one is read, or null if
					// none was saved.
					if(appkey != null && appkey.length() > 0) {
						SharedPreferences.Editor e = pref.edit();
						e.putString("adpopcorn_custom_appkey", appkey);
						e.commit();
					}else {
						appkey = pref.getString("adpopcorn_custom_appkey", null);
					}
				} catch (Exception e) {
					appkey = null;
				}
			}

			// The market falls back to a fixed value when the manifest does not name one; a
			// failure here keeps the app key and leaves the market null.
			try {
				if(ai.metaData.containsKey("igaworks_market_info")) {
					marketInfoInManifest = ai.metaData.get("igaworks_market_info") + "";
				}else {
					marketInfoInManifest = "google";
				}
			} catch (Exception e) {
				Logger.error(Thread.currentThread(), e);
			}
		}catch(Exception e) {
			// Any failure reading the manifest, such as the package lookup throwing, drops the app
			// key, including the one passed in.
			appkey = null;
			Logger.error(Thread.currentThread(), e);
		}

		if (appInfo == null) {
			appInfo = new AppInfo();
		}

		if (centralProcessor == null) {
			centralProcessor = new CentralProcessor();
		}
		
		// A null or empty key stored here leaves the guard at the top of this method open, so the
		// next call repeats the full setup.
		appInfo.setAppKey(appkey);
		appInfo.setMarket(marketInfoInManifest);
		
		Log.d("AdPopcornSSP", "Initialize SSP SDK " + AdPopcornSSPUpdateLog.SDK_VERSION + ", appKey : " + appInfo.getAppKey());
		// The loader and the stored context are set only while the ad ID is not yet loaded;
		// methods that read this.context before such a setup see null and fall back through their
		// catch blocks.
		if (!adInfoLoaded) {
			AdInfoLoader adInfoLoader = new AdInfoLoader(context);
			adInfoLoader.start();
			this.context = context;
			try {
				if (DfnidHandler.isEnabled()) {
					String dfnid = getDfnid();
					if (dfnid != null) {
						DfnidHandler.register(context, dfnid);
					}
				}
			} catch (Exception e) {
			}
		}
	}
	/**
	 * With initialization done and no new key, the listener is told at once; otherwise setup runs,
	 * and the init request goes out only when not yet initialized. The listener is later called by
	 * checkInitFinished, or directly by MediationInitCallback on timeout, empty response or error.
	 */
	public void initialize(Context context, String appkey, final SdkInitListener listener) {
		if (initialized && TextUtil.isEmpty(appkey)) {
			if (listener != null) {
				listener.onInitializationFinished();
			}
			return;
		} else {
			initialize(context, appkey);
			if (!initialized) {
				getAdRequester().requestInit(context, appkey, new MediationInitCallback(this, listener, context));
			} else {
				if (listener != null) {
					listener.onInitializationFinished();
				}
			}
		}
	}

	// counts finished mediation networks and reports once all of them are done
	void checkInitFinished(SdkInitListener listener) {
		initCount++;
		// The initialized flag makes the report fire once per cycle: with a target of 11, the call
		// that brings initCount to 11 sets it and notifies, while later calls, such as adapter
		// reports arriving after a timeout, only raise the count.
		if (!initialized && (initCount >= mediationTargetCount)) {
			Logger.debug(Thread.currentThread(), "AdPopcornSDK Mediation onInitializationFinished...");
			initialized = true;

			if (listener != null) {
				listener.onInitializationFinished();
			}
		}
	}

	/**
	 * Keeps the object in memory and saves only usable fields (year of birth above 0, gender 0 or
	 * more, non-null strings) plus a flag that lets getUserProperties rebuild them. A field left
	 * unset keeps any value saved earlier, e.g. a stored gender of 1 survives a new object whose
	 * gender is -1.
	 */
	public void setUserProperties(AdPopcornSSPUserProperties userProperties) {
		try {
			if (userProperties != null) {
				this.userProperties = userProperties;
				SharedPreferences sp = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE);
				SharedPreferences.Editor e = sp.edit();
				e.putBoolean("adpopcorn_sdk_use_user_properties", true);
				if (userProperties.yearOfBirth > 0) {
					e.putInt("adpopcorn_sdk_yob", userProperties.yearOfBirth);
				}
				if (userProperties.gender >= 0) {
					e.putInt("adpopcorn_sdk_gender", userProperties.gender);
				}
				if (userProperties.country != null) {
					e.putString("adpopcorn_sdk_country", userProperties.country);
				}
				if (userProperties.language != null) {
					e.putString("adpopcorn_sdk_language", userProperties.language);
				}
				e.apply();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Synchronized on this object, the same lock AdInfoLoader holds while notifying and clearing
	 * the list; a listener equal to one already present is not added twice, and one added after a
	 * load has notified is not called by that load.
	 */
	public synchronized void addInitFinishListener(InitFinishListener listener) {
		if (initFinishListeners == null) {
			initFinishListeners = new ArrayList<InitFinishListener>();
		}
		if (initFinishListeners != null && !initFinishListeners.contains(listener)) {
			initFinishListeners.add(listener);
		}
	}

	/**
	 * Tracks the ad so destroyAllAds can stop it; the list is created lazily and an ad already
	 * present, by equals, is not added again. The other add methods follow the same pattern for
	 * their own lists.
	 */
	public void addBannerAd(AdPopcornSSPBannerAd bannerAd) {
		try {
			if (bannerAds == null) {
				bannerAds = new ArrayList<>();
			}
			if (bannerAds != null && !bannerAds.contains(bannerAd)) {
				bannerAds.add(bannerAd);
			}
		} catch (Exception e) {
		}
	}

	public void addCustomAd(AdPopcornSSPCustomAd customAd) {
		try {
			if (customAds == null) {
				customAds = new ArrayList<>();
			}
			if (customAds != null && !customAds.contains(customAd)) {
				customAds.add(customAd);
			}
		} catch (Exception e) {
		}
	}
	
	public void addReactNativeAd(AdPopcornSSPReactNativeAd reactNativeAd) {
		try {
			if (reactNativeAds == null) {
				reactNativeAds = new ArrayList<>();
			}
			if (reactNativeAds != null && !reactNativeAds.contains(reactNativeAd)) {
				reactNativeAds.add(reactNativeAd);
			}
		} catch (Exception e) {
		}
	}

	public void addOneStoreAd(OneStoreAd oneStoreAd) {
		try {
			if (oneStoreAds == null) {
				oneStoreAds = new ArrayList<>();
			}
			if (oneStoreAds != null && !oneStoreAds.contains(oneStoreAd)) {
				oneStoreAds.add(oneStoreAd);
			}
		} catch (Exception e) {
		}
	}
	
	public void addInterstitialAd(AdPopcornSSPInterstitialAd interstitialAd) {
		try {
			if (interstitialAds == null) {
				interstitialAds = new ArrayList<>();
			}

			if (interstitialAds != null && !interstitialAds.contains(interstitialAd)) {
				interstitialAds.add(interstitialAd);
			}
		} catch (Exception e) {
		}
	}

	public void addNativeAd(AdPopcornSSPNativeAd nativeAd) {
		try {
			if (nativeAds == null) {
				nativeAds = new ArrayList<>();
			}

			if (nativeAds != null && !nativeAds.contains(nativeAd)) {
				nativeAds.add(nativeAd);
			}
		} catch (Exception e) {
		}
	}
	
	public void addSplashAd(AdPopcornSSPSplashAd splashAd) {
		try {
			if (splashAds == null) {
				splashAds = new ArrayList<>();
			}

			if (splashAds != null && !splashAds.contains(splashAd)) {
				splashAds.add(splashAd);
			}
		} catch (Exception e) {
		}
	}

	public void addInterstitialVideoAd(AdPopcornSSPInterstitialVideoAd interstitialVideoAd) {
		try {
			if (interstitialVideoAds == null) {
				interstitialVideoAds = new ArrayList<>();
			}

			if (interstitialVideoAds != null && !interstitialVideoAds.contains(interstitialVideoAd)) {
				interstitialVideoAds.add(interstitialVideoAd);
			}
		} catch (Exception e) {
		}
	}

	public void addRewardVideoAd(AdPopcornSSPRewardVideoAd rewardVideoAd) {
		try {
			if (rewardVideoAds == null) {
				rewardVideoAds = new ArrayList<>();
			}

			if (rewardVideoAds != null && !rewardVideoAds.contains(rewardVideoAd)) {
				rewardVideoAds.add(rewardVideoAd);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Persists the choice with commit and always updates the field, even when the write fails
	 * because no context has been stored yet.
	 */
	public void setGdprConsent(boolean gdprConsent) {
		try {
			Logger.debug(Thread.currentThread(), "context : " + context + ", gdprConsentAvailable : " + gdprConsent);
			context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE).edit().putBoolean("ssp_gdpr_consent", gdprConsent).commit();
		} catch (Exception e) {
		}
		this.gdprConsent = gdprConsent;
	}

	/**
	 * Uses the passed context rather than the stored one, so it works before initialize; the
	 * cached userId field is refreshed only by getUserId.
	 */
	public void setUserId(Context context, String userId) {
		try {
			Logger.debug(Thread.currentThread(), "context : " + context + ", setUserId : " + userId);
			context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE).edit().putString("ssp_usn", userId).commit();
		} catch (Exception e) {
		}
	}

	/**
	 * Does nothing when the list was never created or the ad is not in it; the other remove
	 * methods behave the same way.
	 */
	public void removeBannerAd(AdPopcornSSPBannerAd bannerAd) {
		try {
			if (bannerAds == null) {
				return;
			}
			if (bannerAds != null && bannerAds.contains(bannerAd)) {
				bannerAds.remove(bannerAd);
			}
		} catch (Exception e) {
		}
	}

	public void removeCustomAd(AdPopcornSSPCustomAd customAd) {
		try {
			if (customAds == null) {
				return;
			}
			if (customAds != null && customAds.contains(customAd)) {
				customAds.remove(customAd);
			}
		} catch (Exception e) {
		}
	}
	
	public void removeReactNativeAd(AdPopcornSSPReactNativeAd reactNativeAd) {
		try {
			if (reactNativeAds == null) {
				return;
			}
			if (reactNativeAds != null && reactNativeAds.contains(reactNativeAd)) {
				reactNativeAds.remove(reactNativeAd);
			}
		} catch (Exception e) {
		}
	}

	public void removeNativeAd(AdPopcornSSPNativeAd nativeAd) {
		try {
			if (nativeAds == null) {
				return;
			}

			if (nativeAds != null && nativeAds.contains(nativeAd)) {
				nativeAds.remove(nativeAd);
			}
		} catch (Exception e) {
		}
	}
	
	public void removeSplashAd(AdPopcornSSPSplashAd splashAd) {
		try {
			if (splashAds == null) {
				return;
			}

			if (splashAds != null && splashAds.contains(splashAd)) {
				splashAds.remove(splashAd);
			}
		} catch (Exception e) {
		}
	}

	public void removeInterstitialVideoAd(AdPopcornSSPInterstitialVideoAd interstitialVideoAd) {
		try {
			if (interstitialVideoAds == null) {
				return;
			}

			if (interstitialVideoAds != null && interstitialVideoAds.contains(interstitialVideoAd)) {
				interstitialVideoAds.remove(interstitialVideoAd);
			}
		} catch (Exception e) {
		}
	}

	public void removeRewardVideoAd(AdPopcornSSPRewardVideoAd rewardVideoAd) {
		try {
			if (rewardVideoAds == null) {
				return;
			}

			if (rewardVideoAds != null && rewardVideoAds.contains(rewardVideoAd)) {
				rewardVideoAds.remove(rewardVideoAd);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The context argument is not used; the result is the in-memory flag alone.
	 */
	public boolean isInitialized(Context context) {
		return initialized;
	}

	/**
	 * Returns true only when the ad ID saved by saveDfnid equals the current one, and clears the
	 * saved ID on a mismatch. A null current ID with a saved one throws inside contentEquals and
	 * returns false without clearing; a missing context also gives false.
	 */
	public boolean checkDfnidMatch(String currentAdid) {
		try {
			SharedPreferences pref = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE);
			String matchedAdid = pref.getString("adpopcorn_ssp_dfnid_match_adid", null);
			if (matchedAdid != null && matchedAdid.contentEquals(currentAdid)) {
				return true;
			} else {
				SharedPreferences.Editor e = pref.edit();
				e.putString("adpopcorn_ssp_dfnid_match_adid", null);
				e.apply();
				return false;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Each ad type has its own try block, so an exception in one list does not stop the others;
	 * within a list, an ad whose stop or destroy call throws ends that loop before the list is
	 * cleared. Banner and custom ads are stopped, the other handled types destroyed.
	 */
	public void destroyAllAds() {
		try {
			if(bannerAds != null) {
				for(int i = 0 ; i < bannerAds.size() ; i++) {
					bannerAds.get(i).stopAd();
				}
				bannerAds.clear();
			}
		}catch (Exception e) {
		}
		
		try {
			if(interstitialAds != null) {
				for(int i = 0 ; i < interstitialAds.size() ; i++) {
					interstitialAds.get(i).destroy();
				}
				interstitialAds.clear();
			}
		}catch (Exception e) {
		}
		
		try {
			if(rewardVideoAds != null) {
				for(int i = 0 ; i < rewardVideoAds.size() ; i++) {
					rewardVideoAds.get(i).destroy();
				}
				rewardVideoAds.clear();
			}
		}catch (Exception e) {
		}
		
		try {
			if(nativeAds != null) {
				for(int i = 0 ; i < nativeAds.size() ; i++) {
					nativeAds.get(i).destroy();
				}
				nativeAds.clear();
			}
		}catch (Exception e) {
		}
		
		try {
			if(oneStoreAds != null) {
				for(int i = 0 ; i < oneStoreAds.size() ; i++) {
					oneStoreAds.get(i).destroy();
				}
				oneStoreAds.clear();
			}
		}catch (Exception e) {
		}
		
		try {
			if(interstitialVideoAds != null) {
				for(int i = 0 ; i < interstitialVideoAds.size() ; i++) {
					interstitialVideoAds.get(i).destroy();
				}
				interstitialVideoAds.clear();
			}
		}catch (Exception e) {
		}
		
		try {
			if(customAds != null) {
				for(int i = 0 ; i < customAds.size() ; i++) {
					customAds.get(i).stopAd();
				}
				customAds.clear();
			}
		}catch (Exception e) {
		}
		
		try {
			if(splashAds != null) {
				for(int i = 0 ; i < splashAds.size() ; i++) {
					splashAds.get(i).destroy();
				}
				splashAds.clear();
			}
		}catch (Exception e) {
		}
	}

	/**
	 * Saves the current ad ID as the match key read by checkDfnidMatch and, when given, the dfnid
	 * itself; a null dfnid keeps the previously saved one. Nothing is written before initialize
	 * has stored a context and app info.
	 */
	public void saveDfnid(String dfnid) {
		try {
			if (this.context != null && appInfo != null) {
				SharedPreferences.Editor e = this.context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE).edit();
				e.putString("adpopcorn_ssp_dfnid_match_adid", appInfo.getAdId());
				if (dfnid != null) {
					e.putString("adpopcorn_ssp_dfnid", dfnid);
				}
				e.apply();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Created lazily here and in initialize; onDestroy drops it, so the next call builds a new
	 * processor.
	 */
	public CentralProcessor getAdRequester() {
		if (centralProcessor == null) {
			centralProcessor = new CentralProcessor();
		}
		return centralProcessor;
	}

	public AppInfo getAppInfo() {
		if (appInfo == null) {
			appInfo = new AppInfo();
		}
		return appInfo;
	}

	/**
	 * Re-reads the saved value on every call with true as the default, and returns the last known
	 * field value when preferences cannot be read.
	 */
	public boolean getGdprConsent(){
		try {
			Logger.debug(Thread.currentThread(), "context : " + context + ", getGdprAvailable : " + gdprConsent);
			gdprConsent = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE).getBoolean("ssp_gdpr_consent", true);
		} catch (Exception e) {
		}
		return gdprConsent;
	}
	
	/**
	 * Null when nothing was saved or no context is stored yet.
	 */
	public String getDfnid() {
		try {
			return context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE).getString("adpopcorn_ssp_dfnid", null);
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Refreshes the cache from preferences, defaulting to an empty string; without a stored
	 * context it returns the previous cached value.
	 */
	public String getUserId(){
		try {
			Logger.debug(Thread.currentThread(), "context : " + context + ", getUserId : " + userId);
			userId = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE).getString("ssp_usn", "");
		} catch (Exception e) {
		}
		return userId;
	}

	/**
	 * Builds the object from preferences at most once, and only if setUserProperties saved its
	 * flag; 0 for year of birth and -1 for gender mark unset values and are left out of the
	 * builder. Returns null when nothing was ever saved.
	 */
	public AdPopcornSSPUserProperties getUserProperties() {
		try {
			if (userProperties == null) {
				SharedPreferences sp = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE);

				boolean useUserProperties = sp.getBoolean("adpopcorn_sdk_use_user_properties", false);

				if (useUserProperties) {
					int savedYob = sp.getInt("adpopcorn_sdk_yob", 0);
					int savedGender = sp.getInt("adpopcorn_sdk_gender", -1);
					String savedCountry = sp.getString("adpopcorn_sdk_country", null);
					String savedLanguage = sp.getString("adpopcorn_sdk_language", null);

					AdPopcornSSPUserProperties.Builder builder = new AdPopcornSSPUserProperties.Builder();
					if (savedYob > 0) {
						builder.yob(savedYob);
					}
					if (savedGender >= 0) {
						builder.gender(savedGender);
					}
					if (savedCountry != null) {
						builder.country(savedCountry);
					}
					if (savedLanguage != null) {
						builder.language(savedLanguage);
					}
					userProperties = builder.build();
				}
			}
		} catch (Exception e) {
		}
		return userProperties;
	}

	public boolean isAdInfoLoaded() {
		return adInfoLoaded;
	}

	/**
	 * Releases storage and resources, clears the ad registries and caches, and nulls appInfo, the
	 * processor and the singleton so the next getInstance and initialize start over. initialized
	 * is reset after the try, so it is cleared even if a step throws.
	 */
	public void onDestroy() {
		try {
			Logger.debug(Thread.currentThread(), "AdPopcornSSP onDestroy");
			StorageCleaner.release(context);
			StorageCleaner.clear(context);
			if (initFinishListeners != null) {
				initFinishListeners.clear();
			}
			initFinishListeners = null;
			
			appInfo = null;
			adInfoLoaded = false;
			if (CollectionUtil.isNotEmpty(initFinishListeners)) {
				initFinishListeners.clear();
				initFinishListeners = null;
			}

			if (centralProcessor != null) {
				centralProcessor = null;
			}

			if (instance != null) {
				instance = null;
			}
			
			destroyAllAds();
			AdPopcornSSPInterstitialStatus.getInstance().reset();
			ResourceUtil.release(context);
			AdCacheManager.getInstance().clear();
		} catch (Exception e) {
			Logger.error(Thread.currentThread(), e);
		}
		initialized = false;
	}

	private SspCore() {
	}

	/**
	 * Background thread started by initialize that makes sure AppInfo has an ad ID, then marks ad
	 * info loaded and notifies the waiting InitFinishListeners once.
	 */
	public class AdInfoLoader extends Thread {
		private Context context;

		public AdInfoLoader(Context context) {
			this.context = context;
		}

		@Override
		public void run() {
			try {
				// If appInfo was dropped, e.g. by onDestroy, setup runs again with no key, which
				// reads the manifest or saved key and starts a new loader because adInfoLoaded is
				// false.
				if(appInfo == null) {
					initialize(context, null);
					return;
				}
				// The ad ID is loaded asynchronously only when AppInfo has none; a null result
				// falls back to an ad ID saved in preferences, which may itself be null.
				if (!TextUtil.isNotEmpty(appInfo.getAdId())) {
					AdInfoProvider adInfo = AdInfoProvider.getInstance(context);
					adInfo.load(context, new AdIdClient.Callback() {
						
						@Override
						public void onResult(final AdIdClient.Result result) {
							if (result != null) {
								appInfo.setAdId(result.getId());
								appInfo.setAdTrackingLimited(result.isAdTrackingLimited());
							} else {
								try {
									String chck = context.getSharedPreferences("adpopcorn_parameter",
											Context.MODE_PRIVATE)
											.getString("google_ad_id", null);

									appInfo.setAdId(chck);
								} catch (Exception e) {
									Logger.error(Thread.currentThread(), e);
								}
							}
							Logger.info(Thread.currentThread(), "AdInfo onResult, Ad Id : " + appInfo.getAdId());
							
							// Set before notifying, so listeners that check isAdInfoLoaded see
							// true.
							adInfoLoaded = true;
							
							if (initFinishListeners != null) {									
								// Holding the same lock as addInitFinishListener keeps the list
								// from changing during iteration; clearing it afterwards makes
								// each listener fire once per load.
								synchronized (SspCore.this) {
									for (InitFinishListener initFinishListener : initFinishListeners) {
										initFinishListener.onInitFinished();
									}
									initFinishListeners.clear();
								}
							}
						}
					});
					
				} else {
					Logger.info(Thread.currentThread(), "Already Loaded AdInfo onResult, Ad Id : " + appInfo.getAdId());
					adInfoLoaded = true;
					
					if (initFinishListeners != null) {									
						synchronized (SspCore.this) {
							for (InitFinishListener initFinishListener : initFinishListeners) {
								initFinishListener.onInitFinished();
							}
							initFinishListeners.clear();
						}
					}
				}

			} catch (Exception e) {
				Logger.error(Thread.currentThread(), e);
			}
		}
	}
	
	/**
	 * Stored by initialize while ad info is not yet loaded; read by the preference-backed getters
	 * and setters.
	 */
	private Context context;

	private CentralProcessor centralProcessor;
	private AppInfo appInfo;

	/**
	 * Registries of live ads filled by the add methods, each list created on its first add and
	 * emptied by destroyAllAds for the types that method handles.
	 */
	private ArrayList<AdPopcornSSPBannerAd> bannerAds;
	private ArrayList<AdPopcornSSPInterstitialAd> interstitialAds;
	private ArrayList<AdPopcornSSPRewardVideoAd> rewardVideoAds;
	private ArrayList<AdPopcornSSPNativeAd> nativeAds;
	private ArrayList<AdPopcornSSPSplashAd> splashAds;
	private ArrayList<OneStoreAd> oneStoreAds;
	private ArrayList<AdPopcornSSPInterstitialVideoAd> interstitialVideoAds;
	private ArrayList<AdPopcornSSPCustomAd> customAds;
	private ArrayList<AdPopcornSSPReactNativeAd> reactNativeAds;
	
	/**
	 * Listeners waiting for ad info; created on first add and cleared after AdInfoLoader notifies
	 * them, or by onDestroy.
	 */
	private ArrayList<InitFinishListener> initFinishListeners;
	/**
	 * Parsed from the central response by MediationInitCallback; null until then, or if parsing
	 * yields null.
	 */
	InitConfig mediationConfig;
	/**
	 * Mediation completion counter: reset to 0 on each central response, raised by
	 * checkInitFinished and forced to the target by MediationTimeoutTask.
	 */
	int initCount = 0;
	/**
	 * Delay before MediationTimeoutTask runs: 10000 ms, i.e. 10 seconds.
	 */
	static int mediationTimeoutMillis = 10000;
	// number of mediation networks that must report before initialization is finished
	static int mediationTargetCount = 11;
	private AdPopcornSSPUserProperties userProperties = null;
}
