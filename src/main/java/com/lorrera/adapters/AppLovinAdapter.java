/*
 * Wraps the AppLovin MAX SDK behind the adapter interface, so the mediation layer can load banner,
 * MREC, interstitial and native ads by a unit-type string and get results through one
 * MediationAdListener. The long constructor starts SDK initialization. If load is called before
 * initialization finishes, the request is kept in needLoadAd and loadAdType and replayed from the
 * init callback. load then branches on the unit type: native goes through loadNativeAd and
 * NativeAdListener, interstitials build a MaxInterstitialAd, ENDING does nothing, and any other
 * type builds a MaxAdView. setAdListner must be called before loading, because the SDK callbacks
 * forward to that listener.
 */
package com.lorrera.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.lorrera.manager.LogPrint;
import com.lorrera.manager.MediationAdListener;
import com.lorrera.manager.SpManager;
import com.lorrera.sdk.Key;
import com.lorrera.sdk.loader.MMAdData;
import com.lorrera.sdk.models.SortList;

import java.util.Arrays;
import java.util.List;

public class AppLovinAdapter extends AdapterObject {

    /**
     * The MAX ad unit id passed to each banner, interstitial and native loader this adapter
     * creates.
     */
    private String mUnitId;
    private Context mContext;
    /**
     * Set only by the SDK init callback; until then load just records its request.
     */
    private boolean isInitialized = false;
    /**
     * Set when load runs before initialization; the init callback then calls load again with
     * loadAdType.
     */
    private boolean needLoadAd = false;
    /**
     * The last unit type passed to load, kept so the deferred load replays the latest request.
     */
    private String loadAdType = "";

    private MediationAdListener mediationAdListener;

    private MaxInterstitialAd interstitialAd;
    private MaxAdView adView;

    //네이티브 광고 관련
    private MaxNativeAdLoader nativeAdLoader;
    private MaxNativeAdView mNativeAdView;
    /**
     * The native ad currently shown, kept so a later load or failure can release it through
     * nativeAdLoader and so reDrawNativeAd can render it again.
     */
    private MaxAd loadedNativeAd;

    /**
     * Passes only the ids to the superclass and never starts the SDK or sets mUnitId and mContext,
     * so load on such an instance only records the request and returns.
     */
    public AppLovinAdapter(String clientId, String spaceId, boolean type) {
        super(clientId, spaceId, type);
    }

    public AppLovinAdapter(Context context, String clientId, String spaceId, String unitId, String unitType, String devAdid, boolean isTestMode, boolean isTestDevice)  {
        super(clientId, spaceId, unitId, unitType, null, isTestMode, isTestDevice);

        // Selects MAX as the mediation provider before initialization starts.
        AppLovinSdk.getInstance(context).setMediationProvider( "max" );
        // The callback can fire after the constructor returns; a load made in that gap is replayed
        // here.
        AppLovinSdk.initializeSdk( context, sdkConfig -> {
            isInitialized = true;
            if (needLoadAd) {
                load(loadAdType);
            }
        } );


        // In test mode, the advertising id stored under Key.ADID is registered as the single test
        // device.
        if (isTestMode) {
            List<String> testDevice = Arrays.asList(SpManager.getString(context, Key.ADID));
            AppLovinSdk.getInstance(context).getSettings().setTestDeviceAdvertisingIds(testDevice);
        }

        mUnitId = unitId;
        mContext = context;
    }

    public Object getAdView() {
        return adView;
    }

    @Override
    public void setAdListner(MediationAdListener adListener) {
        this.mediationAdListener = adListener;
    }

    /**
     * True only when an interstitial exists and the SDK reports it ready; banners and native ads
     * never count.
     */
    public boolean isLoaded() {
        return (interstitialAd != null && interstitialAd.isReady());
    }

    /**
     * Shows only a ready interstitial and returns false otherwise, so the caller can tell nothing
     * was displayed.
     */
    public boolean show() {
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.showAd();
            return true;
        }
        return false;
    }

    public void destroy(){
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        // Clearing the references makes isLoaded and show return false until the next interstitial
        // load.
        adView = null;
        interstitialAd = null;
    }

    /**
     * Renders the cached native ad into the cached view again, and does nothing unless the loader,
     * view and ad are all present.
     */
    public void reDrawNativeAd(){
        if(nativeAdLoader != null && mNativeAdView != null && loadedNativeAd != null) {
            nativeAdLoader.render(mNativeAdView, loadedNativeAd);
        }
    }

    // 광고 유형에 따라 광고 로드
    public void load(String unitType) {
        super.load(unitType);
        // Recorded before the init check, so a deferred replay uses the most recent type.
        loadAdType = unitType;

        if(!isInitialized){
            needLoadAd = true;
            return;
        }

        if(TextUtils.equals(unitType, "NATIVE_AD")){
            loadNativeAd();
        } else if (TextUtils.equals(unitType, "INTERSTITIAL") || TextUtils.equals(unitType, "INTERSTITIAL_POPUP")) {
            // An earlier interstitial is destroyed before a new one replaces it.
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }

            // MaxInterstitialAd needs an Activity, so another context type is reported as a load
            // failure instead of failing on the cast.
            if (!(mContext instanceof Activity)) {
                mediationAdListener.onAdFailedToLoad("잘못된 Context 입니다.");
                return;
            }

            interstitialAd = new MaxInterstitialAd(mUnitId, (Activity) mContext);
            interstitialAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    mediationAdListener.onAdLoaded();
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    mediationAdListener.onAdDisplayed();
                }

                // Hidden and display-failed events are not forwarded to the mediation listener.
                @Override
                public void onAdHidden(MaxAd ad) {

                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    mediationAdListener.onAdClicked();
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    mediationAdListener.onAdFailedToLoad(error.getMessage());
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {

                }
            });

            interstitialAd.loadAd();
        } else if (TextUtils.equals(unitType, "ENDING")){

        } else {
            // Only BANNER_300x250 maps to the MREC format and the three-argument constructor;
            // every other type, including BANNER_320x100, uses the default banner constructor.
            MaxAdFormat type = TextUtils.equals(unitType, "BANNER_300x250") ? MaxAdFormat.MREC : MaxAdFormat.BANNER;
            adView = TextUtils.equals(unitType, "BANNER_300x250") ? new MaxAdView(mUnitId, type,this.mContext) : new MaxAdView(mUnitId, this.mContext);
            adView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    LogPrint.d("onAdLoaded");
                    // Auto refresh is stopped on each fill, so the view keeps this ad until load
                    // is called again.
                    adView.stopAutoRefresh();
                    mediationAdListener.onAdLoaded();
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    LogPrint.d("onAdDisplayed");
                    mediationAdListener.onAdDisplayed();
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    LogPrint.d("onAdHidden");
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    LogPrint.d("onAdClicked");
                    mediationAdListener.onAdClicked();
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    LogPrint.d("onAdLoadFailed");
                    // The failed view is destroyed before the failure is reported.
                    adView.destroy();
                    mediationAdListener.onAdFailedToLoad(error.getMessage());
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    LogPrint.d("onAdDisplayFailed");
                    // Display failures go through the same onAdFailedToLoad callback as load
                    // failures.
                    mediationAdListener.onAdFailedToLoad(error.getMessage());
                }

                @Override
                public void onAdExpanded(MaxAd ad) {
                    LogPrint.d("onAdExpanded");
                }

                @Override
                public void onAdCollapsed(MaxAd ad) {
                    LogPrint.d("onAdCollapsed");
                }
            });

            // Height in dp by type: BANNER_300x250 gives 250, BANNER_320x100 gives 90 and anything
            // else 50. For example, on a screen with density 2.0, dpToPx turns 90 dp into 180 px.
            int height = TextUtils.equals(unitType, "BANNER_300x250") ? 250 : (TextUtils.equals(unitType, "BANNER_320x100") ? 90 : 50);
            int heightPixels = AppLovinSdkUtils.dpToPx(mContext, height);

            // The full-width layout with the computed height is set before loading, together with
            // the adaptive banner extra parameter.
            adView.setLayoutParams(new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, heightPixels));
            adView.setExtraParameter("adaptive_banner", "true");

            adView.loadAd();
        }
    }


    /**
     * Builds the native view from the layout and view ids in mAdViewItem; the description view is
     * bound as the advertiser field and the logo image view as the icon.
     */
    private MaxNativeAdView createNativeAdView()
    {
        mAdViewItem.print();

        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder( mAdViewItem.mViewLayoutID )
                .setTitleTextViewId( mAdViewItem.mTitleViewID )
                .setAdvertiserTextViewId( mAdViewItem.mDescViewID )
                .setIconImageViewId( mAdViewItem.mADLogoImageViewID )
                .setMediaContentViewGroupId( mAdViewItem.mMediaViewContainerID )
                .setCallToActionButtonId(mAdViewItem.mGotoSiteViewID)
                .setOptionsContentViewGroupId(mAdViewItem.mInfoLogoImageViewContainerID)
                .build();
        return new MaxNativeAdView( binder, mContext );
    }

    @Override
    public boolean canUseNativeAdView() {
        return true;
    }

    @Override
    public ViewGroup getNativeAdView() {
        return mNativeAdView;
    }

    @Override
    public void loadNativeAd() {
        // A new loader with a new listener is created on every call.
        nativeAdLoader = new MaxNativeAdLoader( mUnitId, mContext );
        nativeAdLoader.setNativeAdListener( new NativeAdListener() );

        LogPrint.d( "Load AppLovin Native AD : Start" );
        // Without mAdViewItem the SDK loads with no custom view; otherwise the ad is bound into
        // the view built by createNativeAdView.
        if(mAdViewItem == null) {
            nativeAdLoader.loadAd();
        } else {
            nativeAdLoader.loadAd( createNativeAdView() );
        }
    }

    /**
     * Forwards native ad events to mediationAdListener and swaps the cached ad and view on each
     * load.
     */
    private class NativeAdListener extends MaxNativeAdListener {
        @Override
        public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
            LogPrint.d( "Load AppLovin Native AD : Loaded" );

            // Tags the result as AppLovin and points it back to this adapter; it is stored through
            // setAdData before onAdLoaded fires.
            MMAdData data = new MMAdData();
            data.type = SortList.Type.APPLOVIN;
            data.adapterObject = AppLovinAdapter.this;

            // The new ad and view are stored before onAdLoaded, so getNativeAdView called from that
            // callback returns this view.
            if ( loadedNativeAd != null )
            {
                nativeAdLoader.destroy( loadedNativeAd );
            }

            loadedNativeAd = ad;
            mNativeAdView = nativeAdView;

            setAdData(data);
            mediationAdListener.onAdLoaded();

            // When a container is configured, the new view replaces whatever the container held,
            // so only one native ad is shown.
            if(mAdViewItem != null &&  mAdViewItem.mContainerView != null){
                mAdViewItem.mContainerView.removeAllViews();
                mAdViewItem.mContainerView.addView(nativeAdView);
            }
        }

        @Override
        public void onNativeAdLoadFailed(final String adUnitIdentifier, final MaxError error) {
            LogPrint.d( "Load AppLovin Native AD : Fail" );
            // Container View 초기화
            if(mAdViewItem != null &&  mAdViewItem.mContainerView != null){
                mAdViewItem.mContainerView.removeAllViews();
            }

            // On failure the previously shown ad is released and the loader is torn down, so the
            // next loadNativeAd starts from a fresh loader.
            if ( loadedNativeAd != null )
            {
                nativeAdLoader.destroy( loadedNativeAd );
            }

            // The listener is cleared before destroy, so no further callbacks from this loader
            // reach the adapter.
            nativeAdLoader.setNativeAdListener(null);
            nativeAdLoader.destroy();
            nativeAdLoader = null;

            mediationAdListener.onAdFailedToLoad(error.getMessage());
        }

        /**
         * Expiry is ignored, and no reload is started.
         */
        @Override
        public void onNativeAdExpired(final MaxAd ad) {

        }

        @Override
        public void onNativeAdClicked(final MaxAd ad) {
            mediationAdListener.onAdClicked();
        }
    }
}
