/*
 * Shows one banner ad picked by a mediation chain. loadAd asks the server for a sort list for the
 * unit given to setBannerUnitId and, on code "01", hands the list's data object to a
 * MediationManager, which reports back through an iMobonMediationCallback. The chosen adapter's
 * view is added to this layout on the main thread. Three PUT reports record the sort list, each
 * DSP request and each passback; their results are not used. A generation counter and two
 * once-only flags let each load report at most one success and one failure to the listener, and
 * make most callbacks of superseded loads return early.
 */
package com.lorrera.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorrera.LorreraSDK;
import com.lorrera.adapters.AdapterObject;
import com.lorrera.httpmodule.Call;
import com.lorrera.httpmodule.Callback;
import com.lorrera.httpmodule.MobonResponse;
import com.lorrera.manager.LogPrint;
import com.lorrera.manager.MediationManager;
import com.lorrera.manager.MobonHttpService;
import com.lorrera.manager.Utils;
import com.lorrera.manager.iMobonMediationCallback;
import com.lorrera.sdk.callback.iBannerCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LorreraBannerView extends RelativeLayout {
    private final Context mContext;
    private iBannerCallback mIBannerAdCallback = null;
    private String mScriptNo;
    private MediationManager mediationManager;
    private AdapterObject mBannerAdapter;
    private String mSessionId;
    /**
     * Incremented by each loadAd; most async callbacks compare it with the value captured at their
     * load's start. It is volatile so network-thread and main-thread readers see the latest
     * increment.
     */
    private volatile int mLoadGeneration;
    /**
     * Reset by each loadAd and set on the first failure report, so later failure paths of the same
     * load stay silent.
     */
    private boolean sendFailCallback;
    /**
     * Reset by each loadAd and set on the first success report, so another adapter view in the
     * same load is shown without a second success.
     */
    private boolean sendSuccessCallback;
    /**
     * getDescendantFocusability, onDetachedFromWindow and onMeasure only defer to RelativeLayout.
     */
    @Override
    public int getDescendantFocusability() {
        return super.getDescendantFocusability();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        LogPrint.d("hasWindowFocus = " + hasWindowFocus);
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        LogPrint.d("onWindowVisibilityChanged = " + visibility);
        // Before any adapter has been chosen, visibility changes are only logged. INVISIBLE
        // neither pauses nor resumes; only GONE and VISIBLE do.
        if (mBannerAdapter != null) {
            if (visibility == View.GONE) {
                mBannerAdapter.onPause();
            } else if (visibility == View.VISIBLE) {
                mBannerAdapter.onResume();
            }
        }
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Only this constructor centers children horizontally; it and the next one initialise the SDK
     * through onInit.
     */
    public LorreraBannerView(Context context) {
        super(context);
        mContext = context;
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        onInit();
    }

    /**
     * Leaves gravity at the RelativeLayout default, unlike the Context-only constructor.
     */
    public LorreraBannerView(Context context, String app_id) {
        super(context);
        mContext = context;
        onInit();
    }

    /**
     * Both XML-inflation constructors skip onInit, so they do not call LorreraSDK.initSDK.
     */
    public LorreraBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public LorreraBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    private void onInit() {
        LorreraSDK.initSDK(mContext);
    }

    /**
     * Reports one DSP request, keyed by exId, under the given session and the zone from mScriptNo;
     * onAdRequest calls it. Failures are only logged.
     */
    private void sendDspImpression(String sessionId, String advrtsPrdtCode, String exId){
        Map<String, String> params = new HashMap<>();
        params.put("zone", mScriptNo);
        params.put("exId", exId);
        params.put("advrtsPrdtCode", advrtsPrdtCode);
        LogPrint.d("!!!!!!!!!!!!!!!!!!!!!!  sendDspImpression " + exId);
        String url = Url.REQUEST_DSP_IMPRESSION;
        MobonHttpService.put(mContext, url, params, sessionId).enqueue(new Callback() {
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
     * Same as sendDspImpression, but onAdFailedAdapterName calls it with the failed adapter's name
     * as exId.
     */
    private void sendPassBackImpression(String sessionId, String advrtsPrdtCode, String exId){
        Map<String, String> params = new HashMap<>();
        params.put("zone", mScriptNo);
        params.put("exId", exId);
        params.put("advrtsPrdtCode", advrtsPrdtCode);
        LogPrint.d("!!!!!!!!!!!!!!!!!!!!!!  sendPassBackImpression " + exId);
        String url = Url.REQUEST_PASSBACK_IMPRESSION;
        MobonHttpService.put(mContext, url, params, sessionId).enqueue(new Callback() {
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

    /**
     * Sent once for each "01" sort-list response, before mediation starts, with the response's
     * session and product code.
     */
    private void sendSortListImpression(String sessionId, String advrtsPrdtCode){
        Map<String, String> params = new HashMap<>();
        params.put("zone", mScriptNo);
        params.put("advrtsPrdtCode", advrtsPrdtCode);
        String url = Url.REQUEST_SORTLIST_IMPRESSION;
        MobonHttpService.put(mContext, url, params, sessionId).enqueue(new Callback() {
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


    /**
     * Posts to the main looper so it can be called from any thread. The adapter, mediation manager
     * and generation stay as they are, so a pending main-thread block of the current load can
     * still add a view afterwards.
     */
    public void destroyAd() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> {
            removeAllViews();
        });
    }

    public void loadAd() {
        // The session id stays empty until a response with code "01" arrives. The DSP and passback
        // reports use the session of the response that started their chain.
        mSessionId = "";
        // Example: loadAd runs twice, captures 1 then 2; a response for load 1 arriving later sees
        // mLoadGeneration 2 and returns.
        final int generation = ++mLoadGeneration;
        sendSuccessCallback = false;
        sendFailCallback = false;
        // Offline with a listener set, the load fails once with "noConnectNetwork", yet the
        // request below is still sent. Its later failures stay silent because the flag is already
        // set, but a success can still be reported.
        if(!Utils.isConnectNetwork(mContext) && mIBannerAdCallback != null) {
            LogPrint.d("banner loadAd noConnectNetwork");
            if (!sendFailCallback) {
                sendFailCallback = true;
                mIBannerAdCallback.onLoadedAdInfo(false, "noConnectNetwork");
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("mediaScriptNo", mScriptNo);
        params.put("osType", "android");
        String url = Url.REQUEST_SORTLIST;
        MobonHttpService.get(mContext, url, params).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogPrint.d("sendCallTime api error : " + e.getLocalizedMessage());
                if (generation != mLoadGeneration) return;
                if (mIBannerAdCallback != null) {
                    if (!sendFailCallback) {
                        sendFailCallback = true;
                        mIBannerAdCallback.onLoadedAdInfo(false, e.getLocalizedMessage());
                    }
                }
            }

            @Override
            public void onResponse(Call call, MobonResponse response) {
                // Only the current load's response is parsed; a stale one is dropped without any
                // callback.
                if (generation != mLoadGeneration) return;
                if (response.isSuccessful() && response.body() != null) {
                    String result = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String code = jsonObject.optString("code");
                        // Only code "01" starts mediation; any other code reports the server's
                        // "message" field as the reason.
                        if(TextUtils.equals(code,"01")) {
                            final String sessionId = jsonObject.optString("sessionId");
                            mSessionId = sessionId;
                            // getJSONObject throws when "data" is missing; the catch below then
                            // reports that exception's message.
                            JSONObject data = jsonObject.getJSONObject("data");
                            sendSortListImpression(mSessionId, data.optString("advrtsPrdtCode"));
                            // A new manager per accepted response; showNextAd always uses the
                            // latest one.
                            mediationManager = new MediationManager(mContext, data);
                            mediationManager.LoadMediation(new iMobonMediationCallback() {
                                @Override
                                public void onAdAdapter(AdapterObject adapter) {
                                    // The null check covers the mediation chain running out of
                                    // adapters, reported as "No fill".
                                    if (generation != mLoadGeneration) return;
                                    if(adapter == null) {
                                        if (mIBannerAdCallback != null) {
                                            if (!sendFailCallback) {
                                                sendFailCallback = true;
                                                mIBannerAdCallback.onLoadedAdInfo(false, "No fill");
                                            }
                                        }
                                        return;
                                    }
                                    LogPrint.d("onAdAdapter : " + adapter.getName());
                                    // Stored before posting so onWindowVisibilityChanged can pause
                                    // or resume it; the view is attached on the main thread
                                    // because Android views may only be changed there.
                                    mBannerAdapter = adapter;
                                    Handler mainHandler = new Handler(Looper.getMainLooper());
                                    mainHandler.post(() -> {
                                        // Checked again because a newer loadAd can run between the
                                        // post and its execution.
                                        if (generation != mLoadGeneration) return;
                                        removeAllViews();
                                        View adView = (View) mBannerAdapter.getAdView();
                                        try {
                                            if (adView != null) {
                                                // addView throws when the view already has a parent;
                                                // the catch turns that into a "No fill" failure.
                                                addView(adView);
                                                if (!sendSuccessCallback) {
                                                    sendSuccessCallback = true;
                                                    if (mIBannerAdCallback != null)
                                                        mIBannerAdCallback.onLoadedAdInfo(true, "");
                                                }
                                            } else {
                                                if(!sendFailCallback) {
                                                    sendFailCallback = true;
                                                    if (mIBannerAdCallback != null)
                                                        mIBannerAdCallback.onLoadedAdInfo(false, "No fill");
                                                }
                                            }
                                        } catch (Exception e) {
                                            if(!sendFailCallback) {
                                                sendFailCallback = true;
                                                if (mIBannerAdCallback != null)
                                                    mIBannerAdCallback.onLoadedAdInfo(false, "No fill");
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onLoadedAdData(String script, AdapterObject adp){
                                    // Only logged; showing the ad is driven by onAdAdapter.
                                    LogPrint.d(adp != null ? "onLoadedAdData : " + adp.getName() + " : " + script  : "onLoadedAdData : NoAdapter : " + script);
                                }

                                @Override
                                public void onAdFailedToLoad(AdapterObject adp, String script) {
                                    // A mediation failure of the current load becomes a single "No
                                    // fill" report.
                                    if (generation != mLoadGeneration) return;
                                    if (adp != null) {
                                        LogPrint.d("onAdFailedToLoad : " + adp.getName());
                                    }
                                    if (mIBannerAdCallback != null) {
                                        if (!sendFailCallback) {
                                            sendFailCallback = true;
                                            mIBannerAdCallback.onLoadedAdInfo(false, "No fill");
                                        }
                                    }
                                }

                                @Override
                                public void onAdFailedAdapterName(String adapterName) {
                                    // data and sessionId come from the enclosing response, so the
                                    // report keeps the session of the load that registered it.
                                    sendPassBackImpression(sessionId, data.optString("advrtsPrdtCode"), adapterName);
                                }

                                // Close, impression, app-finish and cancel events are ignored by
                                // this banner.
                                @Override
                                public void onAdClosed() {
                                }

                                @Override
                                public void onAdClicked() {
                                    // Clicks skip the generation check and the once-only flags, so
                                    // every click reaches the listener.
                                    if (mIBannerAdCallback != null)
                                        mIBannerAdCallback.onAdClicked();
                                }

                                @Override
                                public void onAdImpression() {
                                }
                                
                                @Override
                                public void onAdRequest(String exId) {
                                    // As with the passback report, no generation check is made,
                                    // and the report carries this response's session rather than
                                    // mSessionId.
                                    sendDspImpression(sessionId, data.optString("advrtsPrdtCode"),exId);
                                }

                                @Override
                                public void onAppFinish() {

                                }
                                @Override
                                public void onAdCancel() {
                                }
                            });
                        }else {
                            if (mIBannerAdCallback != null) {
                                if(!sendFailCallback) {
                                    sendFailCallback = true;
                                    mIBannerAdCallback.onLoadedAdInfo(false, jsonObject.optString("message"));
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Covers JSON parsing and missing "data"; the exception's message becomes
                        // the failure reason.
                        e.printStackTrace();
                        if (mIBannerAdCallback != null) {
                            if(!sendFailCallback) {
                                sendFailCallback = true;
                                mIBannerAdCallback.onLoadedAdInfo(false, e.getLocalizedMessage());
                            }
                        }
                    }
                } else if (mIBannerAdCallback != null && !sendFailCallback) {
                    sendFailCallback = true;
                    mIBannerAdCallback.onLoadedAdInfo(false, "sortlist response error");
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * The field is read when each callback runs, so a listener set after loadAd still gets that
     * load's later results; null is allowed and silences reports.
     */
    public void setAdListener(iBannerCallback bannerAdCallback) {
        mIBannerAdCallback = bannerAdCallback;
    }

    /**
     * Returns this so calls can be chained; the id is sent as mediaScriptNo and as the zone of
     * every report.
     */
    public LorreraBannerView setBannerUnitId(String id) {
        try {
            mScriptNo = id;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return this;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Does nothing before the first "01" response has created a manager.
     */
    public void showNextAd(){
        if(mediationManager != null) {
            mediationManager.next();
        }
    }

}
