/*
 * Handles what happens when a user acts on an ad or article campaign. Click runs a login check,
 * and impress sends impression requests. Open sends click beacons, starts the landing reward
 * process, gives the shared browser a JavaScript interface and landing info, attaches a stay-time
 * listener, and then launches the landing URL. For ads, the open that takes a view then either
 * starts conversion tracking or requests a reward. Stay time is reported as a BI event when the
 * browser closes, tagged with the BI session id when one exists.
 */
package com.zenvitec.buzzad.benefit.presentation.common;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import com.zenvitec.buzzad.benefit.BenefitBI;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.base.internal.bi_event.BiSessionProvider;
import com.zenvitec.buzzad.benefit.config.ConfigurableFeature;
import com.zenvitec.buzzad.benefit.core.ad.AdConfig;
import com.zenvitec.buzzad.benefit.core.ad.CampaignEventDispatcher;
import com.zenvitec.buzzad.benefit.core.ad.ImpressionUrlBuilder;
import com.zenvitec.buzzad.benefit.core.js.BuzzAdBenefitJavascriptInterface;
import com.zenvitec.buzzad.benefit.core.models.Event;
import com.zenvitec.buzzad.benefit.presentation.LaunchInfo;
import com.zenvitec.buzzad.benefit.presentation.Launcher;
import com.zenvitec.buzzad.benefit.presentation.NativeCampaign;
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle;
import com.zenvitec.buzzad.benefit.presentation.login.CheckLoginActionFactory;
import com.zenvitec.buzzad.benefit.presentation.login.OnLoggedInListener;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.buzzad.benefit.presentation.reward.LandingRewardManager;
import com.zenvitec.buzzad.benefit.presentation.reward.NativeAdRewardManager;
import com.zenvitec.buzzad.benefit.presentation.reward.RewardEventListener;
import com.zenvitec.buzzad.browser.BuzzAdBrowser;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class CampaignInteractor {
  private final Context context;
  private final Handler handler;
  private final CampaignEventDispatcher eventDispatcher;
  private final NativeAdRewardManager nativeAdRewardManager;
  private final LandingRewardManager landingRewardManager;
  private final Launcher launcher;
  private final AdConfig adConfig;

  /**
   * Public and mutable; impression URL building, launch info and the landing-return event read it
   * when they run, so a change applies to later calls.
   */
  public BiSessionProvider biSessionProvider;

  /**
   * Delegates with a null BI session provider; the field can still be assigned afterwards.
   */
  public CampaignInteractor(Context context, CampaignEventDispatcher eventDispatcher, Launcher launcher) {
    this(context, null, eventDispatcher, launcher);
  }

  /**
   * A null collection is ignored; each URL gets its own beacon request, duplicates included.
   */
  public void callClickBeacons(Collection<String> clickBeaconUrls) {
    if (clickBeaconUrls != null) {
      for (String clickBeaconUrl : clickBeaconUrls) {
        eventDispatcher.requestClickBeacon(clickBeaconUrl);
      }
    }
  }

  /**
   * Returns true when the ad's action type is for the client or its event type is participated. In
   * that case a ConversionTracker is built on the view and not kept here, and the view-taking open
   * skips the reward request.
   */
  public boolean checkConversion(
      final NativeAd nativeAd,
      View view,
      ConversionTracker.OnConversionEventListener listener) {
    if (nativeAd.getAd().isActionTypeForClient() || nativeAd.getAd().isEventTypeParticipated()) {
      new ConversionTracker(view, nativeAd, listener);
      return true;
    } else {
      return false;
    }
  }

  public void click(NativeCampaign nativeCampaign, OnLoggedInListener listener) {
    // Builds the login action from the configured factory for this context and the campaign's unit
    // id, then runs it with the listener.
    checkLogin(listener, adConfig.checkLoginActionFactory.with(context, nativeCampaign.getUnitId()));
  }

  /**
   * Unlike the click beacon path, the collection must be non-null. Each URL is first rebuilt with
   * the current BI session provider.
   */
  public void impress(Collection<String> impressionUrls) {
    for (String impressionUrl : impressionUrls) {
      impressionUrl = buildImpressionUrl(impressionUrl);
      eventDispatcher.requestImpression(impressionUrl);
    }
  }

  public void open(
      String landingUrl,
      NativeCampaign nativeCampaign,
      View targetView,
      Collection<String> clickBeaconUrls,
      RewardEventListener rewardEventListener,
      ConversionTracker.OnConversionEventListener listener) {
    open(landingUrl, nativeCampaign, clickBeaconUrls, rewardEventListener);

    if (nativeCampaign instanceof NativeAd) {
      NativeAd nativeAd = (NativeAd) nativeCampaign;
      // Conversion tracking and the native reward request exclude each other: an ad gets one or
      // the other, never both.
      if (!checkConversion(nativeAd, targetView, listener)) {
        nativeAdRewardManager.requestReward(targetView, nativeAd, rewardEventListener);
      }
    }
  }

  void checkLogin(OnLoggedInListener listener, CheckLoginActionFactory checkLoginActionFactory) {
    checkLoginActionFactory.getCheckLoginAction(listener).execute();
  }

  /**
   * Reads AdConfig from the SDK base's feature config, so the SDK base must be set up before this
   * constructor runs.
   */
  public CampaignInteractor(Context context, BiSessionProvider biSessionProvider, CampaignEventDispatcher eventDispatcher, Launcher launcher) {
    this(context, biSessionProvider, eventDispatcher, launcher,
        BuzzAdBenefitBase.getInstance().getConfig().getFeatureConfig(
            ConfigurableFeature.AD,
            AdConfig.class));
  }

  public void open(String landingUrl, NativeCampaign nativeCampaign, Collection<String> clickBeaconUrls, RewardEventListener listener) {
    if (clickBeaconUrls != null) {
      for (String clickBeaconUrl : clickBeaconUrls) {
        eventDispatcher.requestClickBeacon(clickBeaconUrl);
      }
    }
    // The landing reward process, the browser's landing info and the stay listener are all set up
    // before the launch, so they are in place when the browser opens.
    landingRewardManager.executeLandingRewardProcess(landingUrl, nativeCampaign, listener);
    prepareBrowser(landingUrl, nativeCampaign);

    trackBrowserStay(context, nativeCampaign);

    BuzzAdBenefitBase.getInstance().getCore().getUserProfile();

    LaunchInfo launchInfo = buildLaunchInfo(landingUrl, nativeCampaign, biSessionProvider);

    launcher.launch(context, launchInfo, null, null);
  }

  /**
   * Attaches the ad or article model depending on the campaign type; any other subtype gets only
   * the URL, unit id and session provider.
   */
  private LaunchInfo buildLaunchInfo(String landingUrl, NativeCampaign nativeCampaign, BiSessionProvider biSessionProvider) {
    LaunchInfo.Builder builder = new LaunchInfo.Builder(Uri.parse(landingUrl));
    if (nativeCampaign instanceof NativeAd) {
      builder.ad(((NativeAd) nativeCampaign).getAd());
    } else if (nativeCampaign instanceof NativeArticle) {
      builder.article(((NativeArticle) nativeCampaign).getArticle());
    }
    builder.unitId(nativeCampaign.getUnitId());
    builder.biSessionProvider(biSessionProvider);

    return builder.build();
  }

  /**
   * The handler is bound to the constructing thread's looper and is shared with the native reward
   * manager.
   */
  CampaignInteractor(Context context, BiSessionProvider biSessionProvider, CampaignEventDispatcher eventDispatcher, Launcher launcher, AdConfig adConfig) {
    this.context = context;
    this.biSessionProvider = biSessionProvider;
    this.eventDispatcher = eventDispatcher;
    this.launcher = launcher;
    handler = new Handler();
    nativeAdRewardManager = new NativeAdRewardManager(eventDispatcher, launcher, handler);
    landingRewardManager = new LandingRewardManager(context, eventDispatcher);
    this.adConfig = adConfig;
  }

  private void prepareBrowser(String landingUrl, NativeCampaign nativeCampaign) {
    BuzzAdBrowser browser = BuzzAdBrowser.getInstance(context);
    browser.addJavascriptInterface(BuzzAdBenefitJavascriptInterface.class);
    browser.addLandingInfo(landingRewardManager.buildLandingInfo(landingUrl, nativeCampaign));
  }

  /**
   * Stay time runs from browser open to close. startTime is also set at creation, so a close
   * without an open still measures from this call. A deep link removes the listener, so no
   * landing-return event is sent. BrowserOpenChecker removes the listener if the browser hasn't
   * opened within three seconds.
   */
  private void trackBrowserStay(final Context context, final NativeCampaign campaign) {
    final BuzzAdBrowser.OnBrowserEventListener listener = new BuzzAdBrowser.OnBrowserEventListener() {
      private long startTime = System.currentTimeMillis();

      @Override
      public void onBrowserOpened() {
        startTime = System.currentTimeMillis();
      }

      @Override
      public void onBrowserClosed() {
        long endTime = System.currentTimeMillis();
        trackLandingReturn(campaign, startTime, endTime);
      }

      @Override
      public void onDeepLinkOpened() {
        BuzzAdBrowser.getInstance(context).removeBrowserEventListener(this);
      }
    };

    BuzzAdBrowser.getInstance(context).addBrowserEventListener(listener);

    new BrowserOpenChecker(context).startBrowserOpenCheck(listener);
  }

  /**
   * Example: a browser opened at 10,000 ms and closed at 25,000 ms reports stayed_duration 15000,
   * next to the minimum stay taken from the landing event. A campaign that is neither an ad nor an
   * article leaves unitId null, and nothing is sent.
   */
  private void trackLandingReturn(NativeCampaign campaign, long startTime, long endTime) {
    String unitId = null;
    int lineItemId = 0;
    Event landingEvent = null;
    if (campaign instanceof NativeAd) {
      NativeAd nativeAd = (NativeAd) campaign;
      unitId = nativeAd.getUnitId();
      lineItemId = nativeAd.getAd().getId();
      landingEvent = nativeAd.getAd().getEvent(Event.Type.LANDING);
    } else if (campaign instanceof NativeArticle) {
      NativeArticle nativeArticle = (NativeArticle) campaign;
      unitId = nativeArticle.getUnitId();
      lineItemId = nativeArticle.getArticle().getId();
      landingEvent = nativeArticle.getArticle().getEvent(Event.Type.LANDING);
    }
    if (unitId == null) { return; }

    Map<String, Object> data = new HashMap<>();
    data.put("minimum_stay_duration_for_reward", LandingRewardManager.getLandingDuration(landingEvent));
    data.put("stayed_duration", endTime - startTime);
    data.put("lineitem_id", lineItemId);
    if (biSessionProvider != null && !biSessionProvider.getBiSessionId().isEmpty()) {
      data.put("session_id", biSessionProvider.getBiSessionId());
    }

    BenefitBI.trackEvent(unitId, "landing", "returned", data);
  }

  private String buildImpressionUrl(String impressionUrl) {
    return new ImpressionUrlBuilder.Builder(impressionUrl)
        .biSessionProvider(biSessionProvider)
        .build();
  }

}
