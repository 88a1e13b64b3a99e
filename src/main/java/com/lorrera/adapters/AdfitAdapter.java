/*
 * Adapts Kakao AdFit banner and BizBoard native ads to the mediation base class. The constructor
 * picks the path from unitType: BANNER_BIZ_BOARD sets mAdType to 203 and builds the native loader
 * and template layout in a main-thread task, INTERSTITIAL and ENDING set 300, and any other value
 * keeps the default 0. load posts a main-thread task that runs 100 ms later and loads either a
 * native ad into the template layout or a fresh BannerAdView, reporting results to the listener
 * from setAdListner. load also sends an impression request. getAdView returns the view matching
 * mAdType, and destroy releases the binder, loader and banner.
 */
package com.lorrera.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.kakao.adfit.ads.AdListener;
import com.kakao.adfit.ads.ba.BannerAdView;
import com.kakao.adfit.ads.na.AdFitAdInfoIconPosition;
import com.kakao.adfit.ads.na.AdFitBizBoardAdTemplateLayout;
import com.kakao.adfit.ads.na.AdFitNativeAdBinder;
import com.kakao.adfit.ads.na.AdFitNativeAdLoader;
import com.kakao.adfit.ads.na.AdFitNativeAdRequest;
import com.lorrera.httpmodule.Call;
import com.lorrera.httpmodule.Callback;
import com.lorrera.httpmodule.MobonResponse;
import com.lorrera.manager.LogPrint;
import com.lorrera.manager.MediationAdListener;
import com.lorrera.manager.MobonHttpService;
import com.lorrera.manager.Utils;
import com.lorrera.sdk.R;
import com.lorrera.sdk.Url;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AdfitAdapter extends AdapterObject {
    // banner
    private BannerAdView mBannerAdView;
    private Object adView;

    // bizBoard native
    private AdFitNativeAdLoader nativeAdLoader;
    private AdFitBizBoardAdTemplateLayout bizBoardAdTemplateLayout;
    private AdFitNativeAdBinder nativeAdBinder;

    // default
    private MediationAdListener mediationAdListener;
    private String mUnitId, mScriptNo;
    private boolean isTest;
    private Context mContext;

    public AdfitAdapter(Context context, String name, String adapterPackageName, String unitId, String unitType, String channelId, boolean isTest, boolean isAdapter, String scriptNo) {
        super(name, adapterPackageName, unitId, unitType, null, isTest, isAdapter);

        mUnitId = unitId;
        mContext = context;
        this.isTest = isTest;
        mScriptNo = scriptNo;

        // Only the exact string BANNER_BIZ_BOARD takes this path; a null unitType would throw
        // here.
        if (unitType.equals("BANNER_BIZ_BOARD")) {

            // This task runs later on the main looper, so nativeAdLoader, bizBoardAdTemplateLayout
            // and mAdType 203 all stay unset until it runs. It is posted with no delay before
            // load's delayed task on the same looper, so it runs first.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        mAdType = 203;

                        // If create fails, mAdType is already 203 and nativeAdLoader stays null,
                        // so load reports a failure instead of loading.
                        nativeAdLoader = AdFitNativeAdLoader.create(mContext, mUnitId);

                        int height = TextUtils.equals(unitType, "BANNER_300x250") ? 250
                                : TextUtils.equals(unitType, "BANNER_320x100") ? 100 : 50;
                        Utils.convertDpToPx(mContext, height);

                        bizBoardAdTemplateLayout = new AdFitBizBoardAdTemplateLayout(mContext);
                        bizBoardAdTemplateLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT));
                        bizBoardAdTemplateLayout.setBackgroundColor(mContext.getColor(R.color.lorrera_sdk_kakaobiz_bg));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } else if (unitType.equals("INTERSTITIAL") || unitType.equals("ENDING")) {
            mAdType = 300;
        }
    }


    public void destroy() {

        if (nativeAdBinder != null) {
            nativeAdBinder.unbind();
            nativeAdBinder = null;
        }

        // Clearing nativeAdLoader also silences later onAdLoadError callbacks, which return early
        // when it is null.
        nativeAdLoader = null;

        if (mBannerAdView != null) {
            mBannerAdView.destroy();
            mBannerAdView = null;
        }
    }

    @Override
    public Object getAdView() {

        // Type 203 returns the BizBoard layout. Every other type returns mBannerAdView, which
        // stays null for 300 and 301 because load never creates a banner for them.
        if (mAdType == 203) {
            return bizBoardAdTemplateLayout;
        } else {
            return mBannerAdView;
        }
    }


    @Override
    public void load(String loadContent) {
        super.load(loadContent);

        // The work runs on the main looper 100 ms after the call. The loaders are therefore
        // created and used on the main thread, and load returns before any of them start.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mAdType == 203) {

                    // nativeAdLoader is null if the constructor task failed or destroy ran; both
                    // cases report a failure instead of loading.
                    if (nativeAdLoader == null) {
                        if (mediationAdListener != null)
                            mediationAdListener.onAdFailedToLoad("bizBoardAdLoader null");

                    } else {
                        if (TextUtils.isEmpty(mUnitId)) {

                            if (mediationAdListener != null)
                                mediationAdListener.onAdFailedToLoad("bizBoardAd unitID null");

                        } else {

                            AdFitNativeAdRequest adRequest = new AdFitNativeAdRequest.Builder()
                                    .setAdInfoIconPosition(AdFitAdInfoIconPosition.RIGHT_TOP)
                                    .build();

                            nativeAdLoader.loadAd(adRequest, new AdFitNativeAdLoader.AdLoadListener() {
                                @Override
                                public void onAdLoaded(AdFitNativeAdBinder adFitNativeAdBinder) {
                                    // The binder is kept so destroy can unbind it. Binding fills
                                    // the layout that getAdView returns for type 203.
                                    nativeAdBinder = adFitNativeAdBinder;
                                    nativeAdBinder.bind(bizBoardAdTemplateLayout);
                                    // ad loaded

                                    if (mediationAdListener != null)
                                        mediationAdListener.onAdLoaded();
                                }

                                @Override
                                public void onAdLoadError(int errorCode) {
                                    // No failure is reported after teardown: a cleared loader or a
                                    // destroyed AppCompatActivity context ends the callback
                                    // silently.
                                    if (nativeAdLoader == null) return;
                                    if (mContext instanceof AppCompatActivity) {
                                        Lifecycle.State state = ((AppCompatActivity) mContext).getLifecycle().getCurrentState();
                                        if (state == Lifecycle.State.DESTROYED) {
                                            return;
                                        }
                                    }
                                    // ad load failed
                                    if (mediationAdListener != null)
                                        mediationAdListener.onAdFailedToLoad("bizBoardAd onAdLoadError : " + errorCode);
                                }
                            });
                        }
                    }
                } else if (mAdType != 300 && mAdType != 301) {

                    // Each load replaces the banner: the previous view is destroyed before a new
                    // one takes its place, so getAdView returns a new object after every load.
                    if (mBannerAdView != null) {
                        mBannerAdView.destroy();
                    }
                    mBannerAdView = new BannerAdView(mContext);
                    mBannerAdView.setClientId(mUnitId);
                    mBannerAdView.loadAd();
                    mBannerAdView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {

                            if (mediationAdListener != null)
                                mediationAdListener.onAdLoaded();
                        }

                        @Override
                        public void onAdFailed(int errorCode) {
                            if (mediationAdListener != null)
                                mediationAdListener.onAdFailedToLoad("adfit errorCode : " + errorCode);
                        }

                        @Override
                        public void onAdClicked() {
                            if (mediationAdListener != null)
                                mediationAdListener.onAdClicked();
                        }
                    });
                }
            }
        }, 100);


        // Impression Check
        Map<String, String> params = new HashMap<>();
        params.put("zone", mScriptNo);
        params.put("target", "KAKAO_BIZ");

        MobonHttpService.get(mContext, Url.REQUEST_IMPRESSION, params).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogPrint.d("impression api error : " + e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, MobonResponse response) {
                // A null response is ignored; on success the body is read but not used.
                if (response == null) return;
                if (response.isSuccessful()) {
                    response.body();
                }
            }
        });
    }


    /**
     * Callbacks read this field when they fire, so a listener set after load still receives any
     * callbacks that come later.
     */
    @Override
    public void setAdListner(MediationAdListener mediationAdListener) {
        this.mediationAdListener = mediationAdListener;
    }


    @Override
    public boolean show() {
        return false;
    }

}
