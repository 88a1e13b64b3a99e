/*
 * Adapts the mediation framework's ad interface onto the Google Mobile Ads SDK for banner,
 * interstitial, interstitial video, rewarded video and native ads, while splash and react-native
 * loads just report failure. Each load method picks the unit id from the mediation config's
 * network unit list by requestId, builds an AdRequest, keeps the loaded ad in a field and reports
 * through the listener set by the matching setter. Show methods attach a FullScreenContentCallback
 * and then show the stored ad. Banner and both video formats arm a main-looper timeout when the
 * schedule timeout is positive, and boolean flags cleared by the stop methods keep a late timeout
 * silent. Listeners must be set before loading, because callbacks read the listener fields when
 * they fire.
 */
package com.igaworks.ssp.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.igaworks.ssp.AdSize;
import com.igaworks.ssp.SdkInitListener;
import com.igaworks.ssp.common.AdNetwork;
import com.igaworks.ssp.common.model.InitConfig;
import com.igaworks.ssp.common.model.MediationConfig;
import com.igaworks.ssp.common.model.NetworkUnitInfo;
import com.igaworks.ssp.common.util.log.Logger;
import com.igaworks.ssp.part.banner.AdPopcornSSPBannerAd;
import com.igaworks.ssp.part.banner.listener.BannerEventListener;
import com.igaworks.ssp.part.custom.AdPopcornSSPReactNativeAd;
import com.igaworks.ssp.part.custom.listener.ReactNativeEventListener;
import com.igaworks.ssp.part.interstitial.AdPopcornSSPInterstitialAd;
import com.igaworks.ssp.part.interstitial.listener.InterstitialEventListener;
import com.igaworks.ssp.part.nativead.AdPopcornSSPNativeAd;
import com.igaworks.ssp.part.nativead.listener.NativeEventListener;
import com.igaworks.ssp.part.splash.AdPopcornSSPSplashAd;
import com.igaworks.ssp.part.splash.listener.SplashEventListener;
import com.igaworks.ssp.part.video.AdPopcornSSPInterstitialVideoAd;
import com.igaworks.ssp.part.video.AdPopcornSSPRewardVideoAd;
import com.igaworks.ssp.part.video.listener.InterstitialVideoEventListener;
import com.igaworks.ssp.part.video.listener.RewardVideoEventListener;

import java.util.HashMap;

/**
 * Holds at most one ad per format in instance fields, so a new load of a format replaces the
 * result of the previous one.
 */
public class ADOPAdapter implements BaseMediationAdapter {

	/**
	 * Initializes the SDK without a completion listener and swallows any exception, so load paths
	 * can call it before every request without the load itself failing here.
	 */
	private void initializeMobileAds(Context context) {
		try {
			MobileAds.initialize(context);
		} catch (Exception ignored) {}
	}

	/**
	 * The three timeout flags are set true when a load starts and cleared by stopBannerTimer or
	 * stopVideoTimeout; each timeout Runnable checks its flag, so a task that still runs after a
	 * load has finished reports nothing.
	 */
	private boolean bannerTimeoutEnabled = true;
	private boolean rewardVideoTimeoutEnabled = true;
	private boolean interstitialVideoTimeoutEnabled = true;
	/**
	 * Shared by both video formats; each format posts its own Runnable, so removing one format's
	 * callbacks leaves the other's timeout pending.
	 */
	private Handler videoTimeoutHandler = new Handler(Looper.getMainLooper());
	/**
	 * The two loading flags gate most video listener calls: they are set true when a load starts
	 * and cleared by the destroy methods, by interstitial video dismissal, or by an earned reward
	 * for reward video.
	 */
	private boolean rewardVideoLoading = false;
	private boolean interstitialVideoLoading = false;

	/**
	 * Interstitial and interstitial video keep separate InterstitialAd fields, so loading one
	 * format never replaces the other's ready ad.
	 */
	private InterstitialAd interstitialVideoAd;
	private InterstitialAd interstitialAd;

	private BannerEventListener bannerListener;
	private InterstitialEventListener interstitialListener;
	private NativeEventListener nativeListener;
	private RewardVideoEventListener rewardVideoListener;
	private InterstitialVideoEventListener interstitialVideoListener;
	private SplashEventListener splashListener;
	private ReactNativeEventListener reactNativeListener;
	private AdListener adListener;

	/**
	 * Found inside the AdPopcornSSPNativeAd layout during loadNativeAd and filled in by
	 * bindNativeAd; the loaded ad is kept so the next successful load can destroy it.
	 */
	private NativeAdView nativeAdView;
	private NativeAd loadedNativeAd;

	private AdLoader nativeAdLoader;
	/**
	 * Kept in a field because the banner timeout Runnable is created once and reused, so it must
	 * read the id of the latest request at run time instead of capturing the first one.
	 */
	private int bannerRequestId;
	private AdView bannerAdView;
	private AdRequest bannerAdRequest;

	private RewardedAd rewardedAd;
	private String rewardVideoUnitId;
	private int interstitialVideoRequestId;
	private int rewardVideoRequestId;
	/**
	 * Both video timeout Runnables are built lazily and then reused; removeCallbacks needs the
	 * same instance that was posted.
	 */
	private Runnable rewardVideoTimeoutTask;
	private Runnable interstitialVideoTimeoutTask;

	/**
	 * Binds the native ad in two passes: first every nonzero view id from the ADOP view binder is
	 * attached to its NativeAdView slot, then every asset is written into its slot. Slots without
	 * a view stay null, which the later null checks depend on. nativeAdView must be set and the
	 * headline slot must be bound, since the headline is cast and written without a check; an
	 * exception here is caught by onNativeAdLoaded and reported as failure code 1.
	 */
	private void bindNativeAd(NativeAd nativeAd, AdPopcornSSPNativeAd adPopcornNativeAd) {
		// Set the media view.
		// MediaView가 ViewBinder에 설정해두었다면 바인딩한다.
		if (adPopcornNativeAd.getADOPViewBinder().mediaViewId != 0) {
			// The media view is found inside nativeAdView, so the binder's id must name a
			// MediaView within that layout.
			MediaView mediaView = nativeAdView.findViewById(adPopcornNativeAd.getADOPViewBinder().mediaViewId);
			nativeAdView.setMediaView(mediaView);
		}

		// Set other ad assets.
		if (adPopcornNativeAd.getADOPViewBinder().headlineViewId != 0) {
			// An id of 0 means the slot is not configured and is skipped.
			nativeAdView.setHeadlineView(nativeAdView.findViewById(adPopcornNativeAd.getADOPViewBinder().headlineViewId));
		}
		if (adPopcornNativeAd.getADOPViewBinder().bodyViewId != 0) {
			nativeAdView.setBodyView(nativeAdView.findViewById(adPopcornNativeAd.getADOPViewBinder().bodyViewId));
		}
		if (adPopcornNativeAd.getADOPViewBinder().callToActionId != 0) {
			nativeAdView.setCallToActionView(nativeAdView.findViewById(adPopcornNativeAd.getADOPViewBinder().callToActionId));
		}
		if (adPopcornNativeAd.getADOPViewBinder().iconViewId != 0) {
			nativeAdView.setIconView(nativeAdView.findViewById(adPopcornNativeAd.getADOPViewBinder().iconViewId));
		}
		if (adPopcornNativeAd.getADOPViewBinder().priceViewId != 0) {
			nativeAdView.setPriceView(nativeAdView.findViewById(adPopcornNativeAd.getADOPViewBinder().priceViewId));
		}
		if (adPopcornNativeAd.getADOPViewBinder().starRatingViewId != 0) {
			nativeAdView.setStarRatingView(nativeAdView.findViewById(adPopcornNativeAd.getADOPViewBinder().starRatingViewId));
		}
		if (adPopcornNativeAd.getADOPViewBinder().storeViewId != 0) {
			nativeAdView.setStoreView(nativeAdView.findViewById(adPopcornNativeAd.getADOPViewBinder().storeViewId));
		}
		if (adPopcornNativeAd.getADOPViewBinder().advertiserViewId != 0) {
			nativeAdView.setAdvertiserView(nativeAdView.findViewById(adPopcornNativeAd.getADOPViewBinder().advertiserViewId));
		}

		// The headline is guaranteed to be in every NativeAd.
		((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());

		// These assets aren't guaranteed to be in every NativeAd, so it's important to
		// check before trying to display them.
		if (nativeAd.getBody() == null) {
			// Missing text assets use INVISIBLE, which keeps the slot's layout space, while a
			// missing icon below uses GONE and collapses its space.
			if(nativeAdView.getBodyView()!=null)
				nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
		} else {
			if(nativeAdView.getBodyView()!=null) {
				nativeAdView.getBodyView().setVisibility(View.VISIBLE);
				((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
			}
		}

		if (nativeAd.getCallToAction() == null) {
			if(nativeAdView.getCallToActionView()!=null)
				nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
		} else {
			if(nativeAdView.getCallToActionView()!=null) {
				nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
				((Button) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
			}
		}

		if (nativeAd.getIcon() == null) {
			// GONE removes the icon from layout, so neighbouring views shift into its place when
			// the ad has no icon.
			if(nativeAdView.getIconView()!=null)
				nativeAdView.getIconView().setVisibility(View.GONE);
		} else {
			if(nativeAdView.getIconView()!=null) {
				((ImageView) nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
				nativeAdView.getIconView().setVisibility(View.VISIBLE);
			}
		}

		if (nativeAd.getPrice() == null) {
			if(nativeAdView.getPriceView()!=null)
				nativeAdView.getPriceView().setVisibility(View.INVISIBLE);
		} else {
			if(nativeAdView.getPriceView()!=null) {
				nativeAdView.getPriceView().setVisibility(View.VISIBLE);
				((TextView) nativeAdView.getPriceView()).setText(nativeAd.getPrice());
			}
		}

		if (nativeAd.getStore() == null) {
			if(nativeAdView.getStoreView()!=null)
				nativeAdView.getStoreView().setVisibility(View.INVISIBLE);
		} else {
			if(nativeAdView.getStoreView()!=null) {
				nativeAdView.getStoreView().setVisibility(View.VISIBLE);
				((TextView) nativeAdView.getStoreView()).setText(nativeAd.getStore());
			}
		}

		if (nativeAd.getStarRating() == null) {
			if(nativeAdView.getStarRatingView()!=null)
				nativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
		} else {
			// getStarRating returns a Double, which is converted to float for the RatingBar.
			if(nativeAdView.getStarRatingView()!=null) {
				((RatingBar) nativeAdView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
				nativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
			}
		}

		if (nativeAd.getAdvertiser() == null) {
			if(nativeAdView.getAdvertiserView()!=null)
				nativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
		} else {
			if(nativeAdView.getAdvertiserView()!=null) {
				((TextView) nativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
				nativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
			}
		}

		// The ad is registered after all asset views are attached and filled, so the SDK sees the
		// final set of asset views.
		nativeAdView.setNativeAd(nativeAd);
		// Removing the view first keeps a repeat load from adding the same direct child twice;
		// addView throws when a view still has a parent.
		adPopcornNativeAd.removeView(nativeAdView);
		adPopcornNativeAd.addView(nativeAdView);
	}

	/**
	 * Clears the format's enabled flag before the handler null check, so even with no handler a
	 * timeout task that runs later stays silent; removing the callbacks then cancels the pending
	 * post, and any exception is swallowed.
	 */
	private void stopVideoTimeout(boolean isRewardVideo) {
		try {
			if (isRewardVideo) {
				rewardVideoTimeoutEnabled = false;
				if (videoTimeoutHandler == null) return;
				videoTimeoutHandler.removeCallbacks(rewardVideoTimeoutTask);
			} else {
				interstitialVideoTimeoutEnabled = false;
				if (videoTimeoutHandler == null) return;
				videoTimeoutHandler.removeCallbacks(interstitialVideoTimeoutTask);
			}
		} catch (Exception ignored) {}
	}

	@Override
	public void checkAdPopcornSSPNativeImpression() {

	}

	public void checkAdPopcornSSPReactNativeImpression() {

	}

	@Override
	public void checkValidMediation() {
		// Creating this AdListener subclass needs the Google Mobile Ads classes at run time;
		// without them the call throws NoClassDefFoundError before the debug log is written.
		adListener = new AdListener() {
			@Override
			public void onAdFailedToLoad(LoadAdError adError) {}
		};
		Logger.debug(Thread.currentThread(), "ADOPAdapter SDK imported");
	}

	/**
	 * Detaches the listener before destroying the AdView so no callback from the dead view reaches
	 * a listener, then nulls the field so the next startBannerAd builds a fresh view.
	 */
	@Override
	public void destroyBannerAd() {
		try{
			Logger.debug(Thread.currentThread(), "ADOPAdapter.destroyBannerAd");
			if(bannerAdView!=null){
				bannerAdView.removeAllViews();
				bannerAdView.setAdListener(null);
				bannerAdView.destroy();
				bannerAdView = null;
			}
			bannerListener =null;
			stopBannerTimer();
		}catch (Exception e){
			Logger.error(Thread.currentThread(), e);
		}
	}

	/**
	 * Unlike destroyBannerAd this keeps bannerAdView alive; the next startBannerAd takes its reuse
	 * branch and installs a new listener on it.
	 */
	@Override
	public void internalStopBannerAd() {
		try{
			Logger.debug(Thread.currentThread(), "ADOPAdapter.internalStopBannerAd");
			if(bannerAdView!=null){
				bannerAdView.setAdListener(null);
			}
			bannerListener = null;
			stopBannerTimer();
		}catch (Exception e){
			Logger.error(Thread.currentThread(), e);
		}
	}

	@Override
	public void destroyReactNativeAd() {

	}

	private Handler bannerTimeoutHandler = new Handler(Looper.getMainLooper());
	private Runnable bannerTimeoutTask;

	/**
	 * Disables the banner timeout flag first and then removes the pending task; it is called from
	 * load success, load failure, the start error path and both banner teardown methods.
	 */
	public void stopBannerTimer()
	{
		try{
			bannerTimeoutEnabled = false;

			if(bannerTimeoutHandler!=null){
				bannerTimeoutHandler.removeCallbacks(bannerTimeoutTask);
			}
		}catch (Exception ignored){}
	}

	@Override
	public void destroyInterstitial() {

	}

	/**
	 * Leaves interstitialVideoAd in place but clears the loading flag, which silences every
	 * listener call gated on it, and cancels the timeout.
	 */
	@Override
	public void destroyInterstitialVideoAd() {
		try {
			Logger.debug(Thread.currentThread(), "ADOPAdapter.destroyInterstitialVideoAd() : " + interstitialVideoAd);
			interstitialVideoLoading = false;
			stopVideoTimeout(false);
		} catch (Exception ignored) {}
	}

	/**
	 * Destroys the bound view and drops the loader; the last loaded NativeAd itself is destroyed
	 * only when a later load replaces it.
	 */
	@Override
	public void destroyNativeAd() {
		if(nativeAdView != null)
			nativeAdView.destroy();

		if(nativeAdLoader != null) {
			nativeAdLoader = null;
		}
	}

	/**
	 * Clears the loading flag so gated reward video callbacks stay silent, then cancels the
	 * timeout; rewardedAd is left untouched.
	 */
	@Override
	public void destroyRewardVideoAd() {
		try {
			Logger.debug(Thread.currentThread(), "ADOPAdapter.destroyRewardVideoAd() : " + rewardedAd);
			rewardVideoLoading = false;
			stopVideoTimeout(true);
		} catch (Exception ignored) {}
	}

	@Override
	public void destroySplashAd() {

	}

	/**
	 * Returns null, so this network supplies no bidding token.
	 */
	@Override
	public String getBiddingToken(Context context) {
		return null;
	}

	@Override
	public String getNetworkName() {
		return AdNetwork.ADOP.getName();
	}

	/**
	 * Every path calls onInitializationFinished once: on success through the SDK completion
	 * callback, and on a missing class, a missing method or any other exception through the catch
	 * blocks, so the caller is never left waiting. NoClassDefFoundError and NoSuchMethodError are
	 * Errors, not Exceptions, which is why they need their own catch clauses.
	 */
	@Override
	public void initializeSDK(Context context, InitConfig mediationInfo, SdkInitListener sdkInitListener) {
		try {
			Logger.debug(Thread.currentThread(), "ADOPAdapter initializeSDK");
			MobileAds.initialize(context, new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus initializationStatus) {
					if(null != sdkInitListener){
						sdkInitListener.onInitializationFinished();
					}
				}
			});
		} catch (NoClassDefFoundError e) {
			if(null != sdkInitListener){
				sdkInitListener.onInitializationFinished();
			}
		}catch (NoSuchMethodError e) {
			if(null != sdkInitListener){
				sdkInitListener.onInitializationFinished();
			}
		} catch (Exception e) {
			if(null != sdkInitListener){
				sdkInitListener.onInitializationFinished();
			}
		}
	}

	/**
	 * requestId indexes the network unit list, so requestId 2 selects the third entry; an index
	 * out of range throws into the catch below and is reported as onLoadFailed.
	 */
	@Override
	public void loadInterstitial(Context activity, AdPopcornSSPInterstitialAd adPopcornSSPInterstitialAd, MediationConfig mediationInfo, boolean isTesting, final int requestId) {
		try {
			Logger.info(Thread.currentThread(), "ADOPAdapter loadInterstitial");
			initializeMobileAds(activity);

			NetworkUnitInfo networkUnitInfo = mediationInfo.getMediation().getNetworkUnitList().get(requestId);
			String interstitialUnitId = networkUnitInfo.getUnitId(AdNetwork.ADOP.getName());

			// Dropping the previous ad before loading means showInterstitial reports onShowFailed
			// until this load succeeds.
			if (interstitialAd != null) {
				interstitialAd = null;
			}

			AdRequest adRequest = new AdRequest.Builder().build();
			InterstitialAd.load(activity, interstitialUnitId, adRequest, new InterstitialAdLoadCallback() {
				@Override
				public void onAdLoaded(InterstitialAd interstitialAdLoaded) {
					Logger.info(Thread.currentThread(), "ADOPAdapter loadInterstitial onAdLoaded");
					interstitialAd = interstitialAdLoaded;

					if (interstitialListener != null) {
						// The listener field is read when the callback fires, so a listener
						// replaced between load and callback receives the result.
						interstitialListener.onLoadSuccess(requestId);
					}
				}

				@Override
				public void onAdFailedToLoad(LoadAdError adError) {
					interstitialAd = null;

					String errorInfo = String.format(
							"domain: %s, code: %d, message: %s",
							adError.getDomain(), adError.getCode(), adError.getMessage());
					Logger.info(Thread.currentThread(), "ADOPAdapter interstitial onAdFailedToLoad " + errorInfo);

					if (interstitialListener != null) {
						interstitialListener.onLoadFailed(requestId);
					}
				}
			});
		}
		catch (Exception e) {
			// Covers synchronous failures such as a bad unit list index or a null config, which
			// would otherwise never reach the listener.
			if (interstitialListener != null) {
				interstitialListener.onLoadFailed(requestId);
			}
			Logger.error(Thread.currentThread(), e);
		}
	}

	/**
	 * Steps run in order: mark loading, store the request id, enable and arm the timeout,
	 * initialize the SDK, then load. Each of load success, load failure and timeout calls
	 * stopVideoTimeout, and the timeout task checks its flag before reporting.
	 */
	@Override
	public void loadInterstitialVideoAd(Context activity, AdPopcornSSPInterstitialVideoAd adPopcornSSPInterstitialVideoAd, MediationConfig mediationInfo, boolean isTesting, int requestId) {
		try {
			Logger.info(Thread.currentThread(), "ADOPAdapter loadInterstitialVideoAd");
			interstitialVideoLoading = true;

			interstitialVideoRequestId = requestId;
			interstitialVideoTimeoutEnabled = true;
			// The timeout is in milliseconds since it goes straight to postDelayed; a value of
			// 5000 fires five seconds after this call unless cancelled, and zero or negative arms
			// no timeout.
			if(adPopcornSSPInterstitialVideoAd.getNetworkScheduleTimeout() > 0 ){
				// The field starts with a main-looper handler, so this branch runs only after the
				// field was nulled; the no-argument Handler binds to the calling thread's looper.
				if(videoTimeoutHandler == null)
					videoTimeoutHandler = new Handler();

				// Built once and reused, so it reads interstitialVideoRequestId at run time and
				// reports the latest request, not the first.
				if(interstitialVideoTimeoutTask == null) {
					interstitialVideoTimeoutTask = new Runnable() {
						@Override
						public void run() {
							if(interstitialVideoTimeoutEnabled) {
								Logger.warn(Thread.currentThread(), String.format("Time out in : %s", getNetworkName()));
								stopVideoTimeout(false);
								if (interstitialVideoLoading && interstitialVideoListener != null) {
									interstitialVideoListener.onLoadFailed(interstitialVideoRequestId);
								}
							}
						}
					};
				}

				videoTimeoutHandler.postDelayed(interstitialVideoTimeoutTask, adPopcornSSPInterstitialVideoAd.getNetworkScheduleTimeout());
			}

			initializeMobileAds(activity);

			NetworkUnitInfo networkUnitInfo = mediationInfo.getMediation().getNetworkUnitList().get(requestId);
			final String interstitialVideoUnitId = networkUnitInfo.getUnitId(AdNetwork.ADOP.getName());

			// Clearing the old ad first means a show before this load completes finds no ad and
			// reports a show failure.
			if(interstitialVideoAd != null){
				interstitialVideoAd = null;
			}

			AdRequest adRequest = new AdRequest.Builder().build();
			InterstitialAd.load(activity, interstitialVideoUnitId, adRequest, new InterstitialAdLoadCallback() {
				@Override
				public void onAdLoaded(InterstitialAd loadedAd) {
					Logger.info(Thread.currentThread(), "ADOPAdapter interstitialVideo onAdLoaded");
					// The ad is stored before the listener hears of success, so a show started
					// from onLoadSuccess finds it.
					interstitialVideoAd = loadedAd;
					stopVideoTimeout(false);
					if (interstitialVideoLoading && interstitialVideoListener != null) {
						interstitialVideoListener.onLoadSuccess(interstitialVideoRequestId);
					}
				}

				@Override
				public void onAdFailedToLoad(LoadAdError adError) {
					interstitialVideoAd = null;

					String errorInfo = String.format(
							"domain: %s, code: %d, message: %s",
							adError.getDomain(), adError.getCode(), adError.getMessage());
					Logger.info(Thread.currentThread(), "ADOPAdapter interstitialVideo onAdFailedToLoad " + errorInfo);
					stopVideoTimeout(false);
					if (interstitialVideoLoading && interstitialVideoListener != null) {
						interstitialVideoListener.onLoadFailed(interstitialVideoRequestId);
					}
				}
			});
		}
		catch (Exception e){
			// Cancels the timeout before reporting, so the synchronous failure path cannot also be
			// followed by a timeout report.
			stopVideoTimeout(false);
			Logger.error(Thread.currentThread(), e);
			if(interstitialVideoLoading) {
				if (interstitialVideoListener != null) {
					interstitialVideoListener.onLoadFailed(interstitialVideoRequestId);
				}
			}
		}
	}

	/**
	 * Needs the ADOP view binder, and reports failure code 3 at once without one. Success goes
	 * through the native-ad listener, which binds the assets and reports; SDK load failure reports
	 * code 2, a binding exception code 1 and a setup exception code 0. nativeAdView is looked up
	 * before loadAd so it is ready when the success callback binds.
	 */
	@Override
	public void loadNativeAd(Context activity, MediationConfig mediationInfo, boolean isTesting, final int requestId, AdPopcornSSPNativeAd adPopcornNativeAd) {
		try {
			if (adPopcornNativeAd.getADOPViewBinder() == null) {
				Logger.info(Thread.currentThread(), "ADOPAdapter viewBinder is null");

				if (nativeListener != null) {
					nativeListener.onLoadFailed(requestId, 3);
				}
				return;
			}

			Logger.info(Thread.currentThread(), "ADOPAdapter loadNativeAd");

			NetworkUnitInfo networkUnitInfo = mediationInfo.getMediation().getNetworkUnitList().get(requestId);
			String nativeUnitId = networkUnitInfo.getUnitId(AdNetwork.ADOP.getName());

			AdLoader.Builder builder = new AdLoader.Builder(activity, nativeUnitId);
			builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
				@Override
				public void onNativeAdLoaded(NativeAd nativeAd) {
					try {
						Logger.info(Thread.currentThread(), "ADOPAdapter onNativeAdLoaded");
						// The previous NativeAd is destroyed before the field is overwritten,
						// since nothing else keeps a reference to it.
						if (loadedNativeAd != null) {
							loadedNativeAd.destroy();
						}

						loadedNativeAd = nativeAd;
						// Binding runs before onLoadSuccess, so the listener sees a filled view.
						bindNativeAd(loadedNativeAd, adPopcornNativeAd);

						if (nativeListener != null) {
							nativeListener.onLoadSuccess(requestId);
						}

						if (nativeAdView != null) {
							nativeAdView.setVisibility(View.VISIBLE);
						}
					}
					catch (Exception e) {
						e.printStackTrace();
						if (nativeListener != null) {
							nativeListener.onLoadFailed(requestId, 1);
						}
					}
				}
			});

			// Only failure, click and impression are forwarded; the loaded, opened and closed
			// overrides just call the base class.
			AdLoader adLoader = builder.withAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();
				}

				@Override
				public void onAdOpened() {
					super.onAdOpened();
				}

				@Override
				public void onAdFailedToLoad(LoadAdError adError) {
					String errorInfo = String.format(
							"responseInfo: %s, code: %d, message: %s",
							adError.getResponseInfo(), adError.getCode(), adError.getMessage());
					Logger.info(Thread.currentThread(), "ADOPAdapter NativeAd onAdFailedToLoad : "  + errorInfo);

					if (nativeListener != null) {
						nativeListener.onLoadFailed(requestId, 2);
					}
				}

				@Override
				public void onAdClicked() {
					super.onAdClicked();
					Logger.info(Thread.currentThread(), "ADOPAdapter nativeAd onAdClicked");

					if (nativeListener != null) {
						nativeListener.onClicked();
					}
				}

				@Override
				public void onAdImpression() {
					super.onAdImpression();
					Logger.info(Thread.currentThread(), "ADOPAdapter nativeAd onAdImpression");

					if (nativeListener != null) {
						nativeListener.onImpression();
					}
				}
			}).build();

			// With an id of 0 the field keeps whatever an earlier load stored, or null, in which
			// case binding throws and code 1 is reported.
			if (adPopcornNativeAd.getADOPViewBinder().nativeAdViewId != 0) {
				nativeAdView = adPopcornNativeAd.findViewById(adPopcornNativeAd.getADOPViewBinder().nativeAdViewId);
			}

			AdRequest adRequest = new AdRequest.Builder().build();
			adLoader.loadAd(adRequest);
		}
		catch (Exception e) {
			e.printStackTrace();
			if(nativeListener != null) {
				nativeListener.onLoadFailed(requestId, 0);
			}
		}
	}

	/**
	 * Never requests an ad; it reports failure with code 2 immediately.
	 */
	@Override
	public void loadReactNativeAd(Context activity, MediationConfig mediationInfo, boolean isTesting, int requestId, AdPopcornSSPReactNativeAd customAd) {
		if(reactNativeListener != null) {
			reactNativeListener.onLoadFailed(requestId, 2);
		}
	}

	/**
	 * Follows the interstitial video pattern: flag, request id, timeout, then load, with the
	 * loading flag gating the listener calls.
	 */
	@Override
	public void loadRewardVideoAd(Context activity, AdPopcornSSPRewardVideoAd adPopcornSSPRewardVideoAd, MediationConfig mediationInfo, boolean isTesting, int requestId) {
		try {
			rewardVideoLoading = true;
			Logger.debug(Thread.currentThread(), "ADOPAdapter.loadRewardVideoAd()");

			rewardVideoRequestId = requestId;
			rewardVideoTimeoutEnabled = true;
			// Same millisecond timeout as interstitial video; a value of zero or less arms none.
			if(adPopcornSSPRewardVideoAd.getNetworkScheduleTimeout() > 0 ){
				if(videoTimeoutHandler == null)
					videoTimeoutHandler = new Handler();

				// Created once and reused, reading rewardVideoRequestId when it runs.
				if(rewardVideoTimeoutTask == null) {
					rewardVideoTimeoutTask = new Runnable() {
						@Override
						public void run() {
							if(rewardVideoTimeoutEnabled) {
								Logger.warn(Thread.currentThread(), String.format("Time out in : %s", getNetworkName()));
								stopVideoTimeout(true);
								if (rewardVideoLoading && rewardVideoListener != null) {
									rewardVideoListener.onLoadFailed(rewardVideoRequestId);
								}
							}
						}
					};
				}

				videoTimeoutHandler.postDelayed(rewardVideoTimeoutTask, adPopcornSSPRewardVideoAd.getNetworkScheduleTimeout());
			}

			Logger.debug(Thread.currentThread(), "ADOPAdapter.loadRewardVideoAd() load ad");
			NetworkUnitInfo networkUnitInfo = mediationInfo.getMediation().getNetworkUnitList().get(requestId);
			// Kept in a field, not a local, after the lookup by requestId.
			rewardVideoUnitId = networkUnitInfo.getUnitId(AdNetwork.ADOP.getName());

			AdRequest adRequest = new AdRequest.Builder().build();
			RewardedAd.load(activity, rewardVideoUnitId, adRequest, new RewardedAdLoadCallback() {
				@Override
				public void onAdLoaded(RewardedAd loadedAd) {
					Logger.debug(Thread.currentThread(), "ADOPAdapter RV onAdLoaded");
					// Cancels the timeout before storing the ad and reporting success.
					stopVideoTimeout(true);
					rewardedAd = loadedAd;
					if (rewardVideoLoading && rewardVideoListener != null) {
						rewardVideoListener.onLoadSuccess(rewardVideoRequestId);
					}
				}

				@Override
				public void onAdFailedToLoad(LoadAdError adError) {
					Logger.debug(Thread.currentThread(), "ADOPAdapter RV onAdFailedToLoad() : " + adError.getMessage());
					stopVideoTimeout(true);
					// Clears any previous ad, so a following show reports failure.
					rewardedAd = null;
					if (rewardVideoLoading && rewardVideoListener != null) {
						rewardVideoListener.onLoadFailed(rewardVideoRequestId);
					}
				}
			});
		}
		catch(Exception e){
			// Cancels the timeout so a synchronous failure is not followed by a timeout report.
			stopVideoTimeout(true);

			Logger.error(Thread.currentThread(), e);
			if(rewardVideoLoading) {
				if (rewardVideoListener != null) {
					rewardVideoListener.onLoadFailed(rewardVideoRequestId);
				}
			}
		}
	}

	/**
	 * Never requests a splash ad; it reports failure with code 2 immediately.
	 */
	@Override
	public void loadSplashAd(Context activity, MediationConfig mediationInfo, int requestId, AdPopcornSSPSplashAd splashAd) {
		if(splashListener != null) {
			splashListener.onLoadFailed(requestId, 2);
		}
	}

	@Override
	public void onPauseBanner() {
	}

	@Override
	public void pauseInterstitialVideoAd() {
	}

	@Override
	public void onResumeBanner() {
	}

	/**
	 * Only logs; pausing and resuming reward video change no state.
	 */
	@Override
	public void pauseRewardVideoAd() {
		try {
			Logger.debug(Thread.currentThread(), "ADOPAdapter.pauseRewardVideoAd()");
		} catch (Exception ignored) {}
	}

	@Override
	public void resumeInterstitial() {
	}

	@Override
	public void resumeInterstitialVideoAd() {
	}

	@Override
	public void resumeRewardVideoAd() {
		try {
			Logger.debug(Thread.currentThread(), "ADOPAdapter.resumeRewardVideoAd()");
		} catch (Exception ignored) {}
	}

	/**
	 * The listener setters only store the reference, and every callback reads the field when it
	 * fires.
	 */
	@Override
	public void setBannerMediationAdapterEventListener( BannerEventListener bannerEventListener) {
		this.bannerListener = bannerEventListener;
	}

	@Override
	public void setCustomExtras(HashMap<String, Object> customExtras) {

	}

	@Override
	public void setInterstitialMediationAdapterEventListener(InterstitialEventListener interstitialEventListener) {
		this.interstitialListener = interstitialEventListener;
	}

	@Override
	public void setInterstitialVideoMediationAdapterEventListener(InterstitialVideoEventListener interstitialVideoEventListener) {
		this.interstitialVideoListener = interstitialVideoEventListener;
	}

	@Override
	public void setNativeMediationAdapterEventListener(NativeEventListener nativeEventListener) {
		this.nativeListener = nativeEventListener;
	}

	@Override
	public void setReactNativeMediationAdapterEventListener(ReactNativeEventListener reactNativeEventListener) {
		this.reactNativeListener = reactNativeEventListener;
	}

	@Override
	public void setRewardVideoMediationAdapterEventListener(RewardVideoEventListener rewardVideoEventListener) {
		this.rewardVideoListener = rewardVideoEventListener;
	}

	@Override
	public void setSplashMediationAdapterEventListener(SplashEventListener splashEventListener) {
		this.splashListener = splashEventListener;
	}

	/**
	 * Attaches callbacks before show so the listener hears about showing, show failure and
	 * dismissal. Dismissal and show failure both clear interstitialAd, so each loaded ad can be
	 * shown once. The context must be an Activity; anything else throws ClassCastException, which
	 * the catch reports as onShowFailed.
	 */
	@Override
	public void showInterstitial(final Context activity, MediationConfig mediationInfo, boolean isTesting, final int requestId) {
		try {
			Logger.info(Thread.currentThread(), "ADOPAdapter showInterstitial");

			if (interstitialAd != null) {
				interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdDismissedFullScreenContent() {
						Logger.info(Thread.currentThread(), "ADOPAdapter interstitial onAdDismissedFullScreenContent");

						interstitialAd = null;
						if (interstitialListener != null) {
							// onClosed receives the constant 0 rather than the request id.
							interstitialListener.onClosed(0);
						}
					}

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {
						Logger.info(Thread.currentThread(), "ADOPAdapter interstitial onAdFailedToShowFullScreenContent");

						interstitialAd = null;
						if (interstitialListener != null) {
							interstitialListener.onShowFailed(requestId);
						}
					}

					@Override
					public void onAdShowedFullScreenContent() {
						Logger.info(Thread.currentThread(), "ADOPAdapter interstitial onAdShowedFullScreenContent");

						if (interstitialListener != null) {
							interstitialListener.onShowSuccess(requestId);
						}
					}
				});

				interstitialAd.show((Activity) activity);
			} else {
				if (interstitialListener != null) {
					interstitialListener.onShowFailed(requestId);
				}
			}
		} catch (Exception e) {
			Logger.error(Thread.currentThread(), e);
			if (interstitialListener != null) {
				interstitialListener.onShowFailed(requestId);
			}
		}
	}

	/**
	 * Unlike showInterstitial, reports are gated on interstitialVideoLoading and carry the request
	 * id saved at load time, not the requestId argument.
	 */
	@Override
	public void showInterstitialVideoAd(final Context activity, MediationConfig mediationInfo, boolean isTesting, final int requestId) {
		try {
			Logger.info(Thread.currentThread(), "ADOPAdapter showInterstitialVideoAd");

			if(interstitialVideoAd != null){
				interstitialVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdDismissedFullScreenContent() {
						Logger.info(Thread.currentThread(), "ADOPAdapter interstitialVideo onAdDismissedFullScreenContent");

						interstitialVideoAd = null;
						if (interstitialVideoListener != null) {
							interstitialVideoListener.onClosed();
						}
						// The loading flag is cleared after onClosed, so a later show without a
						// new load reports nothing through the gated calls.
						interstitialVideoLoading = false;
					}

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {
						Logger.info(Thread.currentThread(), "ADOPAdapter interstitialVideo onAdFailedToShowFullScreenContent");

						// The ad is dropped after a failed show, so retrying needs a new load.
						interstitialVideoAd = null;
						if(interstitialVideoLoading) {
							if (interstitialVideoListener != null) {
								interstitialVideoListener.onShowFailed(interstitialVideoRequestId);
							}
						}
					}

					@Override
					public void onAdShowedFullScreenContent() {
						Logger.info(Thread.currentThread(), "ADOPAdapter interstitialVideo onAdShowedFullScreenContent");

						if(interstitialVideoLoading) {
							if (interstitialVideoListener != null) {
								interstitialVideoListener.onShowSuccess(interstitialVideoRequestId);
							}
						}
					}
				});

				interstitialVideoAd.show((Activity) activity);
			} else {
				if(interstitialVideoLoading) {
					if (interstitialVideoListener != null) {
						interstitialVideoListener.onShowFailed(interstitialVideoRequestId);
					}
				}
			}
		} catch (Exception e) {
			Logger.error(Thread.currentThread(), e);
			if(interstitialVideoLoading) {
				if (interstitialVideoListener != null) {
					interstitialVideoListener.onShowFailed(interstitialVideoRequestId);
				}
			}
		}
	}

	/**
	 * requestId is copied into the shared field first, so every show callback reports this show's
	 * id. The content callback is set outside the try; only show() is guarded.
	 */
	@Override
	public void showRewardVideoAd(Context activity, MediationConfig mediationInfo, boolean isTesting, int requestId) {
		Logger.debug(Thread.currentThread(), "ADOPAdapter.showRewardVideoAd()");
		rewardVideoRequestId = requestId;
		if (rewardedAd != null) {
			rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
				@Override
				public void onAdDismissedFullScreenContent() {
					Logger.debug(Thread.currentThread(), "ADOPAdapter RV onAdDismissedFullScreenContent()");

					// onClosed is not gated on the loading flag, so it still fires after the
					// reward callback cleared it.
					rewardedAd = null;
					if (rewardVideoListener != null) {
						rewardVideoListener.onClosed();
					}
				}

				@Override
				public void onAdFailedToShowFullScreenContent(AdError adError) {
					Logger.debug(Thread.currentThread(), "ADOPAdapter RV onAdFailedToShowFullScreenContent()");

					rewardedAd = null;
					if (rewardVideoLoading && rewardVideoListener != null) {
						rewardVideoListener.onShowFailed(rewardVideoRequestId);
					}
				}

				@Override
				public void onAdShowedFullScreenContent() {
					Logger.debug(Thread.currentThread(), "ADOPAdapter RV onAdShowedFullScreenContent()");

					if (rewardVideoLoading && rewardVideoListener != null) {
						rewardVideoListener.onShowSuccess(rewardVideoRequestId);
					}
				}
			});

			try {
			// The cast needs an Activity; a ClassCastException from it lands in the catch below.
			rewardedAd.show((Activity) activity, new OnUserEarnedRewardListener() {
				@Override
				public void onUserEarnedReward(RewardItem rewardItem) {
					if (rewardVideoListener != null) {
						// Passes the network id and true; clearing rewardVideoLoading afterwards
						// silences later gated show callbacks for this ad.
						rewardVideoListener.onRewarded(AdNetwork.ADOP.getId(), true);
					}
					rewardVideoLoading = false;
				}
			});
			} catch (Exception e) {
				Logger.error(Thread.currentThread(), e);
				if (rewardVideoLoading && rewardVideoListener != null) {
					rewardVideoListener.onShowFailed(rewardVideoRequestId);
				}
			}
		} else {
			// rewardVideoRequestId was just set to this value, so either id gives the same report
			// here.
			if (rewardVideoLoading && rewardVideoListener != null) {
				rewardVideoListener.onShowFailed(requestId);
			}
		}
	}

	/**
	 * Arms the banner timeout, creates or reuses the AdView, installs a fresh listener for this
	 * call and loads. The timeout only reports failure to the listener and does not cancel the
	 * view's load.
	 */
	@Override
	public void startBannerAd(final Context activity, AdSize adSize, final AdPopcornSSPBannerAd adPopcornSSPBannerAd, MediationConfig mediationInfo, boolean isTesting, final int requestId) {
		try{
			bannerTimeoutEnabled = true;
			bannerRequestId = requestId;
			// Zero or a negative value arms no banner timeout; a positive one is taken as
			// milliseconds by postDelayed.
			if (adPopcornSSPBannerAd.getNetworkScheduleTimeout() > 0) {
				if (bannerTimeoutHandler == null) {
					bannerTimeoutHandler = new Handler();
				}

				// Created once and reused, so it reads bannerRequestId when it runs and reports
				// the latest request.
				if(bannerTimeoutTask == null) {
					bannerTimeoutTask = new Runnable() {
						@Override
						public void run() {
							if(bannerTimeoutEnabled) {
								Logger.warn(Thread.currentThread(), String.format("Time out in : %s", getNetworkName()));
								if (bannerListener != null) {
									bannerListener.onLoadFailed(bannerRequestId);
								}
							}
						}
					};
				}

				bannerTimeoutHandler.postDelayed(bannerTimeoutTask, adPopcornSSPBannerAd.getNetworkScheduleTimeout());
			}
			initializeMobileAds(activity);

			Logger.debug(Thread.currentThread(), "ADOPAdapter.startBannerAd()");
			NetworkUnitInfo networkUnitInfo = mediationInfo.getMediation().getNetworkUnitList().get(requestId);

			String networkUnitId = networkUnitInfo.getUnitId(AdNetwork.ADOP.getName());
			// Size and unit id are set only when the view is created; a reused view keeps the
			// first call's size and unit id even if later calls pass others.
			if (bannerAdView == null) {
				bannerAdView = new AdView(activity);

				com.google.android.gms.ads.AdSize configAdSize;
				// BANNER_320x50 maps to BANNER and BANNER_320x100 to LARGE_BANNER; any other
				// value, null included, falls through to MEDIUM_RECTANGLE.
				if (adSize == AdSize.BANNER_320x50) {
					configAdSize = com.google.android.gms.ads.AdSize.BANNER;
				} else if (adSize == AdSize.BANNER_320x100) {
					configAdSize = com.google.android.gms.ads.AdSize.LARGE_BANNER;
				} else {
					configAdSize = com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE;
				}

				bannerAdView.setAdSize(configAdSize);
				bannerAdView.setAdUnitId(networkUnitId);
			}
			else {
				Logger.debug(Thread.currentThread(), "already exist ADOP AdMobView");
			}

			bannerAdRequest = new AdRequest.Builder().build();

			// The listener is replaced on each call, so callbacks refer to this call's
			// AdPopcornSSPBannerAd container.
			bannerAdView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					Logger.debug(Thread.currentThread(), "ADOPAdapter banner onAdLoaded");
					try {
						// The container is emptied before the AdView is added, so it only ever
						// holds the current banner.
						adPopcornSSPBannerAd.removeAllViewsInLayout();
						adPopcornSSPBannerAd.removeAllViews();
						adPopcornSSPBannerAd.addView(bannerAdView);

						// The timer stops only after the view is in place, so a failure while
						// adding falls into the catch and is reported once.
						stopBannerTimer();

						if (bannerListener != null) {
							bannerListener.onLoadSuccess(bannerRequestId);
						}

						// When auto background colour is on, the container is hidden, and 350
						// milliseconds later the banner's drawing cache is sampled and its colour
						// used as the container background.
						if(adPopcornSSPBannerAd!=null && adPopcornSSPBannerAd.getAutoBgColor()){
							adPopcornSSPBannerAd.setVisibility(View.INVISIBLE);
							new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
								@Override
								public void run() {
									try {
										bannerAdView.buildDrawingCache();
										Bitmap bitmap = bannerAdView.getDrawingCache();
										if (bitmap != null) {
											// The pixel at x 1, y 1 gives an ARGB int that becomes
											// the container's background colour.
											int chromaKey = bitmap.getPixel(1, 1);

											adPopcornSSPBannerAd.setBackgroundColor(chromaKey);
										}
									} catch (Exception ex) {
										Logger.error(Thread.currentThread(), ex);
									} finally {
										// Showing the container in finally means it becomes
										// visible again even when the cache is null or sampling
										// throws.
										if(adPopcornSSPBannerAd!=null){
											adPopcornSSPBannerAd.setVisibility(View.VISIBLE);
										}
									}
								}
							}, 350);
						}
					} catch (Exception e) {
						Logger.error(Thread.currentThread(), e);
						stopBannerTimer();
						if (bannerListener != null) {
							bannerListener.onLoadFailed(bannerRequestId);
						}
					}
				}

				@Override
				public void onAdFailedToLoad(LoadAdError adMobError) {
					super.onAdFailedToLoad(adMobError);
					try{
						Logger.warn(Thread.currentThread(), "ADOPAdapter failed to load in " + getNetworkName() + ", error code : " + adMobError.getCode());
						// Stops the timer before reporting, so this failure is not also reported
						// by the timeout task.
						stopBannerTimer();
						if (bannerListener != null) {
							bannerListener.onLoadFailed(bannerRequestId);
						}
					}catch (Exception e){
						Logger.error(Thread.currentThread(), e);
					}
				}

				@Override
				public void onAdClicked() {
					super.onAdClicked();
					Logger.warn(Thread.currentThread(), "ADOPAdapter banner onAdClicked");
					if (bannerListener != null) {
						bannerListener.onClicked();
					}
				}
			});

			// The load result arrives through the listener above, never as a return value.
			bannerAdView.loadAd(bannerAdRequest);
		}
		catch(Exception e){
			// Covers setup failures such as a bad unit list index, stopping the armed timer before
			// reporting so the listener hears of the failure once.
			stopBannerTimer();
			if(bannerListener!=null){
				bannerListener.onLoadFailed(bannerRequestId);
			}
			Logger.error(Thread.currentThread(), e);
		}
	}
}
