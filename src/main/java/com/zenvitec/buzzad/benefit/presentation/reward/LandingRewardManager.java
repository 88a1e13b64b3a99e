/*
 * Runs the reward flow for visiting a campaign's landing page in BuzzAdBrowser.
 * executeLandingRewardProcess checks that the ad or article has an unrewarded landing reward, then
 * attaches one browser event listener. On a landing, or on a deep link after a page load, that
 * listener fires every tracking URL of the landing event. onTrackingRequestResult waits for all of
 * them, then calls the status check URL and, on success, marks the pooled copies of the campaign
 * as rewarded. The listener, counter and error fields are shared across these steps, and only one
 * observation runs at a time.
 */
package com.zenvitec.buzzad.benefit.presentation.reward;

import android.content.Context;

import com.zenvitec.buzzad.benefit.core.ad.CampaignEventDispatcher;
import com.zenvitec.buzzad.benefit.core.ad.EventRequestListener;
import com.zenvitec.buzzad.benefit.core.ad.reward.RewardError;
import com.zenvitec.buzzad.benefit.core.models.Ad;
import com.zenvitec.buzzad.benefit.core.models.Article;
import com.zenvitec.buzzad.benefit.core.models.Event;
import com.zenvitec.buzzad.benefit.core.models.Reward;
import com.zenvitec.buzzad.benefit.presentation.NativeCampaign;
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle;
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticlePool;
import com.zenvitec.buzzad.benefit.presentation.common.BrowserOpenChecker;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdPool;
import com.zenvitec.buzzad.benefit.presentation.os.NetworkStatus;
import com.zenvitec.buzzad.browser.BuzzAdBrowser;
import com.zenvitec.buzzad.browser.LandingInfo;

public class LandingRewardManager {

    private final Context context;
    private final CampaignEventDispatcher eventDispatcher;
    private BuzzAdBrowser.OnBrowserEventListener browserEventListener;
    /**
     * Successful tracking replies counted in the current round. It is reset before requests go out
     * and again after the last reply arrives.
     */
    private int completedTrackingCount;
    /**
     * First tracking failure of the round. Once it is set, later replies of that round are
     * ignored, so the listener hears about the failure once.
     */
    private Exception trackingError;

    public LandingRewardManager(Context context, CampaignEventDispatcher eventDispatcher) {
        this.context = context;
        this.eventDispatcher = eventDispatcher;
    }

    private void startLandingObservation(final NativeCampaign campaign, final RewardEventListener listener) {
        // An observation that is already running wins; a second call does not replace its listener
        // or callback.
        if (browserEventListener != null) {
            return;
        }
        browserEventListener = createBrowserEventListener(campaign, listener);
        BuzzAdBrowser.getInstance(context).addBrowserEventListener(browserEventListener);
        // removeBrowserListener later detaches the listener from BuzzAdBrowser only, not from this
        // checker.
        BrowserOpenChecker browserOpenChecker = new BrowserOpenChecker(context);
        browserOpenChecker.startBrowserOpenCheck(browserEventListener);
    }

    /**
     * Reads minimum_stay_duration from the reward extras as seconds and returns milliseconds: a
     * value of "15" gives 15000. A null event, a null reward or an absent key gives 0.
     */
    public static long getLandingDuration(Event event) {
        if (event == null) {
            return 0;
        }
        long landingDuration = 0;
        Reward reward = event.getReward();
        if (reward != null) {
            String minimumStayDurationString = reward.getExtra().get("minimum_stay_duration");
            if (minimumStayDurationString != null) {
                landingDuration = Long.parseLong(minimumStayDurationString) * 1000;
            }
        }
        return landingDuration;
    }

    /**
     * Only NativeAd and NativeArticle supply a title and a landing event. Any other campaign type
     * gets a null title, with amount and duration 0, and the amount is also 0 once the landing
     * reward is marked rewarded.
     */
    public LandingInfo buildLandingInfo(String landingUrl, NativeCampaign nativeCampaign) {
        String title = null;
        Event landingEvent = null;

        if (nativeCampaign instanceof NativeAd) {
            Ad ad = ((NativeAd) nativeCampaign).getAd();
            title = ad.getTitle();
            landingEvent = ad.getEvent(Event.Type.LANDING);

        } else if (nativeCampaign instanceof NativeArticle) {
            Article article = ((NativeArticle) nativeCampaign).getArticle();
            title = article.getTitle();
            landingEvent = article.getEvent(Event.Type.LANDING);
        }

        return new LandingInfo(landingUrl, getReceivableAmount(landingEvent), getLandingDuration(landingEvent), title);
    }

    /**
     * Observation starts only when the landing event carries a reward that is not yet marked
     * rewarded. Otherwise, and for campaign types other than ad or article, nothing happens and
     * the listener is not called.
     */
    public void executeLandingRewardProcess(String landingUrl, final NativeCampaign nativeCampaign, final RewardEventListener listener) {
        boolean needRewardProcess = false;
        if (nativeCampaign instanceof NativeAd) {
            Ad ad = ((NativeAd) nativeCampaign).getAd();
            needRewardProcess = ad.hasRewardForEventType(Event.Type.LANDING)
                    && !isEventRewarded(ad.getEvent(Event.Type.LANDING));

        } else if (nativeCampaign instanceof NativeArticle) {
            Article article = ((NativeArticle) nativeCampaign).getArticle();
            needRewardProcess = article.hasRewardForEventType(Event.Type.LANDING)
                    && !isEventRewarded(article.getEvent(Event.Type.LANDING));
        }

        if (needRewardProcess) {
            startLandingObservation(nativeCampaign, listener);
        }
    }

    /**
     * A null event or a null reward counts as not rewarded.
     */
    private static boolean isEventRewarded(Event event) {
        Reward reward = event != null ? event.getReward() : null;
        return reward != null && reward.isRewarded();
    }

    /**
     * Zero for a null event, a null reward or a reward already taken, so a landing that has
     * already paid out offers 0.
     */
    private static int getReceivableAmount(Event event) {
        if (event == null) {
            return 0;
        }
        Reward reward = event.getReward();
        if (reward == null || reward.isRewarded()) {
            return 0;
        }
        return reward.getReceivableAmount();
    }

    /**
     * Sends one reward event per tracking URL and lets onTrackingRequestResult combine the
     * replies. The counter and error must be reset here, because a failed earlier round leaves
     * trackingError set, and that would make every later reply be ignored. With no landing event
     * or a null URL array, nothing is sent.
     */
    private void requestTrackingRewards(final NativeCampaign campaign, final RewardEventListener listener) {
        Event landingEvent = getLandingEvent(campaign);
        if (landingEvent == null) {
            return;
        }
        String[] urls = landingEvent.getTrackingUrls();
        if (urls == null) {
            return;
        }
        completedTrackingCount = 0;
        trackingError = null;
        // Both success and failure go through onTrackingRequestResult. The order of replies does
        // not matter because only their count is kept.
        for (String url : urls) {
            eventDispatcher.requestRewardEvent(url, new EventRequestListener() {
                @Override
                public void onFailure(RewardError e) {
                    onTrackingRequestResult(
                            campaign,
                            listener,
                            e);
                }

                @Override
                public void onSuccess() {
                    onTrackingRequestResult(
                            campaign,
                            listener,
                            null);
                }
            });
        }
    }

    /**
     * Clearing the field lets startLandingObservation attach a new listener afterwards.
     */
    private void removeBrowserListener(BuzzAdBrowser.OnBrowserEventListener l) {
        BuzzAdBrowser.getInstance(context).removeBrowserEventListener(l);
        browserEventListener = null;
    }

    private BuzzAdBrowser.OnBrowserEventListener createBrowserEventListener(final NativeCampaign campaign, final RewardEventListener listener) {
        return new BuzzAdBrowser.OnBrowserEventListener() {
            // The event and reward are captured once, when the listener is built. Later checks
            // read the rewarded flag of that captured reward object.
            Event event = getLandingEvent(campaign);
            Reward reward = event == null
                    ? null
                    : event.getReward();
            // Set by the first successful page load. After that, load errors are ignored, and a
            // deep link counts only once this is set.
            private boolean pageLoaded = false;

            @Override
            public void onPageLoaded(String url) {
                pageLoaded = true;
            }
            @Override
            public void onPageLoadError() {
                if (pageLoaded) {
                    return;
                }
                // A load error before any page loaded ends the observation. The failure is
                // reported as a network error when NetworkStatus finds no classified connection,
                // and as unknown otherwise.
                removeBrowserListener(this);
                if (listener != null) {
                    NetworkStatus networkStatus = new NetworkStatus(context);
                    if (networkStatus.getNetworkType() == null) {
                        listener.onFailure(RewardResult.UNKNOWN_NETWORK_ERROR);
                    } else {
                        listener.onFailure(RewardResult.UNKNOWN_ERROR);
                    }
                }
            }

            @Override
            public void onDeepLinkOpened() {
                // A deep link opened before any page loaded is ignored, and the listener stays
                // attached.
                if (pageLoaded) {
                    removeBrowserListener(this);
                    requestTrackingRewards(campaign, listener);
                }
            }

            @Override
            public void onLanding() {
                removeBrowserListener(this);
                // With no reward, the observation just ends without a callback. A reward already
                // marked rewarded reports ALREADY_PARTICIPATED instead of sending tracking
                // requests.
                if (reward != null) {
                    if (!reward.isRewarded()) {
                        requestTrackingRewards(campaign, listener);
                    } else if (listener != null) {
                        listener.onFailure(RewardResult.ALREADY_PARTICIPATED);
                    }
                }
            }

            @Override
            public void onBrowserClosed() {
                removeBrowserListener(this);
                // Closing the browser while the captured reward is still unrewarded reports
                // TOO_SHORT_TO_PARTICIPATE.
                if (reward != null && !reward.isRewarded() && listener != null) {
                    listener.onFailure(RewardResult.TOO_SHORT_TO_PARTICIPATE);
                }
            }
        };
    }

    /**
     * Synchronized so replies delivered at the same time update the count and error one at a time.
     * Example with three tracking URLs: the first two successes raise the count to 1 and 2 and
     * return; the third makes it 3, which is not below 3, so the count resets and the status check
     * starts. If the second reply is an error instead, it is stored and reported, and the third
     * reply is dropped.
     */
    synchronized private void onTrackingRequestResult(final NativeCampaign campaign, final RewardEventListener listener, RewardError error) {
        final Event landingEvent = getLandingEvent(campaign);
        if (trackingError != null || landingEvent == null) {
            return;
        } else if (error != null) {
            trackingError = error;
            if (listener != null) {
                listener.onFailure(RewardResult.getNativeAdRewardResultFromException(error));
            }
            return;
        } else if (++completedTrackingCount < landingEvent.getTrackingUrls().length) {
            return;
        }
        completedTrackingCount = 0;
        Reward reward = landingEvent.getReward();
        if (reward == null) {
            if (listener != null) {
                listener.onFailure(RewardResult.MISSING_REWARD);
            }
        } else {
            if (listener != null) {
                // onRequested fires once all tracking calls have succeeded, before the status
                // check replies.
                listener.onRequested();
            }
            // Keeps the listener attached at this moment, so the reply removes it only if no newer
            // observation has replaced the field in the meantime.
            final BuzzAdBrowser.OnBrowserEventListener observedListener = browserEventListener;
            eventDispatcher.requestRewardStatusCheck(reward.getStatusCheckUrl(), new EventRequestListener() {
                @Override
                public void onSuccess() {
                    if (browserEventListener == observedListener) {
                        removeBrowserListener(observedListener);
                    }
                    // Marking happens before onSuccess, so the listener already sees the pooled
                    // campaigns as rewarded.
                    markCampaignRewarded(campaign);
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }

                @Override
                public void onFailure(RewardError error) {
                    if (browserEventListener == observedListener) {
                        removeBrowserListener(observedListener);
                    }
                    if (listener != null) {
                        listener.onFailure(RewardResult.getNativeAdRewardResultFromException(error));
                    }
                }
            });
        }
    }

    // set Ad as rewarded
    private void markCampaignRewarded(NativeCampaign campaign) {
        // Marks the landing reward as rewarded on each pooled item that iterateAds or
        // iterateArticles visits for the campaign's id, not only on the instance passed in. For
        // ads, isAvailableRewardFull is computed once from the passed ad before iteration. When it
        // is true, each visited NativeAd is itself marked rewarded, since its whole available
        // reward was the landing reward.
        if (campaign instanceof NativeAd) {
            final NativeAd nativeAd = (NativeAd) campaign;
            final boolean isAvailableRewardFull = isAvailableRewardFull(nativeAd);
            NativeAdPool.getInstance()
                    .iterateAds(
                            nativeAd.getAd().getId(),
                            new NativeAdPool.Action() {
                        @Override
                        public void onItem(NativeAd item) {
                            Event landingEvent = item.getAd().getEvent(Event.Type.LANDING);
                            if (landingEvent != null && landingEvent.getReward() != null) {
                                landingEvent.getReward().markAsRewarded();
                            }
                            if (isAvailableRewardFull) {
                                item.markAsRewarded();
                            }
                        }
                    });

        } else if (campaign instanceof NativeArticle) {
            NativeArticlePool.getInstance()
                    .iterateArticles(
                            ((NativeArticle) campaign).getArticle().getId(),
                            new NativeArticlePool.Action() {
                        @Override
                        public void onItem(NativeArticle item) {
                            Event landingEvent = item.getArticle().getEvent(Event.Type.LANDING);
                            if (landingEvent != null && landingEvent.getReward() != null) {
                                landingEvent.getReward().markAsRewarded();
                            }
                        }
                    });
        }
    }

    /**
     * Null for campaign types other than NativeAd and NativeArticle; the landing steps above rely
     * on this for their no-op path.
     */
    private Event getLandingEvent(final NativeCampaign campaign) {
        if (campaign instanceof NativeAd) {
            Ad ad = ((NativeAd) campaign).getAd();
            return ad.getEvent(Event.Type.LANDING);

        } else if (campaign instanceof  NativeArticle) {
            Article article = ((NativeArticle) campaign).getArticle();
            return article.getEvent(Event.Type.LANDING);
        }

        return null;
    }

    private boolean isAvailableRewardFull(NativeAd nativeAd) {
        Event landingEvent = nativeAd.getAd().getEvent(Event.Type.LANDING);
        if (landingEvent == null || landingEvent.getReward() == null) {
            return false;
        }

        // True when the ad's available reward equals the landing reward amount, for example 10 and
        // 10, so landing is the ad's whole available reward. A missing event or reward gives
        // false.
        return nativeAd.getAvailableReward() == landingEvent.getReward().getReceivableAmount();
    }
}
