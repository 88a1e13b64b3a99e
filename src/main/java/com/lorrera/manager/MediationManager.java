/*
 * Runs one waterfall per instance: mIndex walks the sort list, and each next() posts the current
 * entry to the main looper, so next returns before that adapter exists. LoadMediation must come
 * first, because request and onFailed call through the callback it stores. Adapter outcomes feed
 * back through an anonymous listener, whose failure path calls next again, until an entry fills or
 * the list runs out.
 */
package com.lorrera.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorrera.LorreraSDK;
import com.lorrera.adapters.AdapterObject;
import com.lorrera.adapters.AdfitAdapter;
import com.lorrera.adapters.AppLovinAdapter;
import com.lorrera.adapters.JsonAdapter;
import com.lorrera.adapters.ScriptAdapter;
import com.lorrera.manager.nativeadview.NativeAdViewItem;
import com.lorrera.sdk.Key;
import com.lorrera.sdk.loader.MMAdData;
import com.lorrera.sdk.models.SortList;

import org.json.JSONObject;

/**
 * The waterfall over a unit's sort list. Each entry gets its adapter, built and loaded on the main
 * thread. A fill is reported with onAdAdapter; a failure with onAdFailedAdapterName, and the next
 * entry is tried. Past the last entry onAdFailedToLoad reports the last failed adapter (null for an
 * empty list).
 */
public class MediationManager {
    private final Context mContext;
    private final SortList mSortList;
    private final String mAdType;
    private final NativeAdViewItem mNativeAdViewItem;
    /**
     * Set by LoadMediation; every report of the waterfall goes here.
     */
    private iMobonMediationCallback mCallback;
    /**
     * Entry in progress; -1 before the first, so getCurMediationName returns "" until next has run
     * once.
     */
    private int mIndex = -1;

    /**
     * The unit type comes from the sort list.
     */
    public MediationManager(Context context, JSONObject data) {
        this(context, data, null, null);
    }

    public MediationManager(Context context, JSONObject data, String adType, NativeAdViewItem nativeAdViewItem) {
        mContext = context;
        mSortList = new SortList(data);
        // An explicit adType overrides the sort list's; the chosen one goes to every adapter's
        // constructor and to load.
        mAdType = adType != null ? adType : mSortList.getAdType();
        mNativeAdViewItem = nativeAdViewItem;
    }

    public void LoadMediation(iMobonMediationCallback callback) {
        mCallback = callback;
        if (!next()) {
            // Only reached for an empty list, and reported synchronously within this call, unlike
            // outcomes of tried entries.
            mCallback.onAdFailedToLoad(null, Key.NOFILL);
        }
    }

    /**
     * Starts the next entry; false once the list is exhausted.
     */
    public boolean next() {
        // Example: with 3 entries and mIndex 2, 3 >= 3, so nothing starts and mIndex stays at 2.
        if (mIndex + 1 >= mSortList.getItems().size()) return false;
        mIndex++;
        final SortList.Item item = mSortList.getItems().get(mIndex);
        // The item is read now and captured, so the posted task loads this entry even if mIndex
        // moves before it runs.
        new Handler(Looper.getMainLooper()).post(() -> request(item));
        return true;
    }

    public String getCurMediationName() {
        return mIndex >= 0 ? mSortList.getItems().get(mIndex).exId : "";
    }

    private void request(final SortList.Item item) {
        // Reported before the adapter is built, so a request is reported even for an entry whose
        // constructor throws.
        mCallback.onAdRequest(item.exId);
        final AdapterObject adapter;
        try {
            adapter = createAdapter(item);
        } catch (Exception e) {
            LogPrint.d("adapter error : " + item.exId + " " + e);
            onFailed(item, null, String.valueOf(e.getMessage()));
            return;
        }
        adapter.setAdListner(new MediationAdListener() {
            // one outcome per entry: later reports of the same adapter are ignored
            private boolean isDone = false;

            @Override
            public void onAdLoaded() {
                if (isDone) return;
                isDone = true;
                MMAdData data = adapter.getAdData();
                // Passes "" when the adapter has no ad data or no ad JSON.
                mCallback.onLoadedAdData(data != null && data.jsonData != null ? data.jsonData : "", adapter);
                mCallback.onAdAdapter(adapter);
            }

            @Override
            public void onAdFailedToLoad(String message) {
                if (isDone) return;
                isDone = true;
                onFailed(item, adapter, message);
            }

            @Override
            public void onAdClicked() {
                // Clicks and impressions are not gated by isDone, so every one is forwarded.
                mCallback.onAdClicked();
            }

            @Override
            public void onAdDisplayed() {
                mCallback.onAdImpression();
            }
        });
        // Set up before load is called.
        if (mNativeAdViewItem != null) {
            adapter.setUpNativeAdView(mNativeAdViewItem);
        }
        adapter.load(mAdType);
    }

    private void onFailed(SortList.Item item, AdapterObject adapter, String message) {
        LogPrint.d("mediation fail : " + item.exId + " " + message);
        mCallback.onAdFailedAdapterName(item.exId);
        // The next entry is only posted, so onAdFailedToLoad fires once the last entry has failed,
        // carrying that entry's adapter and message.
        if (!next()) {
            mCallback.onAdFailedToLoad(adapter, message);
        }
    }

    private AdapterObject createAdapter(SortList.Item item) {
        // Read from the singleton each time an adapter is built.
        boolean isTest = LorreraSDK.getInstance().isTestMode();
        String scriptNo = mSortList.getScriptNo();
        switch (item.type) {
            case KAKAO_BIZ:
                return new AdfitAdapter(mContext, item.exId, null, item.unitId, mAdType, null, isTest, true, scriptNo);
            case APPLOVIN:
                // Only this type gets the stored ad id, which is "" while CommonUtils.getAdId has
                // stored none.
                return new AppLovinAdapter(mContext, item.exId, null, item.unitId, mAdType, SpManager.getString(mContext, Key.ADID), isTest, true);
            case SCRIPT:
                return new ScriptAdapter(mContext, item.exId, null, item.unitId, mAdType, null, isTest, false, scriptNo);
            // NONE and any type not listed above fall to JsonAdapter.
            default:
                return new JsonAdapter(mContext, item.exId, null, item.unitId, mAdType, null, isTest, false, scriptNo);
        }
    }
}
