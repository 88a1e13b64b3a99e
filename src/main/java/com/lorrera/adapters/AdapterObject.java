/*
 * Base for mediation adapters that stores the network name, unit ID, ad data and native view item.
 * It gives no-op or false-returning defaults for the load, show, view and lifecycle hooks that
 * subclasses override. setTestMode, setLog, init, getVersion and close forward to same-named
 * methods on instance through Reflection.MethodBuilder, but only when instance is non-null, and
 * any exception is printed to standard output and swallowed. isCreated reports whether instance is
 * set.
 */
package com.lorrera.adapters;

import android.content.Context;
import android.util.Pair;
import android.view.ViewGroup;

import com.lorrera.manager.MediationAdListener;
import com.lorrera.manager.Reflection;
import com.lorrera.manager.nativeadview.NativeAdViewItem;
import com.lorrera.sdk.loader.MMAdData;

import java.util.ArrayList;

public class AdapterObject {

    /**
     * Subclasses set this to pick their ad path; it stays 0 unless they assign it.
     */
    protected int mAdType;

    private MMAdData mAdData;

    private String mName;
    private String mUnitId;
    private boolean mIsVerified;
    private boolean mIsAdapter;
    private String mAdapterPackageName;

    private ArrayList<Pair<String, String>> mExternalLibraries; //External library list
    public NativeAdViewItem mAdViewItem;

    private Object instance;

    public AdapterObject(String name, String packageName, String unitId, String unitType, MMAdData adData, boolean isTest, boolean isAdapter) {
        mName = name;
        mUnitId = unitId;
        mIsAdapter = isAdapter;


        // Ad data is kept only for non-adapter objects. For adapters, the package name is chosen
        // from the name, compared ignoring case, and the packageName argument is not used. Names
        // other than KAKAO_BIZ and AppLovin leave it null.
        if (isAdapter == false) {
            mAdData = adData;
        } else {
            if (name.equalsIgnoreCase("KAKAO_BIZ")) mAdapterPackageName = "com.kakao.adfit.AdFitSdk";
            else if (name.equalsIgnoreCase("AppLovin")) mAdapterPackageName = "com.applovin.sdk.AppLovinSdk";
        }

        // setTestMode forwards only when instance is non-null.
        if (isTest) {
            setTestMode(true);
        }
    }

    /**
     * Stores the given package name as is and leaves the unit ID and ad data null.
     */
    public AdapterObject(String name, String packageName, boolean isAdapter) {
        mName = name;
        mIsAdapter = isAdapter;
        mAdapterPackageName = packageName;
    }

    /**
     * The defaults below report nothing loaded, shown or available and do nothing; subclasses
     * override the ones they support.
     */
    public boolean isLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    public void setAdListner(MediationAdListener mediationAdListener) {

    }

    public Object getAdView() {
        return null;
    }

    public void load(String content) {
    }

    public boolean canUseNativeAdView() {
        return false;
    }

    public void setUpNativeAdView(NativeAdViewItem item) {
        mAdViewItem = item;
    }

    public ViewGroup getNativeAdView() {
        return null;
    }

    public void onCreate(Context context, String appId) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void destroy() {

    }

    public void loadNativeAd() {
    }

    public void reDrawNativeAd() {
    }

    public boolean isCreated() {
        return instance != null;
    }

    /**
     * Never returns null: an unset unit ID reads as an empty string.
     */
    public String getUnitId() {
        if (mUnitId == null) return "";
        else return mUnitId;
    }

    public String getAdapterPackageName() {
        return mAdapterPackageName;
    }

    public boolean isAdapter() {
        return mIsAdapter;
    }

    public void setIsVerified(boolean isVerified) {
        this.mIsVerified = isVerified;
    }

    void setName(String name) {
        this.mName = name;
    }

    public MMAdData getAdData() {
        return mAdData;
    }


    public void setAdData(MMAdData data) {
        this.mAdData = data;
    }

    public String getName() {
        return mName;
    }

    public void setTestMode(boolean isTestMode) {
        if (instance != null) {
            try {
                // Builds a call to instance's setTestMode with one boolean argument and runs it.
                // Any Exception thrown is printed and not rethrown.
                Reflection.MethodBuilder builder = new Reflection.MethodBuilder(instance, "setTestMode").addParam(boolean.class, isTestMode);
                builder.execute();
            } catch (Exception e) {
                System.out.println("AdapterObject setTestMode() : " + e.getMessage());
            }
        }
    }

    public void setLog(boolean isLogEnable) {
        if (instance != null) {
            try {
                Reflection.MethodBuilder builder = new Reflection.MethodBuilder(instance, "setLog").addParam(boolean.class, isLogEnable);
                builder.execute();
            } catch (Exception e) {
                System.out.println("AdapterObject setLog() : " + e.getMessage());
            }
        }
    }

    /**
     * Only unitId and adType are passed to the reflected init; x and y are not forwarded.
     */
    public void init(String unitId, int adType, int x, int y) {
        if (instance != null) {
            try {
                Reflection.MethodBuilder builder = new Reflection.MethodBuilder(instance, "init").addParam(String.class, unitId);
                builder.addParam(int.class, adType).execute();
            } catch (Exception e) {
                System.out.println("AdapterObject init() : " + e.getMessage());
            }
        }
    }

    public void getVersion() {
        if (instance != null) {
            try {
                Reflection.MethodBuilder builder = new Reflection.MethodBuilder(instance, "getVersion");
                builder.execute();
            } catch (Exception e) {
                System.out.println("AdapterObject getVersion() : " + e.getMessage());
            }
        }
    }

    public void close() {
        if (instance != null) {
            try {
                Reflection.MethodBuilder builder = new Reflection.MethodBuilder(instance, "close");
                builder.execute();
            } catch (Exception e) {
                System.out.println("AdapterObject setTestMode() : " + e.getMessage());
            }
        }
    }
}
