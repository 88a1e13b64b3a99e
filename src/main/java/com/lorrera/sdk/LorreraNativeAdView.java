/*
 * Loads and shows one native ad per loadAd call. It fetches a sort list for the unit ID, passes
 * the list's data to a MediationManager, and renders the first adapter result that carries ad JSON
 * into a NativeAdView built over the caller's FrameLayout. Load results go to a single
 * iBannerCallback through onLoadedAdInfo. Per-load flags limit that callback to one success report
 * and one failure report per load. A generation counter makes the result callbacks of an older
 * load return early. Side requests report sort-list, DSP and passback events with the session ID,
 * and clicks open pUrl or fall back to clicking into a mediated MaxNativeAdView.
 */
package com.lorrera.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.lorrera.LorreraSDK;
import com.lorrera.adapters.AdapterObject;
import com.lorrera.httpmodule.Call;
import com.lorrera.httpmodule.Callback;
import com.lorrera.httpmodule.MobonResponse;
import com.lorrera.imgmodule.RequestManager;
import com.lorrera.manager.LogPrint;
import com.lorrera.manager.MediationManager;
import com.lorrera.manager.MobonHttpService;
import com.lorrera.manager.Utils;
import com.lorrera.manager.iMobonMediationCallback;
import com.lorrera.manager.nativeadview.NativeAdView;
import com.lorrera.manager.nativeadview.NativeAdViewItem;
import com.lorrera.sdk.callback.iBannerCallback;
import com.lorrera.sdk.loader.MMAdData;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LorreraNativeAdView extends RelativeLayout {
    private final Context mContext;
    private String mBannerUnitID;
    private String mSessionId;
    /**
     * Incremented by every loadAd. Network and mediation callbacks compare it with the value
     * captured when their load started and drop their work if a newer load has begun. It is
     * volatile so callbacks running on other threads read the latest value.
     */
    private volatile int mLoadGeneration;

    private iBannerCallback mIBannerAdCallback = null;

    private RequestManager mRequestManager;

    private NativeAdView nativeAdView;
    private NativeAdViewItem nativeAdViewItem;

    /**
     * Set from the ad JSON in updateUIWith. A non-empty value makes performAdClicked open it
     * directly instead of clicking into a mediated view.
     */
    private String pUrl;
    /**
     * Opened by the info-logo click. It is an empty string when the ad JSON has no logoUrl, and
     * null before the first ad is rendered.
     */
    private String logoUrl;

    /**
     * Both flags are reset at the start of each loadAd. Every onLoadedAdInfo call site checks and
     * sets the matching flag, so one load reports success at most once and failure at most once.
     */
    private boolean sendSuccessCallback;
    private boolean sendFailCallback;
    /**
     * Replaced with a new manager on every successful sort-list response.
     */
    private MediationManager mediationManager;

    public LorreraNativeAdView(Context context,
                               String ad_unit_id,
                               FrameLayout adFrameLayout,
                               int templateNativeBgColor,
                               int templatePrimaryTextColor,
                               int templateSecondaryTextColor,
                               int templateTertiaryTextColor,
                               int templateColorBackground,
                               int templateColorPrimary,
                               int templateColorSecondary,
                               int templateColorTertiary,
                               int templateCornerRadius) {
        // Builds the view holder over adFrameLayout using the fixed lorrera_native layout and view
        // IDs, wires the click handlers, and initializes the SDK. No ad is requested until loadAd
        // is called.
        super(context);
        mContext = context;
        setUnitId(ad_unit_id);

        nativeAdViewItem = new NativeAdViewItem(context, adFrameLayout,
                R.layout.lorrera_native_ad_layout, R.id.lorrera_native_media, R.id.lorrera_native_image, R.id.lorrera_native_logo,
                R.id.lorrera_native_title, R.id.lorrera_native_desc, R.id.lorrera_native_cta, R.id.lorrera_native_info, R.id.lorrera_native_info_logo);

        nativeAdView = new NativeAdView(context, nativeAdViewItem);
        // A click anywhere on the native view goes through performAdClicked, so direct and
        // mediated ads follow the same rule.
        nativeAdView.setOnClickListener((view) -> {
            performAdClicked();
        });
        nativeAdView.setInfoLogoViewOnClickListener((view) -> {
            // Before any ad is rendered logoUrl is null, and an ad without a logo leaves it empty,
            // so the click does nothing in both cases.
            if (logoUrl != null && !logoUrl.isEmpty()) {
                Utils.getBrowserPackageName(mContext, logoUrl, false);
            }
        });
        LorreraSDK.initSDK(context);
    }

    /**
     * dsp노출 체크
     */
    private void sendDspImpression(String hash, String sspNo, String exId) {
        // Reports a DSP request. zone is the unit ID, advrtsPrdtCode is the sort list's product
        // code, and exId is the code that the mediation passes to onAdRequest. The hash argument
        // (the load's session ID) goes to MobonHttpService.put separately. Failures are only
        // logged and the body is not used, so this report never changes the load result.
        final Map<String, String> params = new HashMap<>();
        params.put("zone", mBannerUnitID);
        params.put("exId", exId);
        params.put("advrtsPrdtCode", sspNo);
        LogPrint.d("!!!!!!!!!!!!!!!!!!!!!!  sendDspImpression " + exId);
        MobonHttpService.put(mContext, Url.REQUEST_DSP_IMPRESSION, params, hash).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogPrint.d("send_dsp_impression api error : " + e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, MobonResponse response) {
                if (response.isSuccessful()) {
                    response.body();
                }
            }
        });
    }

    /**
     * 패스백 체크
     */
    private void sendPassBackImpression(String hash, String sspNo, String exId) {
        // Same request shape as the DSP report, but exId here is the adapter name that the
        // mediation passes to onAdFailedAdapterName.
        final Map<String, String> params = new HashMap<>();
        params.put("zone", mBannerUnitID);
        params.put("exId", exId);
        params.put("advrtsPrdtCode", sspNo);
        LogPrint.d("!!!!!!!!!!!!!!!!!!!!!!  sendPassBackImpression " + exId);
        MobonHttpService.put(mContext, Url.REQUEST_PASSBACK_IMPRESSION, params, hash).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogPrint.d("send_passback_impression api error : " + e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, MobonResponse response) {
                if (response.isSuccessful()) {
                    response.body();
                }
            }
        });
    }

    private void sendSortListImpression(String hash, String sspNo) {
        // Sent once per successful sort-list response, before mediation starts. It has no exId,
        // only the zone and product code.
        final Map<String, String> params = new HashMap<>();
        params.put("zone", mBannerUnitID);
        params.put("advrtsPrdtCode", sspNo);
        MobonHttpService.put(mContext, Url.REQUEST_SORTLIST_IMPRESSION, params, hash).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogPrint.d("send_sortlist_impression api error : " + e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, MobonResponse response) {
                if (response.isSuccessful()) {
                    response.body();
                }
            }
        });
    }

    private void updateUIWith(final String nativeAdJson) {
        // Posted to the main looper so the view updates run on the UI thread, whatever thread the
        // mediation callback uses.
        new android.os.Handler(Looper.getMainLooper()).post(() -> {
            try {
                LogPrint.d("DDD", nativeAdJson);
                JSONObject jsonObject = new JSONObject(nativeAdJson);
                // pUrl comes from data.data[0].pUrl. If data or its array is missing, the
                // exception skips the rest of this block, pUrl keeps its previous value and the
                // view is not updated.
                pUrl = jsonObject.getJSONObject("data").getJSONArray("data").getJSONObject(0).optString("pUrl");
                logoUrl = TextUtils.isEmpty(jsonObject.getJSONObject("data").optString("logoUrl")) ? "" : "https:" + jsonObject.getJSONObject("data").optString("logoUrl");
                // The native view parses the full JSON again itself to fill its title, image and
                // other fields.
                nativeAdView.updateUIWith(nativeAdJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public void loadAd() {
        // Cleared so no part of this load can use the previous load's session ID.
        mSessionId = "";
        // Callbacks of this load capture this value and compare it with mLoadGeneration before
        // acting.
        final int generation = ++mLoadGeneration;
        sendSuccessCallback = false;
        sendFailCallback = false;
        final boolean isConnectNetwork = Utils.isConnectNetwork(mContext);
        {
            // Without a network the failure is reported at once, but only when a listener is set.
            // The sort-list request below is still sent. Because the fail flag is now set, later
            // failures of this load are not reported, while a success still can be.
            if (!isConnectNetwork && mIBannerAdCallback != null) {
                LogPrint.d("banner loadAd noConnectNetwork");
                if (!sendFailCallback) {
                    sendFailCallback = true;
                    mIBannerAdCallback.onLoadedAdInfo(false, "noConnectNetwork");
                }
            }

            final Map<String, String> params = new HashMap<>();
            // The unit ID is sent as mediaScriptNo. Responses are matched to this load only
            // through the generation check.
            params.put("mediaScriptNo", mBannerUnitID);
            params.put("osType", "android");

            MobonHttpService.get(mContext, Url.REQUEST_SORTLIST, params).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogPrint.d("sendCallTime api error : " + e.getLocalizedMessage());
                    // The error is logged before this check, so stale failures still appear in the
                    // log.
                    if (generation != mLoadGeneration) return;
                    if (LorreraNativeAdView.this.mIBannerAdCallback != null) {
                        if (!sendFailCallback) {
                            sendFailCallback = true;
                            LorreraNativeAdView.this.mIBannerAdCallback.onLoadedAdInfo(false, e.getLocalizedMessage());
                        }
                    }
                }

                @Override
                public void onResponse(Call call, MobonResponse response) {
                    // Responses of a superseded load are ignored entirely, including their
                    // impression reports.
                    if (generation != mLoadGeneration) return;
                    if (response.isSuccessful() && response.body() != null) {
                        String body = response.body().string();
                        LogPrint.d("onResponse : " + body);
                        try {
                            JSONObject rootObject = new JSONObject(body);
                            // Any code other than "01" counts as a failure, including a missing
                            // code, which optString returns as "". The server's message is passed
                            // to the listener.
                            if (!TextUtils.equals(rootObject.optString("code"), "01")) {
                                if (LorreraNativeAdView.this.mIBannerAdCallback != null) {
                                    if (!sendFailCallback) {
                                        sendFailCallback = true;
                                        LorreraNativeAdView.this.mIBannerAdCallback.onLoadedAdInfo(false, rootObject.optString("message"));
                                    }
                                }
                                return;
                            }

                            // Kept in a final local so the DSP and passback reports of this load
                            // keep using this session ID after a later loadAd clears mSessionId.
                            final String sessionId = rootObject.optString("sessionId");
                            mSessionId = sessionId;
                            JSONObject dataObject = rootObject.getJSONObject("data");

                            LorreraNativeAdView.this.sendSortListImpression(mSessionId, dataObject.optString("advrtsPrdtCode"));

                            // The manager receives the sort list's data object and the shared
                            // nativeAdViewItem, so mediated adapters render into the same
                            // container that performAdClicked inspects.
                            mediationManager = new MediationManager(LorreraNativeAdView.this.mContext, dataObject, "NATIVE_AD", nativeAdViewItem);
                            mediationManager.LoadMediation(new iMobonMediationCallback() {
                                @Override
                                public void onAdAdapter(AdapterObject adapterObject) {
                                    if (generation != mLoadGeneration) return;
                                    MMAdData adData = adapterObject.getAdData();
                                    // Only a result with non-empty jsonData is rendered. Otherwise
                                    // the result goes through this callback's own onAdFailedToLoad
                                    // as "No fill".
                                    if (adData != null && adData.jsonData != null && !adData.jsonData.isEmpty()) {
                                        updateUIWith(adData.jsonData);
                                        // The UI is updated for every adapter result with data,
                                        // but success is reported only for the first one in a
                                        // load.
                                        if (!sendSuccessCallback) {
                                            sendSuccessCallback = true;
                                            if (LorreraNativeAdView.this.mIBannerAdCallback != null) {
                                                LorreraNativeAdView.this.mIBannerAdCallback.onLoadedAdInfo(true, "");
                                            }
                                        }
                                    } else {
                                        onAdFailedToLoad(adapterObject, "No fill");
                                    }
                                }

                                @Override
                                public void onLoadedAdData(String adData, AdapterObject adapterObject) {
                                    // Only logged. Rendering happens through onAdAdapter.
                                    LogPrint.d("onLoadedAdData : " + adapterObject.getName() + " : " + adData);
                                }

                                @Override
                                public void onAdCancel() {

                                }

                                @Override
                                public void onAdFailedAdapterName(String adapterName) {
                                    // Uses the captured session ID and product code, with the
                                    // failing adapter's name as exId.
                                    sendPassBackImpression(sessionId, dataObject.optString("advrtsPrdtCode"), adapterName);
                                }

                                @Override
                                public void onAdRequest(String advrtsPrdtCode) {
                                    // The code passed by the mediation becomes exId in the DSP
                                    // report.
                                    sendDspImpression(sessionId, dataObject.optString("advrtsPrdtCode"), advrtsPrdtCode);
                                }

                                @Override
                                public void onAdFailedToLoad(AdapterObject adapterObject, String error) {
                                    // Failures of an older load return before logging or
                                    // reporting.
                                    if (generation != mLoadGeneration) return;
                                    if (adapterObject != null) {
                                        LogPrint.d("onAdFailedToLoad : " + adapterObject.getName());
                                    } else {
                                        LogPrint.d("onAdFailedToLoad : [Null Adapter] " + error);
                                    }
                                    // The listener always receives "No fill" here, whatever error
                                    // string the mediation passed.
                                    if (LorreraNativeAdView.this.mIBannerAdCallback != null) {
                                        if (!sendFailCallback) {
                                            sendFailCallback = true;
                                            LorreraNativeAdView.this.mIBannerAdCallback.onLoadedAdInfo(false, "No fill");
                                        }
                                    }
                                }

                                @Override
                                public void onAdImpression() {

                                }

                                @Override
                                public void onAdClicked() {
                                    // Forwarded without a generation check, so clicks from any
                                    // load's mediated view reach the listener.
                                    if (LorreraNativeAdView.this.mIBannerAdCallback != null) {
                                        LorreraNativeAdView.this.mIBannerAdCallback.onAdClicked();
                                    }
                                }

                                @Override
                                public void onAdClosed() {

                                }

                                @Override
                                public void onAppFinish() {

                                }
                            });
                        } catch (Exception e) {
                            // Covers JSON errors such as a missing data object. The exception
                            // message is reported once as the failure reason.
                            e.printStackTrace();
                            if (LorreraNativeAdView.this.mIBannerAdCallback != null) {
                                if (!sendFailCallback) {
                                    sendFailCallback = true;
                                    if (mIBannerAdCallback != null) {
                                        mIBannerAdCallback.onLoadedAdInfo(false, e.getLocalizedMessage());
                                    }
                                }
                            }
                        }
                    } else if (LorreraNativeAdView.this.mIBannerAdCallback != null) {
                        // An unsuccessful HTTP status or a null body is reported as "sortList
                        // response error".
                        if (!sendFailCallback) {
                            sendFailCallback = true;
                            LorreraNativeAdView.this.mIBannerAdCallback.onLoadedAdInfo(false, "sortList response error");
                        }
                    }
                }
            });
        }
    }

    public void performAdClicked() {
        // A directly served ad opens pUrl through Utils and notifies the listener here.
        if (pUrl != null && !pUrl.isEmpty()) {
            Utils.getBrowserPackageName(mContext, pUrl, false);
            if (mIBannerAdCallback != null) {
                mIBannerAdCallback.onAdClicked();
            }
        } else if (nativeAdViewItem.mContainerView.getChildCount() > 0) {
            // With no pUrl, the first child of the container is checked. This is where a mediated
            // adapter puts its own ad view.
            LogPrint.d("[ACTION] has child");
            View view = nativeAdViewItem.mContainerView.getChildAt(0);
            if (view instanceof MaxNativeAdView) {
                // The click is passed to the MaxNativeAdView's first clickable view so that view's
                // SDK handles it. The listener is not called here.
                LogPrint.d("[ACTION] child is MaxNativeAdView");
                ((View) ((MaxNativeAdView) view).getClickableViews().get(0)).performClick();
            } else {
                // Other child types only log the click. With no pUrl and no child, the click does
                // nothing.
                LogPrint.d("[ACTION] child is not MaxNativeAdView");
            }
        }
    }

    public void setAdListener(iBannerCallback adListener) {
        try {
            // Replaces any earlier listener. Without a listener, load results and clicks are not
            // reported, and the no-network check in loadAd is skipped.
            this.mIBannerAdCallback = adListener;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUnitId(String sspNo) {
        try {
            // The unit ID is sent as mediaScriptNo in the sort-list request and as zone in every
            // tracking report. A change takes effect from the next request.
            mBannerUnitID = sspNo;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
