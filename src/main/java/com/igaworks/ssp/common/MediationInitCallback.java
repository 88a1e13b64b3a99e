/*
 * Receives the outcome of the central init request and fans it out to the mediation adapters. On a
 * timeout, an empty response or an unexpected exception it tells the caller's listener at once
 * without marking the core initialized. Otherwise it resets the shared counter in SspCore, parses
 * the response into the core's mediation config, schedules MediationTimeoutTask, then tries eleven
 * adapters in turn. Each block adds to SspCore.checkInitFinished's count, directly when the
 * network is skipped or fails, or through a per-network listener that holds this callback for its
 * core and listener fields.
 */
package com.igaworks.ssp.common;

import android.content.Context;
import android.os.Handler;

import com.igaworks.ssp.SdkInitListener;
import com.igaworks.ssp.common.adapter.BaseMediationAdapter;
import com.igaworks.ssp.common.central.CentralProcessor;
import com.igaworks.ssp.common.central.CentralResponseListener;
import com.igaworks.ssp.common.parser.ResponseParser;
import com.igaworks.ssp.common.util.TextUtil;
import com.igaworks.ssp.common.util.log.Logger;

class MediationInitCallback implements CentralResponseListener {
    /**
     * Read directly by the per-network listeners and MediationTimeoutTask through this object;
     * listener may be null, so direct calls here check it first.
     */
    final SspCore core;
    final SdkInitListener listener;
    final Context context;

    MediationInitCallback(SspCore core, SdkInitListener listener, Context context) {
        this.core = core;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onCentralResponse(final CentralProcessor.ResponseHeader centralResponseHeader, final String centralRawResponse, final String errorMsg, final boolean isTimeout) {
        try {
            // A timeout reports finished without touching initialized, so a later three-argument
            // initialize sends the request again.
            if (isTimeout) {
                Logger.debug(Thread.currentThread(), "CentralProcessor initialize timeout");

                if (listener != null) {
                    listener.onInitializationFinished();
                }
                return;
            }

            // A null or empty body is handled like a timeout: the caller is told at once and no
            // adapter is started.
            if (TextUtil.isEmpty(centralRawResponse)) {
                Logger.debug(Thread.currentThread(), "CentralProcessor response null");
                if (listener != null) {
                    listener.onInitializationFinished();
                }
                return;
            }

            Logger.debug(Thread.currentThread(), "Mediation initialize...");
            // The counter is reset before any network can count, so reports left from an earlier
            // response do not add to this one.
            core.initCount = 0;
            // If parsing yields null, each gated network below counts as done through its else
            // branch.
            core.mediationConfig = ResponseParser.parse(centralRawResponse);
            // The no-argument Handler binds to the calling thread's Looper, so
            // MediationTimeoutTask runs on that thread after mediationTimeoutMillis; on a thread
            // without a Looper the constructor throws and the outer catch reports to the listener
            // directly.
            new Handler().postDelayed(new MediationTimeoutTask(this), SspCore.mediationTimeoutMillis);

            try {
                // Gated network: started only when the config holds its key; otherwise it counts
                // as finished at once so the target of 11 stays reachable.
                if (core.mediationConfig != null && core.mediationConfig.getValue("adcolony_app_id") != null) {
                    final AdNetwork adColony = AdNetwork.fromValue(AdNetwork.ADCOLONY.getValue());
                    BaseMediationAdapter adColonyAdapter = adColony.getAdapter();
                    // Loading the adapter class by name and casting the adapter to it fail when
                    // the network's classes are not packaged with the app, which skips
                    // initializeSDK and lands in a catch below.
                    Class<?> adColonyAdapterClass = Class.forName(adColony.getClassName());
                    BaseMediationAdapter.class.cast(adColonyAdapterClass.cast(adColonyAdapter)).checkValidMediation();
                    // The adapter gets the application context, and the per-network listener adds
                    // this network's count when the adapter reports back.
                    adColonyAdapter.initializeSDK(context.getApplicationContext(), core.mediationConfig, new AdColonyInitListener(this));
                } else {
                    core.checkInitFinished(listener);
                }
            } catch (NoClassDefFoundError e1) {
                core.checkInitFinished(listener);
            } catch (NoSuchMethodError e1) {
                core.checkInitFinished(listener);
            } catch (ClassNotFoundException e1) {
                core.checkInitFinished(listener);
            } catch (Exception e) {
                core.checkInitFinished(listener);
            }

            // No config key gates this network: it is tried whenever its adapter loads, and
            // receives the config even when parsing gave null.
            try {
                final AdNetwork admob = AdNetwork.fromValue(AdNetwork.ADMOB.getValue());
                BaseMediationAdapter admobAdapter = admob.getAdapter();
                Class<?> admobAdapterClass = Class.forName(admob.getClassName());
                BaseMediationAdapter.class.cast(admobAdapterClass.cast(admobAdapter)).checkValidMediation();
                admobAdapter.initializeSDK(context.getApplicationContext(), core.mediationConfig, new AdMobInitListener(this));
            } catch (NoClassDefFoundError e1) {
                core.checkInitFinished(listener);
            } catch (NoSuchMethodError e1) {
                core.checkInitFinished(listener);
            } catch (ClassNotFoundException e1) {
                core.checkInitFinished(listener);
            } catch (Exception e) {
                core.checkInitFinished(listener);
            }

            // Ungated as well, with the same load, check and count steps as the block above.
            try {
                final AdNetwork fan = AdNetwork.fromValue(AdNetwork.FAN.getValue());
                BaseMediationAdapter fanAdapter = fan.getAdapter();
                Class<?> fanAdapterClass = Class.forName(fan.getClassName());
                BaseMediationAdapter.class.cast(fanAdapterClass.cast(fanAdapter)).checkValidMediation();
                fanAdapter.initializeSDK(context.getApplicationContext(), core.mediationConfig, new FanInitListener(this));
            } catch (NoClassDefFoundError e1) {
                core.checkInitFinished(listener);
            } catch (NoSuchMethodError e1) {
                core.checkInitFinished(listener);
            } catch (ClassNotFoundException e1) {
                core.checkInitFinished(listener);
            } catch (Exception e) {
                core.checkInitFinished(listener);
            }

            try {
                // Gated on its app ID key, with the same skip-and-count rule as the first block.
                if (core.mediationConfig != null && core.mediationConfig.getValue("fyber_app_id") != null) {
                    final AdNetwork fyber = AdNetwork.fromValue(AdNetwork.FYBER.getValue());
                    BaseMediationAdapter fyberAdapter = fyber.getAdapter();
                    Class<?> fyberAdapterClass = Class.forName(fyber.getClassName());
                    BaseMediationAdapter.class.cast(fyberAdapterClass.cast(fyberAdapter)).checkValidMediation();
                    fyberAdapter.initializeSDK(context.getApplicationContext(), core.mediationConfig, new FyberInitListener(this));
                } else {
                    core.checkInitFinished(listener);
                }
            } catch (NoClassDefFoundError e1) {
                core.checkInitFinished(listener);
            } catch (NoSuchMethodError e1) {
                core.checkInitFinished(listener);
            } catch (ClassNotFoundException e1) {
                core.checkInitFinished(listener);
            } catch (Exception e) {
                core.checkInitFinished(listener);
            }

            // Ungated, like the second and third blocks.
            try {
                final AdNetwork mezzoMedia = AdNetwork.fromValue(AdNetwork.MEZZOMEDIA.getValue());
                BaseMediationAdapter mezzoMediaAdapter = mezzoMedia.getAdapter();
                Class<?> mezzoMediaAdapterClass = Class.forName(mezzoMedia.getClassName());
                BaseMediationAdapter.class.cast(mezzoMediaAdapterClass.cast(mezzoMediaAdapter)).checkValidMediation();
                mezzoMediaAdapter.initializeSDK(context.getApplicationContext(), core.mediationConfig, new MezzoMediaInitListener(this));
            } catch (NoClassDefFoundError e1) {
                core.checkInitFinished(listener);
            } catch (NoSuchMethodError e1) {
                core.checkInitFinished(listener);
            } catch (ClassNotFoundException e1) {
                core.checkInitFinished(listener);
            } catch (Exception e) {
                core.checkInitFinished(listener);
            }

            try {
                if (core.mediationConfig != null && core.mediationConfig.getValue("mintegral_app_id") != null) {
                    final AdNetwork mintegral = AdNetwork.fromValue(AdNetwork.MINTEGRAL.getValue());
                    BaseMediationAdapter mintegralAdapter = mintegral.getAdapter();
                    Class<?> mintegralAdapterClass = Class.forName(mintegral.getClassName());
                    BaseMediationAdapter.class.cast(mintegralAdapterClass.cast(mintegralAdapter)).checkValidMediation();
                    mintegralAdapter.initializeSDK(context.getApplicationContext(), core.mediationConfig, new MintegralInitListener(this));
                } else {
                    core.checkInitFinished(listener);
                }
            } catch (NoClassDefFoundError e1) {
                core.checkInitFinished(listener);
            } catch (NoSuchMethodError e1) {
                core.checkInitFinished(listener);
            } catch (ClassNotFoundException e1) {
                core.checkInitFinished(listener);
            } catch (Exception e) {
                core.checkInitFinished(listener);
            }

            // Ungated; tried whenever its adapter class loads.
            try {
                final AdNetwork nam = AdNetwork.fromValue(AdNetwork.NAM.getValue());
                BaseMediationAdapter namAdapter = nam.getAdapter();
                Class<?> namAdapterClass = Class.forName(nam.getClassName());
                BaseMediationAdapter.class.cast(namAdapterClass.cast(namAdapter)).checkValidMediation();
                namAdapter.initializeSDK(context.getApplicationContext(), core.mediationConfig, new NamInitListener(this));
            } catch (NoClassDefFoundError e1) {
                core.checkInitFinished(listener);
            } catch (NoSuchMethodError e1) {
                core.checkInitFinished(listener);
            } catch (ClassNotFoundException e1) {
                core.checkInitFinished(listener);
            } catch (Exception e) {
                core.checkInitFinished(listener);
            }

            try {
                if (core.mediationConfig != null && core.mediationConfig.getValue("pangle_app_id") != null) {
                    final AdNetwork pangle = AdNetwork.fromValue(AdNetwork.PANGLE.getValue());
                    BaseMediationAdapter pangleAdapter = pangle.getAdapter();
                    Class<?> pangleAdapterClass = Class.forName(pangle.getClassName());
                    BaseMediationAdapter.class.cast(pangleAdapterClass.cast(pangleAdapter)).checkValidMediation();
                    pangleAdapter.initializeSDK(context.getApplicationContext(), core.mediationConfig, new PangleInitListener(this));
                } else {
                    core.checkInitFinished(listener);
                }
            } catch (NoClassDefFoundError e1) {
                core.checkInitFinished(listener);
            } catch (NoSuchMethodError e1) {
                core.checkInitFinished(listener);
            } catch (ClassNotFoundException e1) {
                core.checkInitFinished(listener);
            } catch (Exception e) {
                core.checkInitFinished(listener);
            }

            try {
                // Gated on an SDK key rather than an app ID; a missing key counts it as done.
                if (core.mediationConfig != null && core.mediationConfig.getValue("tapjoy_sdk_key") != null) {
                    final AdNetwork tapjoy = AdNetwork.fromValue(AdNetwork.TAPJOY.getValue());
                    BaseMediationAdapter tapjoyAdapter = tapjoy.getAdapter();
                    Class<?> tapjoyAdapterClass = Class.forName(tapjoy.getClassName());
                    BaseMediationAdapter.class.cast(tapjoyAdapterClass.cast(tapjoyAdapter)).checkValidMediation();
                    tapjoyAdapter.initializeSDK(context.getApplicationContext(), core.mediationConfig, new TapjoyInitListener(this));
                } else {
                    core.checkInitFinished(listener);
                }
            } catch (NoClassDefFoundError e1) {
                core.checkInitFinished(listener);
            } catch (NoSuchMethodError e1) {
                core.checkInitFinished(listener);
            } catch (ClassNotFoundException e1) {
                core.checkInitFinished(listener);
            } catch (Exception e) {
                core.checkInitFinished(listener);
            }

            try {
                if (core.mediationConfig != null && core.mediationConfig.getValue("unity_game_id") != null) {
                    final AdNetwork unityAds = AdNetwork.fromValue(AdNetwork.UNITY_ADS.getValue());
                    BaseMediationAdapter unityAdsAdapter = unityAds.getAdapter();
                    Class<?> unityAdsAdapterClass = Class.forName(unityAds.getClassName());
                    BaseMediationAdapter.class.cast(unityAdsAdapterClass.cast(unityAdsAdapter)).checkValidMediation();
                    unityAdsAdapter.initializeSDK(context.getApplicationContext(), core.mediationConfig, new UnityAdsInitListener(this));
                } else {
                    core.checkInitFinished(listener);
                }
            } catch (NoClassDefFoundError e1) {
                core.checkInitFinished(listener);
            } catch (NoSuchMethodError e1) {
                core.checkInitFinished(listener);
            } catch (ClassNotFoundException e1) {
                core.checkInitFinished(listener);
            } catch (Exception e) {
                core.checkInitFinished(listener);
            }


            // Last of the eleven blocks; after it returns, the count reaches the target only as
            // started adapters report or the timeout task forces it.
            try {
                if (core.mediationConfig != null && core.mediationConfig.getValue("vungle_app_id") != null) {
                    final AdNetwork vungle = AdNetwork.fromValue(AdNetwork.VUNGLE.getValue());
                    BaseMediationAdapter vungleAdapter = vungle.getAdapter();
                    Class<?> vungleAdapterClass = Class.forName(vungle.getClassName());
                    BaseMediationAdapter.class.cast(vungleAdapterClass.cast(vungleAdapter)).checkValidMediation();
                    vungleAdapter.initializeSDK(context.getApplicationContext(), core.mediationConfig, new VungleInitListener(this));
                } else {
                    core.checkInitFinished(listener);
                }
            } catch (NoClassDefFoundError e1) {
                core.checkInitFinished(listener);
            } catch (NoSuchMethodError e1) {
                core.checkInitFinished(listener);
            } catch (ClassNotFoundException e1) {
                core.checkInitFinished(listener);
            } catch (Exception e) {
                core.checkInitFinished(listener);
            }
        } catch (Exception e) {
            Logger.error(Thread.currentThread(), e);

            if (listener != null) {
                listener.onInitializationFinished();
            }
        }

    }
}
