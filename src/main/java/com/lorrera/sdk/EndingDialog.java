/*
 * Loads an interstitial ending ad through a server-chosen mediation chain and shows it in this
 * dialog. The caller sets the unit id with setUnitId, calls build, then load, and calls show once
 * the listener has been told the load succeeded. load fetches a sort list, hands its data to a
 * MediationManager, and keeps the adapter reported in onAdAdapter. show lets that adapter display
 * itself, or fills ending_normal_layout from the adapter's JSON, or hosts a script adapter's view.
 * A load generation counter and two report flags keep replies from an older load from reporting,
 * and keep each outcome from being reported twice.
 */
package com.lorrera.sdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.lorrera.imgmodule.load.resource.drawable.DrawableTransitionOptions;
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

import org.json.JSONObject;

/**
 * The dialog is also the click listener for the closeBtn, buttonExit and buttonClose views of
 * ending_normal_layout, which both show paths bind to it.
 */
public class EndingDialog extends Dialog implements View.OnClickListener {
    private iInterstitialCallback mInterstitialAdCallback = null;
    private final Context mContext;

    private final AtomicInteger RetryCount = new AtomicInteger(0);

    /**
     * A new manager is built for each successful sort-list response; showNextMediation asks it to
     * move on to the next network.
     */
    private MediationManager mediationManager;
    private int mImageLimit = -1;
    private float mDisplayRatio;
    private boolean isSuccess = false;
    /**
     * Set only through setFail. It is read by load's first offline check and by showNextMediation,
     * and load clears it after that first check.
     */
    private boolean isFail = false;
    /**
     * Never assigned here, so it stays false, and build sizes the window as a dimmed,
     * non-fullscreen dialog.
     */
    private boolean isFull;
    private String mAdType;

    private boolean isEnding;


    private String mobonInfo;
    /**
     * Assigned only in onAdAdapter; isLoaded and show both depend on it, and load does not clear
     * it.
     */
    private AdapterObject mInterstitialAdapter;
    /**
     * The unit id from setUnitId: it is sent as mediaScriptNo in the sort-list request and as zone
     * in every impression request.
     */
    private String mScriptNo = "";
    /**
     * Cleared at the start of each load and set from the sessionId of a successful sort-list
     * response.
     */
    private String mSessionId;
    /**
     * Each load increments this, and its callbacks keep the value they started with. Example: load
     * A takes generation 1 and load B takes 2; when A's reply arrives, 1 differs from 2, so A's
     * reply is dropped.
     */
    private volatile int mLoadGeneration;

    /**
     * Only when this is true does the back key close the dialog and report onClosed; otherwise
     * back does nothing.
     */
    private boolean isBackNotCancel = false;

    /**
     * Because mAdType is NORMAL, the window is first sized with the fullscreen flag. Calling build
     * later resizes it as a dimmed dialog.
     */
    public EndingDialog(Context context) {
        super(context, R.style.ThemeDim);
        this.mContext = context;
        mAdType = Key.INTERSTITIAL_TYPE.NORMAL.toString();

        // requestWindowFeature must run before any content view is set, which is why it runs in
        // the constructor rather than in the show paths.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setDialogSize(mAdType.equals(Key.INTERSTITIAL_TYPE.NORMAL.toString()));
    }

    /**
     * Same setup as the one-argument constructor, except that the listener is stored here instead
     * of through setAdListener.
     */
    public EndingDialog(Context context, iInterstitialCallback callbackReceiver) {
        super(context, R.style.ThemeDim);
        this.mInterstitialAdCallback = callbackReceiver;
        this.mContext = context;
        mAdType = Key.INTERSTITIAL_TYPE.NORMAL.toString();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setDialogSize(mAdType.equals(Key.INTERSTITIAL_TYPE.NORMAL.toString()));
    }

    /**
     * build calls this. It initializes the SDK, empties the stored INTERSTITIAL_CACHE_DATA string
     * and resizes the window using the isFull field.
     */
    private void init() {
        LorreraSDK.initSDK(mContext);
        SpManager.setString(mContext, Key.INTERSTITIAL_CACHE_DATA, "");
        setDialogSize(isFull);
    }

    /**
     * Fetches the advertising id and user agent only when SpManager holds no value for them, then
     * resizes the window.
     */
    private void init(boolean isFull) {

        if (TextUtils.isEmpty(SpManager.getString(mContext, Key.ADID))) CommonUtils.getAdId(mContext);

        if (TextUtils.isEmpty(SpManager.getString(mContext, Key.USER_AGENT)))
            CommonUtils.setUserAgent(mContext);

        setDialogSize(isFull);
    }

    /**
     * Sends a PUT to the DSP impression endpoint when mediation requests a network (onAdRequest).
     * A failure is only logged, and the response body is read but not used.
     */
    private void sendDspImpression(String sessionId, String code, String exId) {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("zone", mScriptNo);
        requestMap.put("exId", exId);
        requestMap.put("advrtsPrdtCode", code);

        LogPrint.d("!!!!!!!!!!!!!!!!!!!!!!  sendDspImpression " + exId);

        // The session id goes in as its own argument, separate from the form map.
        Call call = MobonHttpService.put(mContext, Url.REQUEST_DSP_IMPRESSION,
                requestMap, sessionId);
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
     * Sends a PUT to the passback impression endpoint when mediation names a network that failed
     * (onAdFailedAdapterName), with the same fields as the DSP impression.
     */
    private void sendPassBackImpression(String sessionId, String code, String exId) {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("zone", mScriptNo);
        requestMap.put("exId", exId);
        requestMap.put("advrtsPrdtCode", code);

        LogPrint.d("!!!!!!!!!!!!!!!!!!!!!!  sendPassBackImpression " + exId);

        Call call = MobonHttpService.put(mContext, Url.REQUEST_PASSBACK_IMPRESSION,
                requestMap, sessionId);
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
     * Sent once for each successful sort-list response, before mediation starts. Unlike the other
     * two impressions, it carries no exId.
     */
    private void sendSortListImpression(String sessionId, String code) {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("zone", mScriptNo);
        requestMap.put("advrtsPrdtCode", code);

        Call call = MobonHttpService.put(mContext, Url.REQUEST_SORTLIST_IMPRESSION,
                requestMap, sessionId);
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
     * Sizes the window to 80 percent of the screen with a minimum of 320dp by 560dp. Example: a
     * 1080x1920 screen gives 864x1536; if 320dp and 560dp convert to 960 and 1680 px, both sides
     * are raised, giving 960x1680 and a ratio of 1.75.
     */
    private void setDialogSize(boolean isFull) {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();

        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = (int) (metrics.widthPixels * 0.8f);
            lp.height = (int) (metrics.heightPixels * 0.8f);

            // The minimum is checked after scaling, so on small screens the window can be wider or
            // taller than 80 percent, or larger than the screen itself.
            if (lp.width < Utils.convertDpToPx(mContext, 320)) {
                lp.width = Utils.convertDpToPx(mContext, 320);
            }
            if (lp.height < Utils.convertDpToPx(mContext, 560)) {
                lp.height = Utils.convertDpToPx(mContext, 560);
            }

            mDisplayRatio = (float) lp.height / lp.width;

            // The dim amount is read from preferences on every call, so a value stored later takes
            // effect on the next resize.
            float dim = SpManager.getFloat(mContext);

            // a negative stored value means no dim amount was configured
            if (dim < 0) {
                lp.dimAmount = 0.6f;
            } else {
                lp.dimAmount = dim;
            }

            // The other value's flag is cleared, so a later call with the other value does not
            // leave both flags set.
            getWindow().clearFlags(isFull ? WindowManager.LayoutParams.FLAG_DIM_BEHIND : WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(isFull ? WindowManager.LayoutParams.FLAG_FULLSCREEN : WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(lp);
            getWindow().setGravity(Gravity.CENTER);
        }
    }

    /**
     * Setting true also closes the dialog if it is showing; isFail then blocks further no-fill
     * reports from showNextMediation until the next load.
     */
    private void setFail(boolean flag) {
        // The flag is stored before close runs, so a report made right after this call already
        // sees the failure.
        isFail = flag;

        if (isFail) {
            close();
        }
    }

    /**
     * Reports a single No fill when there is no manager or next() returns false. That report is
     * guarded by isFail, not by sendFailCallback.
     */
    private void showNextMediation() {
        // A null manager counts the same as an exhausted chain.
        if (mediationManager != null ? !mediationManager.next() : true) {
            if (mInterstitialAdCallback != null && !isFail) {
                setFail(true);
                mInterstitialAdCallback.onLoadedAdInfo(false, "No fill");
            }

        }
    }

    /**
     * Returns this so the call can be chained with setUnitId and setBackCancel.
     */
    public EndingDialog build() {

        init();

        return this;
    }

    /**
     * dismiss runs only while the dialog is showing.
     */
    public void close() {
        if (isShowing()) dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * False until onAdAdapter has stored an adapter, and afterwards it depends on what that
     * adapter reports.
     */
    public boolean isLoaded() {
        return mInterstitialAdapter != null && mInterstitialAdapter.isLoaded();
    }

    /**
     * Both flags are reset by each load, so each load reports at most one success and one failure
     * through the paths that check them.
     */
    private boolean sendSuccessCallback = false;
    private boolean sendFailCallback = false;

    /**
     * Used for an empty body or an unsuccessful response; it reports nothing once a failure has
     * already been sent for this load.
     */
    private void reportLoadFail(String message) {
        if (mInterstitialAdCallback != null && !sendFailCallback) {
            sendFailCallback = true;
            mInterstitialAdCallback.onLoadedAdInfo(false, message);
        }
    }

    /**
     * Starts a new load: it resets the report state, takes a new generation, GETs the sort list
     * for mScriptNo, and starts mediation from the response data.
     */
    public void load() {

        // This check uses isFail and closes the dialog; whichever check reports returns, so no
        // request is sent while offline.
        if (!Utils.isConnectNetwork(mContext)) {
            // If there is no listener, or a failure is already flagged, execution falls through to
            // the reset and the second check below.
            if (mInterstitialAdCallback != null && !isFail) {
                LogPrint.d("Interstitial loadAd noConnectNetwork");
                mInterstitialAdCallback.onLoadedAdInfo(false, "noConnectNetwork");
                setFail(true);
                return;
            }
        }

        mSessionId = "";
        // This must be incremented before the request is sent, so that any callbacks still pending
        // from an earlier load see a different value and stop.
        final int generation = ++mLoadGeneration;
        sendSuccessCallback = false;
        sendFailCallback = false;
        isFail = false;

        // Guarded only by sendFailCallback, which was just reset, so this reports the offline case
        // the first check skipped.
        if (!Utils.isConnectNetwork(mContext)) {
            if (mInterstitialAdCallback != null ) {
                LogPrint.d("banner loadAd noConnectNetwork");

                if (!sendFailCallback) {
                    sendFailCallback = true;
                    mInterstitialAdCallback.onLoadedAdInfo(false, "noConnectNetwork");
                }
            }
            return;
        }

        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("mediaScriptNo", mScriptNo);
        requestMap.put("osType", "android");

        // The request is asynchronous, so load returns before any outcome is known.
        Call call = MobonHttpService.get(mContext, Url.REQUEST_SORTLIST, requestMap);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogPrint.d("sendCallTime api error : " + e.getLocalizedMessage());
                // A network error from a superseded load is logged but never reported.
                if (generation != mLoadGeneration) return;

                if (mInterstitialAdCallback != null ) {
                    if (!sendFailCallback) {
                        sendFailCallback = true;
                        mInterstitialAdCallback.onLoadedAdInfo(false, e.getLocalizedMessage());
                    }

                }
            }

            @Override
            public void onResponse(Call call, MobonResponse response) {
                // Replies that arrive after a newer load has started are ignored completely,
                // including their impressions.
                if (generation != mLoadGeneration) return;

                // An unsuccessful response or an empty body is reported once as a failure.
                if (response.isSuccessful()) {
                    if (response.body() == null) {
                        reportLoadFail("empty response");
                        return;
                    }

                    // This read is outside the try block below, so an error here is not turned
                    // into a failure report.
                    String s = response.body().string();

                    try {
                        JSONObject root = new JSONObject(s);

                        String code = root.optString("code");

                        // Only code "01" goes on into mediation. Any other code reports the
                        // response's message as the failure.
                        if (TextUtils.equals(code, "01")) {

                            final String sessionId = root.optString("sessionId");
                            mSessionId = sessionId;

                            // getJSONObject throws if data is missing; the catch below reports
                            // that as a failure with the exception message.
                            JSONObject data = root.getJSONObject("data");

                            sendSortListImpression(mSessionId, data.optString("advrtsPrdtCode"));

                            // The response's data object and the "ENDING" label configure the
                            // chain; the manager then calls back through the listener below.
                            mediationManager = new MediationManager(mContext, data, "ENDING", null);
                            mediationManager.LoadMediation(new iMobonMediationCallback() {

                                @Override
                                public void onAdRequest(String exId) {
                                    // Uses the sessionId captured from this response, so a later
                                    // load that resets mSessionId does not change these
                                    // impressions.
                                    sendDspImpression(sessionId, data.optString("advrtsPrdtCode"), exId);
                                }

                                @Override
                                public void onLoadedAdData(String jsonObj, AdapterObject adapterObject) {
                                    if (adapterObject != null) {
                                        LogPrint.d("onLoadedAdData : " + adapterObject.getName() + " : "+jsonObj);
                                    } else {
                                        LogPrint.d("onLoadedAdData : NoAdapter : "+jsonObj);
                                    }
                                }

                                @Override
                                public void onAdAdapter(AdapterObject adapterObject) {
                                    // A null adapter means mediation found nothing to show, and it
                                    // is reported once as No fill.
                                    if (generation != mLoadGeneration) return;
                                    if (adapterObject == null) {
                                        if (mInterstitialAdCallback != null && !sendFailCallback) {
                                            sendFailCallback = true;
                                            mInterstitialAdCallback.onLoadedAdInfo(false, "No fill");
                                        }

                                        return;
                                    }

                                    LogPrint.d("onAdAdapter : " + adapterObject.getName());

                                    // The adapter is stored before success is reported, so
                                    // isLoaded and show already see it when the listener is told.
                                    mInterstitialAdapter = adapterObject;

                                    if (mInterstitialAdCallback != null) {
                                        // Success is posted to the main thread. The generation is
                                        // checked again inside, because a new load may start
                                        // before the posted task runs.
                                        new Handler(Looper.getMainLooper()).post(() -> {
                                            if (generation != mLoadGeneration) return;
                                            if (!sendSuccessCallback) {
                                                sendSuccessCallback = true;
                                                mInterstitialAdCallback.onLoadedAdInfo(true, "");
                                            }
                                        });

                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(AdapterObject adapterObject, String message) {
                                    // A stale failure is dropped without destroying its adapter.
                                    if (generation != mLoadGeneration) return;

                                    if (adapterObject != null) {
                                        LogPrint.d("onAdFailedToLoad : " + adapterObject.getName());

                                        // The failed adapter is destroyed before the failure is
                                        // reported.
                                        adapterObject.destroy();
                                    }

                                    if (mInterstitialAdCallback != null && !sendFailCallback) {
                                        sendFailCallback = true;
                                        mInterstitialAdCallback.onLoadedAdInfo(false, "No fill");
                                    }

                                }

                                @Override
                                public void onAppFinish() {}

                                @Override
                                public void onAdClicked() {
                                    if (mInterstitialAdCallback != null) {
                                        mInterstitialAdCallback.onClickEvent(Key.INTERSTITIAL_KEYCODE.ADCLICK);
                                    }
                                }

                                @Override
                                public void onAdCancel() {

                                }

                                @Override
                                public void onAdClosed() {

                                }

                                @Override
                                public void onAdImpression() {

                                }

                                @Override
                                public void onAdFailedAdapterName(String exId) {
                                    // Sends a passback impression for each network that mediation
                                    // names as failed.
                                    sendPassBackImpression(sessionId, data.optString("advrtsPrdtCode"), exId);
                                }

                            });

                        } else {
                            // A non-"01" code stops here: no manager is created, so a later show
                            // only logs.
                            if (mInterstitialAdCallback != null ) {
                                if (!sendFailCallback) {
                                    sendFailCallback = true;
                                    mInterstitialAdCallback.onLoadedAdInfo(false, root.optString("message"));
                                }

                            }
                        }
                    } catch (Exception e) {
                        // Catches errors from JSON parsing through mediation setup and reports the
                        // exception message as the load failure.
                        if (mInterstitialAdCallback != null ) {
                            if (!sendFailCallback) {
                                sendFailCallback = true;
                                mInterstitialAdCallback.onLoadedAdInfo(false, e.getLocalizedMessage());
                            }
                        }
                    }

                } else {
                    // Any response that is not successful ends the load with a single "response
                    // error" report.
                    reportLoadFail("response error");
                }
            }
        });

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * super.onBackPressed is never called, so the back key never cancels the dialog on its own.
     * Errors from closing are only printed.
     */
    @Override
    public void onBackPressed() {
        try {
            if (isBackNotCancel) {
                if (isShowing()) dismiss();

                if (mInterstitialAdCallback != null) mInterstitialAdCallback.onClosed();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        // closeBtn reports onClosed, buttonExit reports CLOSE_APP and buttonClose reports
        // CLOSE_AD.
        int id = v.getId();
        if (id == R.id.closeBtn) {
            if (mInterstitialAdCallback != null) mInterstitialAdCallback.onClosed();
        } else if (id == R.id.buttonExit) {
            if (mInterstitialAdCallback != null) mInterstitialAdCallback.onClickEvent(Key.INTERSTITIAL_KEYCODE.CLOSE_APP);
        } else if (id == R.id.buttonClose) {
            if (mInterstitialAdCallback != null) mInterstitialAdCallback.onClickEvent(Key.INTERSTITIAL_KEYCODE.CLOSE_AD);
        } else {
            // Clicks on any other view leave the dialog open.
            return;
        }

        // The listener is notified before dismiss, so it sees the event while the dialog is still
        // showing.
        dismiss();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Replaces any listener given to the constructor. Outcomes already reported are not sent
     * again.
     */
    public void setAdListener(iInterstitialCallback callbackReceiver) {
        this.mInterstitialAdCallback = callbackReceiver;
    }

    /**
     * Passing true lets the back key dismiss the dialog and report onClosed.
     */
    public EndingDialog setBackCancel(boolean flag) {

        isBackNotCancel = flag;

        return this;
    }

    /**
     * Must be called before load, since load sends mScriptNo as mediaScriptNo.
     */
    public EndingDialog setUnitId(String adUnitId) {

        mScriptNo = adUnitId;

        return this;
    }

    /**
     * With no adapter this only logs. Otherwise the adapter's own show is tried first, then the
     * layout built from JSON ad data, then a hosted script view; when all of these fail, mediation
     * moves on.
     */
    @Override
    public void show() {

        LogPrint.d("Intersitial show");

        if (mInterstitialAdapter != null) {

            MMAdData mmAdData = mInterstitialAdapter.getAdData();

            // A true result means the adapter displayed the ad itself, so this dialog stays hidden
            // and only onOpened is sent.
            if (mInterstitialAdapter.show()) {

                if (mInterstitialAdCallback != null) {
                    mInterstitialAdCallback.onOpened();
                }
            } else {

                // Non-empty jsonData is rendered into this dialog's own layout by updateUIWith.
                if (mmAdData != null && !TextUtils.isEmpty(mmAdData.jsonData)) {

                    // The dialog is shown only when the activity is visible and the dialog is not
                    // already showing; otherwise nothing is displayed and nothing is reported.
                    if (CommonUtils.isActivityVisible(mContext)) {
                        if (!isShowing()) {
                            updateUIWith(mmAdData.jsonData);
                            super.show();

                            if (mInterstitialAdCallback != null) {
                                mInterstitialAdCallback.onOpened();
                            }
                        }
                    }

                } else {

                    // A script adapter supplies a ready-made view, which is placed inside the
                    // layout instead of being filled from JSON.
                    if (mInterstitialAdapter instanceof ScriptAdapter) {

                        // Setting the layout again replaces any view added on an earlier show, so
                        // the script view is added to a fresh layout_root.
                        setContentView(R.layout.ending_normal_layout);
                        findViewById(R.id.closeBtn).setOnClickListener(this);
                        findViewById(R.id.buttonExit).setOnClickListener(this);
                        findViewById(R.id.buttonClose).setOnClickListener(this);

                        View adView = (View) mInterstitialAdapter.getAdView();

                        // Without a view, the next network in the chain is tried, and No fill is
                        // reported if none is left.
                        if (adView == null) {
                            showNextMediation();
                            return;
                        }

                        ViewParent viewParent = adView.getParent();

                        // A View can have only one parent and addView throws if it already has
                        // one, so the view is detached from its previous container first.
                        if (viewParent != null && viewParent instanceof ViewGroup) {
                            ((ViewGroup) viewParent).removeView(adView);
                        }

                        FrameLayout frameLayout = findViewById(R.id.layout_root);
                        frameLayout.addView(adView);

                        ImageView infoView = findViewById(R.id.infoBtn);
                        TextView titleView = findViewById(R.id.textview_title);
                        TextView descView = findViewById(R.id.textview_desc);
                        TextView priceView = findViewById(R.id.textview_price);


                        // The text fields and info button are blanked because the script view
                        // carries its own content.
                        titleView.setText("");
                        descView.setText("");
                        priceView.setText("");
                        infoView.setVisibility(View.GONE);



                        if (CommonUtils.isActivityVisible(mContext)) {
                            if (!isShowing()) {

                                super.show();

                                if (mInterstitialAdCallback != null) {
                                    mInterstitialAdCallback.onOpened();
                                }
                            }
                        }

                    } else {
                        // Any other adapter that neither showed itself nor provided JSON moves the
                        // chain to the next network.
                        showNextMediation();
                    }

                }
            }

        } else {
            // No adapter has been stored yet, so there is nothing to show; only the current
            // mediation name is logged.
            if (mediationManager != null) {
                LogPrint.d(mediationManager.getCurMediationName() + " call");
            }
        }
    }

    private RequestManager mRequestManager = null;

    /**
     * Turns a value that has no scheme into an https URL by putting "https:" in front of it; an
     * empty value stays empty.
     */
    private static String withScheme(String url) {
        return TextUtils.isEmpty(url) ? "" : "https:" + url;
    }
    /**
     * Expects JSON shaped as data.data[0] for the ad, with logoDefault and logoUrl under data. The
     * layout and button listeners are set right away, and the views are filled in a task posted to
     * the main thread.
     */
    public void updateUIWith(String jsonData) {

        // Created once with the application context, then reused on later calls.
        if (mRequestManager == null) {
            mRequestManager = ImageModule.with(mContext.getApplicationContext());
        }

        setContentView(R.layout.ending_normal_layout);
        findViewById(R.id.closeBtn).setOnClickListener(this);
        findViewById(R.id.buttonExit).setOnClickListener(this);
        findViewById(R.id.buttonClose).setOnClickListener(this);

        // If the JSON is malformed, the exception is printed and the layout stays as inflated.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {

                JSONObject object = new JSONObject(jsonData);
                // Only the first ad in the data array is used, and getJSONObject or getJSONArray
                // throws if a level is missing.
                final JSONObject rJSONObject = object.getJSONObject("data").getJSONArray("data").getJSONObject(0);
                String logoDefault = withScheme(object.getJSONObject("data").optString("logoDefault", ""));
                String logoUrl = withScheme(object.getJSONObject("data").optString("logoUrl"));
                String pUrl = rJSONObject.optString("pUrl");

                AdDataModel adDataModel = new AdDataModel(rJSONObject);
                AdDataImageModel adDataImageModel = adDataModel.getAdImageModel();

                String adImgLandscape;
                // Without an image model, the plain product image is used for the thumbnail.
                if (adDataImageModel == null) {
                    adImgLandscape = adDataModel.getpImg();
                } else {
                    adImgLandscape = adDataImageModel.getInterstitialImage();
                }

                // When this is non-empty, it takes priority over every other image and text field.
                String adImgImageForInterstitial = adDataModel.getFullSizeImageForInterstitial();

                String aLogoDefault = adDataModel.getaLogoDefault();
                String aLogoSub = adDataModel.getaLogoSub();

                String pNm = adDataModel.getpNm();
                String aDesc3 = adDataModel.getaDesc3();
                String pPrice = adDataModel.getpPrice();

                ImageView imageViewFullSize = findViewById(R.id.imageViewFullSize);
                ImageView infoView = findViewById(R.id.infoBtn);

                ImageView thumbnailView = findViewById(R.id.imageview_thumbnail);
                ImageView siteLogoView = findViewById(R.id.imageview_sitelogo);
                TextView titleView = findViewById(R.id.textview_title);
                TextView descView = findViewById(R.id.textview_desc);
                TextView priceView = findViewById(R.id.textview_price);

                // a full-size image replaces the thumbnail, logo and text views
                if (adImgImageForInterstitial != null && !adImgImageForInterstitial.isEmpty()) {

                    // INVISIBLE keeps the hidden views' space in the layout, so the full-size
                    // image does not move them around.
                    thumbnailView.setVisibility(View.INVISIBLE);
                    siteLogoView.setVisibility(View.INVISIBLE);
                    titleView.setVisibility(View.INVISIBLE);
                    descView.setVisibility(View.INVISIBLE);
                    priceView.setVisibility(View.INVISIBLE);
                    imageViewFullSize.setVisibility(View.VISIBLE);

                    mRequestManager.load(adImgImageForInterstitial)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .placeholder(new ColorDrawable(Color.WHITE))
                            .centerCrop()
                            .into(imageViewFullSize);

                } else {

                    // Every view in this branch is made visible again, because the layout may have
                    // been reused from an earlier show.
                    imageViewFullSize.setVisibility(View.INVISIBLE);
                    thumbnailView.setVisibility(View.VISIBLE);
                    siteLogoView.setVisibility(View.VISIBLE);
                    titleView.setVisibility(View.VISIBLE);
                    descView.setVisibility(View.VISIBLE);
                    priceView.setVisibility(View.VISIBLE);

                    if (thumbnailView != null) {
                        // An empty image clears the thumbnail instead of leaving an older bitmap
                        // in place.
                        if (!adImgLandscape.isEmpty()) {

                            mRequestManager.load(adImgLandscape)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .placeholder(new ColorDrawable(Color.WHITE))
                                    .centerCrop()
                                    .into(thumbnailView);

                        } else {
                            thumbnailView.setImageBitmap(null);
                        }
                    }


                    if (siteLogoView != null) {
                        // aLogoSub is preferred, then aLogoDefault, and if both are empty the logo
                        // is cleared. Each gets "https:" put in front directly, without
                        // withScheme.
                        if (!aLogoSub.isEmpty()) {
                            String combinedUrl = "https:"+aLogoSub;

                            mRequestManager.load(combinedUrl)
                                    .fitCenter()
                                    .into(siteLogoView);


                        } else {
                            if (aLogoDefault.isEmpty()) {
                                siteLogoView.setImageBitmap(null);
                            }  else {

                                String combinedUrl = "https:"+aLogoDefault;

                                mRequestManager.load(combinedUrl)
                                        .fitCenter()
                                        .into(siteLogoView);

                            }
                        }
                    }

                    if (titleView != null) {
                        // A name that is the literal text "null" is shown as empty, just like a
                        // name that is empty.
                        String temp = pNm.isEmpty() || pNm.equals("null")? "" : pNm;
                        titleView.setText(temp);
                    }

                    if (descView != null) {
                        String temp = aDesc3.isEmpty() || aDesc3.equals("null")? "" : aDesc3;
                        descView.setText(temp);
                    }

                    if (priceView != null) {
                        // The price is formatted first, and the formatted result is then checked
                        // for empty or "null".
                        String temp = CommonUtils.getCommaNumeric(pPrice);
                        temp = temp.isEmpty() || temp.equals("null")? "" : temp;
                        priceView.setText(temp);
                    }

                    if (infoView != null) {
                        // logoDefault has already been through withScheme, so an empty value means
                        // no info icon is loaded.
                        if (!logoDefault.isEmpty()) {

                            mRequestManager.load(logoDefault)
                                    .fitCenter()
                                    .into(infoView);

                        } else {

                            infoView.setImageBitmap(null);
                        }

                        // The info icon opens logoUrl only when it is non-empty. Its click does
                        // not go through the listener.
                        infoView.setOnClickListener(v -> {

                            if (logoUrl != null && !logoUrl.isEmpty()) {
                                Utils.getBrowserPackageName(mContext, logoUrl,
                                        false);
                            }
                        });
                    }

                }

                // Set in both branches, so the whole ad area reports ADCLICK and then opens pUrl,
                // even when pUrl is empty.
                findViewById(R.id.layout_root).setOnClickListener(v -> {

                    if (mInterstitialAdCallback != null)
                        mInterstitialAdCallback.onClickEvent(Key.INTERSTITIAL_KEYCODE.ADCLICK);

                    Utils.getBrowserPackageName(mContext, pUrl,
                            false);

                });

            } catch (Exception e) {
                // Errors are only printed; the dialog may already be showing with an unfilled
                // layout.
                e.printStackTrace();
            }
        });
    }

}
