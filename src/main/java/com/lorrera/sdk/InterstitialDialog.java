/*
 * Shows a mediated interstitial ad in a dialog, either through the ad adapter's own screen or
 * inside this dialog's layout. Callers configure it with setUnitId, setType and setBackCancel,
 * then call build(), load() and finally show(). load requests the sortlist for the unit id and
 * passes its "data" object to MediationManager. Each adapter outcome is reported to the listener
 * through onLoadedAdInfo. Asynchronous callbacks share the adapter, the report flags and a load
 * generation counter, and the counter makes results from an older load get dropped.
 */
package com.lorrera.sdk;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrera.LorreraSDK;
import com.lorrera.adapters.AdapterObject;
import com.lorrera.adapters.ScriptAdapter;
import com.lorrera.httpmodule.Call;
import com.lorrera.httpmodule.Callback;
import com.lorrera.httpmodule.MobonResponse;
import com.lorrera.imgmodule.ImageModule;
import com.lorrera.imgmodule.RequestManager;
import com.lorrera.manager.LogPrint;
import com.lorrera.manager.MediationManager;
import com.lorrera.manager.MobonHttpService;
import com.lorrera.manager.SpManager;
import com.lorrera.manager.Utils;
import com.lorrera.manager.iMobonMediationCallback;
import com.lorrera.sdk.callback.iInterstitialCallback;
import com.lorrera.sdk.loader.MMAdData;
import com.lorrera.sdk.models.AdDataImageModel;
import com.lorrera.sdk.models.AdDataModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.lorrera.imgmodule.load.resource.drawable.DrawableTransitionOptions.withCrossFade;

/**
 * Implements OnClickListener only for the close button; onClick reacts to R.id.closeBtn and
 * ignores every other view.
 */
public class InterstitialDialog extends Dialog implements View.OnClickListener {
    final private Context mContext;
    /**
     * May stay null; every report below checks it first, so a dialog without a listener still
     * loads and shows silently.
     */
    private iInterstitialCallback mInterstitialAdCallback = null;
    /**
     * Set only by setType and starts false; it picks the full or normal layout and the window size
     * that init applies.
     */
    private boolean isFull;
    /**
     * Window height divided by width from the last setDialogSize run, e.g. 1120 / 640 = 1.75 for a
     * floored normal window.
     */
    private float mDisplayRatio;
    private int windowHeight, windowWidth;
    private boolean sendSuccessCallback;
    private boolean sendFailCallback;
    private String mobonInfo;
    private String mSessionId;
    /**
     * Incremented by each load; async callbacks capture the value and return early once it
     * differs, so a slower earlier request cannot report after a newer load began.
     */
    private volatile int mLoadGeneration;
    /**
     * Replaced on every successful sortlist response; showNextMediation asks it to advance to the
     * next network.
     */
    private MediationManager mediationManager;
    /**
     * Chooses the "ENDING" or "INTERSTITIAL" type string passed to MediationManager.
     */
    private boolean isEnding;
    private String mAdType;
    private final AtomicInteger RetryCount = new AtomicInteger(0);
    private int mImageLimit = -1;
    /**
     * Adapter delivered by onAdAdapter; isLoaded and show depend on it, and load does not clear
     * it, so it holds the last delivered adapter until a new one arrives.
     */
    private AdapterObject mInterstitialAdapter;
    private boolean isSuccess = false;
    /**
     * Set through setFail and cleared by each load; it keeps showNextMediation from reporting "No
     * fill" twice.
     */
    private boolean isFail = false;

    /**
     * Unit id sent as mediaScriptNo on the sortlist request and as zone on every impression; stays
     * "" until setUnitId is called.
     */
    private String mScriptNo = "";
    /**
     * onBackPressed acts only when this is true; while false the back key does nothing at all.
     */
    private boolean isBackNotCancel = false;

    /**
     * Image loader created on first updateUIWith call and bound to the application context, then
     * reused.
     */
    private RequestManager mRequestManager = null;

    /**
     * Sizes the window from the stored popup type; mAdType.equals throws NullPointerException if
     * SpManager returns null for that key.
     */
    public InterstitialDialog(Context context) {
        super(context, R.style.ThemeDim);
        mContext = context;
        // Must run before any setContentView, which Dialog requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mAdType = SpManager.getString(mContext, Key.INTERSTITIAL_POPUP_TYPE);
        setDialogSize(mAdType.equals(Key.INTERSTITIAL_TYPE.FULL.toString()));
    }

    /**
     * Same setup as the one-argument constructor, plus the listener that receives all reports.
     */
    public InterstitialDialog(Context context, iInterstitialCallback callback) {
        super(context, R.style.ThemeDim);
        mInterstitialAdCallback = callback;
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mAdType = SpManager.getString(mContext, Key.INTERSTITIAL_POPUP_TYPE);
        setDialogSize(mAdType.equals(Key.INTERSTITIAL_TYPE.FULL.toString()));
    }

    /**
     * Starts the SDK, empties the cached interstitial data and resizes the window from isFull, so
     * setType has to run before build for the type to take effect.
     */
    private void init() {
        LorreraSDK.initSDK(mContext);
        SpManager.setString(mContext, Key.INTERSTITIAL_CACHE_DATA, "");
        setDialogSize(isFull);
    }

    private void init(boolean isFull) {
        setDialogSize(isFull);
    }

    /**
     * Reports with PUT that a mediation network was requested, called from onAdRequest. A failure
     * is only logged and the response body is read but not used.
     */
    private void sendDspImpression(String sessionId, String code, final String mediaId) {
        Map<String, String> map = new HashMap<>();
        map.put("zone", mScriptNo);
        map.put("exId", mediaId);
        map.put("advrtsPrdtCode", code);
        LogPrint.d("!!!!!!!!!!!!!!!!!!!!!!  sendDspImpression " + mediaId);
        Call call = MobonHttpService.put(mContext, Url.REQUEST_DSP_IMPRESSION, map, sessionId);
        call.enqueue(new Callback() {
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
     * Same request shape as sendDspImpression, sent to the passback URL when a network fails
     * (onAdFailedAdapterName).
     */
    private void sendPassBackImpression(String sessionId, String code, final String mediaId) {
        Map<String, String> map = new HashMap<>();
        map.put("zone", mScriptNo);
        map.put("exId", mediaId);
        map.put("advrtsPrdtCode", code);
        LogPrint.d("!!!!!!!!!!!!!!!!!!!!!!  sendPassBackImpression " + mediaId);
        Call call = MobonHttpService.put(mContext, Url.REQUEST_PASSBACK_IMPRESSION, map, sessionId);
        call.enqueue(new Callback() {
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
     * Sent once per successful sortlist response and carries no exId, unlike the two per-network
     * impressions.
     */
    private void sendSortListImpression(String sessionId, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("zone", mScriptNo);
        map.put("advrtsPrdtCode", code);
        Call call = MobonHttpService.put(mContext, Url.REQUEST_SORTLIST_IMPRESSION, map, sessionId);
        call.enqueue(new Callback() {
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
     * A full window takes the whole screen. A normal window takes 80% of each side but at least
     * 320x560 dp. For example, 720x1280 px at density 2 gives 576x1024, which is floored to
     * 640x1120.
     */
    private void setDialogSize(boolean isFull) {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Without a window it returns before touching any field, so the ratio and stored sizes
        // keep their previous values.
        if (getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (isFull) {
            params.width = dm.widthPixels;
            params.height = dm.heightPixels;
        } else {

            params.width = (int) (dm.widthPixels * 0.8f);
            params.height = (int) (dm.heightPixels * 0.8f);

            if (params.width < Utils.convertDpToPx(mContext, 320)) {
                params.width = Utils.convertDpToPx(mContext, 320);
            }
            if (params.height < Utils.convertDpToPx(mContext, 560)) {
                params.height = Utils.convertDpToPx(mContext, 560);
            }
        }
        mDisplayRatio = (float) params.height / (float) params.width;
        windowHeight = params.height;
        windowWidth = params.width;

        // A negative stored dim level counts as unset and becomes 0.6.
        float dimLevel = SpManager.getFloat(mContext);
        if (dimLevel < 0) dimLevel = 0.6f;
        params.dimAmount = dimLevel;

        // Full mode drops the dim and hides the status bar; normal mode dims the activity behind
        // by dimAmount.
        if (isFull) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // The modified params take effect only once written back here.
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Passing true also closes the dialog if it is showing; false only clears the flag.
     */
    private void setFail(boolean fail) {
        isFail = fail;

        if (fail) {
            close();
        }
    }

    /**
     * Asks the manager to move to the next network; with no manager or none left, it marks
     * failure, which closes the dialog, and reports "No fill" once.
     */
    private void showNextMediation() {

        boolean hasNext = (mediationManager != null ? mediationManager.next() : false);

        if (!hasNext && mInterstitialAdCallback != null && !isFail) {
            setFail(true);
            mInterstitialAdCallback.onLoadedAdInfo(false, "No fill");
        }
    }

    /**
     * Returns this so the call can be chained after the setters.
     */
    public InterstitialDialog build() {
        init();
        return this;
    }

    /**
     * Dismisses only while showing, so calling it on a hidden dialog does nothing.
     */
    public void close() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * False until an adapter has been delivered; otherwise the adapter's own loaded state.
     */
    public boolean isLoaded() {

        return mInterstitialAdapter != null ? mInterstitialAdapter.isLoaded() : false;
    }

    /**
     * Each load resets the session id and both report flags, so a listener gets at most one
     * failure report and at most one success report per load. The two flags are independent of
     * each other. They are also separate from isFail, which each load clears and which setFail
     * and showNextMediation use.
     */
    public void load() {
        mSessionId = "";
        // Captured by every callback of this load and compared to the field before reporting.
        final int generation = ++mLoadGeneration;
        sendSuccessCallback = false;
        sendFailCallback = false;
        isFail = false;

        // No return follows, so the sortlist request below is still sent while offline, and its
        // failure is then absorbed by sendFailCallback.
        if (!Utils.isConnectNetwork(mContext)) {
            // isFail was just cleared above, so only the listener check matters; setFail(true)
            // then closes the dialog if it is showing.
            if (mInterstitialAdCallback != null && !isFail) {
                LogPrint.d("Interstitial loadAd noConnectNetwork");
                sendFailCallback = true;
                mInterstitialAdCallback.onLoadedAdInfo(false, "noConnectNetwork");

                setFail(true);
            }
        }

        // After the first block ran, sendFailCallback is already set and this block only logs; it
        // reports only if connectivity dropped between the two checks.
        if (!Utils.isConnectNetwork(mContext) && mInterstitialAdCallback != null) {
                LogPrint.d("banner loadAd noConnectNetwork");
            if (!sendFailCallback) {
                sendFailCallback = true;
                mInterstitialAdCallback.onLoadedAdInfo(false, "noConnectNetwork");
            }
        }

        Map<String, String> map = new HashMap<>();
        map.put("mediaScriptNo", mScriptNo);
        map.put("osType", "android");
        Call call = MobonHttpService.get(mContext, Url.REQUEST_SORTLIST, map);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogPrint.d("sendCallTime api error : " + e.getLocalizedMessage());
                // A failure from an older load is ignored rather than reported against the current
                // one.
                if (generation != mLoadGeneration) return;
                if (mInterstitialAdCallback != null) {
                    if (!sendFailCallback) {
                        sendFailCallback = true;
                        mInterstitialAdCallback.onLoadedAdInfo(false, e.getLocalizedMessage());
                    }
                }
            }

            @Override
            public void onResponse(Call call, MobonResponse response) {
                if (generation != mLoadGeneration) return;
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        String result = response.body().string();
                        try {
                            JSONObject json = new JSONObject(result);
                            final String code = json.optString("code");
                            // Any code other than "01" is a failure reported with the server's
                            // message, and nothing is built.
                            if (!TextUtils.equals(code, "01")) {
                                if (mInterstitialAdCallback != null) {
                                    if (!sendFailCallback) {
                                        sendFailCallback = true;
                                        mInterstitialAdCallback.onLoadedAdInfo(false, json.optString("message"));
                                    }
                                }
                                return;
                            }
                            // Kept as a final local so the impression callbacks below use this
                            // load's session even if a newer load changes mSessionId.
                            final String sessionId = json.optString("sessionId");
                            mSessionId = sessionId;
                            // Throws if "data" is missing; the catch below then reports the
                            // exception message.
                            JSONObject data = json.getJSONObject("data");
                            sendSortListImpression(mSessionId, data.optString("advrtsPrdtCode"));
                            mediationManager = new MediationManager(mContext, data, isEnding ? "ENDING" : "INTERSTITIAL", null);
                            mediationManager.LoadMediation(new iMobonMediationCallback() {
                                @Override
                                public void onAdRequest(String mediaId) {
                                    // One DSP impression per network the manager tries, tagged
                                    // with that network's media id.
                                    sendDspImpression(sessionId, data.optString("advrtsPrdtCode"), mediaId);
                                }

                                @Override
                                public void onAdAdapter(AdapterObject adAdapter) {
                                    // A delivered adapter from a superseded load is neither stored
                                    // nor reported.
                                    if (generation != mLoadGeneration) return;
                                    if (adAdapter == null) {
                                        // unLoaded event send
                                        if (mInterstitialAdCallback != null) {
                                            if (!sendFailCallback) {
                                                sendFailCallback = true;
                                                mInterstitialAdCallback.onLoadedAdInfo(false, "No fill");
                                            }
                                        }
                                    } else {
                                        LogPrint.d("onAdAdapter : " + adAdapter.getName());
                                        // Stored before reporting so isLoaded and show see it as
                                        // soon as the listener hears of success.
                                        mInterstitialAdapter = adAdapter;

                                        // loaded event send
                                        if (mInterstitialAdCallback != null) {
                                            // The success report is posted to the main thread, and
                                            // the generation is checked again inside because a
                                            // newer load can start before the post runs.
                                            Handler mHandler = new Handler(Looper.getMainLooper());
                                            mHandler.post(() -> {
                                                if (generation != mLoadGeneration) return;
                                                if (!sendSuccessCallback) {
                                                    sendSuccessCallback = true;
                                                    mInterstitialAdCallback.onLoadedAdInfo(true, "");
                                                }
                                            });
                                        }
                                    }
                                }

                                @Override
                                public void onAdFailedAdapterName(String mediaId) {
                                    sendPassBackImpression(sessionId, data.optString("advrtsPrdtCode"), mediaId);
                                }

                                @Override
                                public void onAdFailedToLoad(AdapterObject adAdapter, String error) {
                                    // Stale failures are dropped before the adapter is destroyed
                                    // or anything is reported.
                                    if (generation != mLoadGeneration) return;
                                    if (adAdapter != null) {
                                        LogPrint.d("onAdFailedToLoad : " + adAdapter.getName());
                                        // Destroys the failed adapter; mInterstitialAdapter is not
                                        // changed here.
                                        adAdapter.destroy();
                                    }

                                    // unLoaded event send
                                    if (mInterstitialAdCallback != null) {
                                        if (!sendFailCallback) {
                                            sendFailCallback = true;
                                            mInterstitialAdCallback.onLoadedAdInfo(false, "No fill");
                                        }
                                    }
                                }

                                @Override
                                public void onAdClosed() {

                                }

                                @Override
                                public void onAdCancel() {

                                }

                                @Override
                                public void onAdImpression() {

                                }

                                @Override
                                public void onAdClicked() {

                                    // Forwarded for every click with no generation check, unlike
                                    // the load reports.
                                    if (mInterstitialAdCallback != null) {
                                        // event send
                                        mInterstitialAdCallback.onClickEvent(Key.INTERSTITIAL_KEYCODE.ADCLICK);

                                    }
                                }

                                @Override
                                public void onAppFinish() {

                                }

                                @Override
                                public void onLoadedAdData(String jsonData, AdapterObject adAdapter) {
                                    // Only logs the data; show reads the same JSON later through
                                    // getAdData.
                                    if (adAdapter != null) {
                                        LogPrint.d("onLoadedAdData : " + adAdapter.getName() + " : " + jsonData);

                                    } else {
                                        LogPrint.d("onLoadedAdData : " + "NoAdapter" + " : " + jsonData);
                                    }


                                }
                            });

                        } catch (Exception e) {
                            // Catches JSON errors and anything thrown while setting up mediation,
                            // and reports the exception message once.
                            if (mInterstitialAdCallback != null && !sendFailCallback) {
                                sendFailCallback = true;
                                mInterstitialAdCallback.onLoadedAdInfo(false, e.getLocalizedMessage());
                            }
                        }
                    } else if (mInterstitialAdCallback != null && !sendFailCallback) {
                        sendFailCallback = true;
                        mInterstitialAdCallback.onLoadedAdInfo(false, "No fill");
                    }
                } else if (mInterstitialAdCallback != null && !sendFailCallback) {
                    sendFailCallback = true;
                    mInterstitialAdCallback.onLoadedAdInfo(false, "No fill");
                }
            }
        });
     }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * super is never called, so the dialog is not cancelled by default. Only when isBackNotCancel
     * is true does it dismiss and tell the listener onClosed.
     */
    @Override
    public void onBackPressed() {
        try {
            if(isBackNotCancel == true){
                if (isShowing()) {
                    dismiss();
                }
                if (mInterstitialAdCallback != null) {
                    mInterstitialAdCallback.onClosed();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.closeBtn) {
            if (mInterstitialAdCallback != null) {
                mInterstitialAdCallback.onClosed();
            }
            dismiss();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Replaces the listener for requests already in flight too, since their callbacks read this
     * field when they fire.
     */
    public void setAdListener(iInterstitialCallback callback) {
        mInterstitialAdCallback = callback;
    }

    /**
     * true lets the back key close the dialog and report onClosed.
     */
    public InterstitialDialog setBackCancel(boolean backCancel){
        isBackNotCancel = backCancel;
        return this;
    }

    /**
     * Only updates flags; the window is resized by build(), not here.
     */
    public InterstitialDialog setType(Key.INTERSTITIAL_TYPE type) {
        isFull = (type == Key.INTERSTITIAL_TYPE.FULL);
        mAdType = type.toString();
        return this;
    }

    /**
     * Must be called before load, because load reads mScriptNo when it builds the request.
     */
    public InterstitialDialog setUnitId(String scriptNo) {
        mScriptNo = scriptNo;
        return this;
    }

    /**
     * Tries three ways to display the ad: the adapter's own show, this dialog filled from the
     * adapter's JSON, or this dialog hosting a ScriptAdapter view. If none fits, it moves to the
     * next network.
     */
    @Override
    public void show() {
        LogPrint.d("Intersitial show");

        if (mInterstitialAdapter != null) {

            MMAdData data = mInterstitialAdapter.getAdData();

            // A true result means the adapter presented the ad itself; the dialog is never shown
            // and only onOpened is reported.
            if (mInterstitialAdapter.show()) {
                if (mInterstitialAdCallback != null) {
                    mInterstitialAdCallback.onOpened();
                }

            } else {

                // adapter 쪽에서 광고 표시할 수 없는 경우 여기서 처리
                if (data != null && !TextUtils.isEmpty(data.jsonData)) {
                    if (CommonUtils.isActivityVisible(mContext) && !isShowing()) {
                        updateUIWith(data.jsonData);
                        super.show();
                        if (mInterstitialAdCallback != null) {
                            mInterstitialAdCallback.onOpened();
                        }
                    }
                } else if(mInterstitialAdapter instanceof ScriptAdapter){

                    // The script adapter supplies only the ad view, so the dialog layout is
                    // inflated here to hold it.
                    setContentView(isFull? R.layout.interstitial_full_layout : R.layout.interstitial_normal_layout);

                    View btnClose = findViewById(R.id.closeBtn);
                    btnClose.setOnClickListener(this);

                    View adView = (View) mInterstitialAdapter.getAdView();
                    // If the adapter produced no view, mediation moves to the next network instead
                    // of showing an empty dialog.
                    if(adView == null){
                        showNextMediation();
                        return;
                    }

                    // The view must leave any previous parent first, because addView throws
                    // IllegalStateException for a view that already has one.
                    ViewParent parentView = adView.getParent();
                    if(parentView != null && parentView instanceof ViewGroup){
                        ((ViewGroup) parentView).removeView(adView);
                    }

                    FrameLayout layoutRoot = findViewById(R.id.layout_root);
                    layoutRoot.addView(adView);

                    ImageView btnInfo = findViewById(R.id.infoBtn);
                    TextView textTitle = findViewById(R.id.textview_title);
                    TextView textDescription = findViewById(R.id.textview_desc);
                    TextView textPrice = findViewById(R.id.textview_price);

                    // The native text fields and info button are blanked and hidden so only the
                    // script view's content appears.
                    textTitle.setText("");
                    textDescription.setText("");
                    textPrice.setText("");

                    btnInfo.setVisibility(View.GONE);

                    if(CommonUtils.isActivityVisible(mContext) && !isShowing()) {

                        super.show();

                        if (mInterstitialAdCallback != null) {
                            mInterstitialAdCallback.onOpened();
                        }
                    }

                } else {
                    // The adapter could not show itself and gave neither JSON nor a script view,
                    // so the next network is tried.
                    showNextMediation();
                }
            }

        } else {
            // With no adapter yet, it only logs; nothing is shown and the listener is not called.
            if(mediationManager != null){
                LogPrint.d(mediationManager.getCurMediationName() + " call");
            }
        }
    }

    /**
     * Inflates the layout and wires the close button right away, then parses and binds on a posted
     * main-thread task. It expects data.data to be an array and renders only its first entry.
     */
    @SuppressLint({"NonConstantResourceId", "RestrictedApi"})
    public void updateUIWith(String result) {
        if (mRequestManager == null) {
            mRequestManager = ImageModule.with(mContext.getApplicationContext());
        }

        setContentView(isFull? R.layout.interstitial_full_layout : R.layout.interstitial_normal_layout);

        View btnClose = findViewById(R.id.closeBtn);
        btnClose.setOnClickListener(this);

        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(() -> {
            try {
                JSONObject json = new JSONObject(result);
                // A missing key or an empty array throws here and is caught below, leaving the
                // layout without content.
                JSONArray dataList = json.getJSONObject("data").getJSONArray("data");

                JSONObject data = dataList.getJSONObject(0);

                String logoDefault = json.getJSONObject("data").optString("logoDefault", "");
                if (!logoDefault.isEmpty()) logoDefault = "https:" + logoDefault;

                // Same scheme prefix as logoDefault; this is the address the info button opens.
                final String logoUrl = json.getJSONObject("data").optString("logoUrl").isEmpty() ? "" : "https:" + json.getJSONObject("data").optString("logoUrl");
                final String clickUrl = data.optString("pUrl");
                AdDataModel adDataModel = new AdDataModel(data);
                AdDataImageModel adImageModel = adDataModel.getAdImageModel();
                String imageURL;
                // Uses the product image when the ad has no image model, and the model's
                // interstitial image otherwise.
                if(adImageModel == null){
                    imageURL = adDataModel.getpImg();
                } else {
                    imageURL = adImageModel.getInterstitialImage();
                }
                String fullImageURL = adDataModel.getFullSizeImageForInterstitial();
                String logoDefaultSite = adDataModel.getaLogoDefault();
                String logoUrlSite = adDataModel.getaLogoSub();
                String title = adDataModel.getpNm();
                String desc = adDataModel.getaDesc3();
                String price = adDataModel.getpPrice();

                ImageView imageViewFullViewImage = findViewById(R.id.imageViewFullSize);
                ImageView btnInfo = findViewById(R.id.infoBtn);
                ImageView imageViewThumbnail = findViewById(R.id.imageview_thumbnail);
                ImageView imageViewSiteLogo = findViewById(R.id.imageview_sitelogo);

                TextView textTitle = findViewById(R.id.textview_title);
                TextView textDescription = findViewById(R.id.textview_desc);
                TextView textPrice = findViewById(R.id.textview_price);

                // 광고에 풀사이즈 이미지가 있는지 체크
                if (fullImageURL != null && !fullImageURL.isEmpty()) {
                    // 있으면 fullsize로 시작 하자.
                    imageViewThumbnail.setVisibility(View.INVISIBLE);
                    imageViewSiteLogo.setVisibility(View.INVISIBLE);
                    textTitle.setVisibility(View.INVISIBLE);
                    textDescription.setVisibility(View.INVISIBLE);
                    textPrice.setVisibility(View.INVISIBLE);

                    // A full-size image replaces the thumbnail, logo and text, which are made
                    // invisible but keep their space.
                    imageViewFullViewImage.setVisibility(View.VISIBLE);

                    // fitCenter keeps the whole creative visible, and the white placeholder covers
                    // the wait for the image.
                    mRequestManager.load(fullImageURL)
                            .transition(withCrossFade())
                            .placeholder(new ColorDrawable(Color.WHITE))
                            .fitCenter()
                            .into(imageViewFullViewImage);
                } else {

                    // 없으면 normal
                    imageViewFullViewImage.setVisibility(View.INVISIBLE);

                    imageViewThumbnail.setVisibility(View.VISIBLE);
                    imageViewSiteLogo.setVisibility(View.VISIBLE);
                    textTitle.setVisibility(View.VISIBLE);
                    textDescription.setVisibility(View.VISIBLE);
                    textPrice.setVisibility(View.VISIBLE);


                    if (imageViewThumbnail != null) {
                        // With no image URL the thumbnail is emptied so it does not show a
                        // previous bitmap.
                        if (!imageURL.isEmpty()) {
                            LogPrint.d("Load image url : " + imageURL);

                            mRequestManager.load(imageURL)
                                    .transition(withCrossFade())
                                    .placeholder(new ColorDrawable(Color.WHITE))
                                    .centerCrop()
                                    .into(imageViewThumbnail);
                        } else {
                            LogPrint.d("Empty Ad Image URL....");
                            imageViewThumbnail.setImageBitmap(null);
                        }

                        // Rounds the thumbnail corners with an 8 px radius; clipping below makes
                        // the outline cut the image.
                        imageViewThumbnail.setOutlineProvider(new ViewOutlineProvider() {
                            @Override
                            public void getOutline(View view, Outline outline) {
                                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 8.0f);
                            }
                        });

                        imageViewThumbnail.setClipToOutline(true);
                    }

                    if (imageViewSiteLogo != null) {

                        // Prefers the sub logo and falls back to the default logo, each given the
                        // "https:" prefix; with neither, the view is cleared.
                        if (!logoUrlSite.isEmpty()) {
                            logoUrlSite = "https:" + logoUrlSite;
                            mRequestManager.load(logoUrlSite)
                                    .fitCenter()
                                    .into(imageViewSiteLogo);
                        } else if (!logoDefaultSite.isEmpty()) {
                            logoDefaultSite = "https:" + logoDefaultSite;
                            mRequestManager.load(logoDefaultSite)
                                    .fitCenter()
                                    .into(imageViewSiteLogo);
                        } else {
                            imageViewSiteLogo.setImageBitmap(null);
                        }
                    }

                    if (textTitle != null) {
                        // An empty title or the literal text "null" is shown as blank.
                        textTitle.setText((title.isEmpty() || title.equals("null") ? "" : title));
                    }

                    if (textDescription != null) {
                        textDescription.setText((desc.isEmpty() || desc.equals("null") ? "" : desc));
                    }

                    if (textPrice != null) {
                        // The price is formatted by getCommaNumeric, then blanked when the result
                        // is empty or the literal text "null".
                        String commaedPrice = CommonUtils.getCommaNumeric(price);
                        textPrice.setText((commaedPrice.isEmpty() || commaedPrice.equals("null") ? "" : commaedPrice));
                    }
                }

                // Shows the default logo and opens logoUrl in a browser when tapped; with no
                // logoUrl, taps do nothing.
                if (btnInfo != null) {
                    if (!logoDefault.isEmpty()) {
                        mRequestManager.load(logoDefault)
                                .fitCenter()
                                .into(btnInfo);
                    } else {
                        btnInfo.setImageBitmap(null);
                    }

                    btnInfo.setOnClickListener(v -> {
                        if (logoUrl != null && !logoUrl.isEmpty()) {
                            Utils.getBrowserPackageName(mContext, logoUrl, false);
                        }
                    });
                }

                // A tap anywhere on the root reports ADCLICK and then opens the product click URL.
                View rootLayout = findViewById(R.id.layout_root);
                rootLayout.setOnClickListener(v -> {
                    if (mInterstitialAdCallback != null) {
                        // event send
                        mInterstitialAdCallback.onClickEvent(Key.INTERSTITIAL_KEYCODE.ADCLICK);
                    }
                    Utils.getBrowserPackageName(mContext, clickUrl, false);
                });

            } catch (Exception e) {
                // Any parse or binding error is only printed, so the dialog can stay open with
                // partial content.
                e.printStackTrace();
            }
        });
    }
}
