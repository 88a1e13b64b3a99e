/*
 * Requests the click reward for a native ad once the user has actually left the ad's screen, and
 * reports the outcome through a RewardEventListener. requestReward checks the ad and starts a
 * 5-second timeout. It then watches view visibility when the launcher is a DefaultLauncher, and
 * window focus otherwise. The first sign of leaving cancels the timeout and schedules the reward
 * call 1 second later, which is dropped if the user is already back. The requesting flag and the
 * pending and timeout runnables are shared by these callbacks, and the delayed steps run on the
 * Handler given to the constructor.
 */
package com.zenvitec.buzzad.benefit.presentation.reward;

import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.core.ad.CampaignEventDispatcher;
import com.zenvitec.buzzad.benefit.core.ad.EventRequestListener;
import com.zenvitec.buzzad.benefit.core.ad.domain.model.RewardRequest;
import com.zenvitec.buzzad.benefit.core.ad.reward.RewardError;
import com.zenvitec.buzzad.benefit.core.models.Ad;
import com.zenvitec.buzzad.benefit.core.models.Creative;
import com.zenvitec.buzzad.benefit.core.models.Event;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.presentation.DefaultLauncher;
import com.zenvitec.buzzad.benefit.presentation.Launcher;
import com.zenvitec.buzzad.benefit.presentation.common.VisibilityTracker;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;

public class NativeAdRewardManager {
    private final CampaignEventDispatcher eventDispatcher;
    private final Handler handler;
    private final Launcher launcher;

    private VisibilityTracker visibilityTracker;
    /**
     * Delayed reward call. It is non-null only between scheduling and either running or being
     * cancelled.
     */
    private Runnable pendingRewardRequest;

    private ViewTreeObserver viewTreeObserver;
    private ViewTreeObserver.OnWindowFocusChangeListener windowFocusListener;
    /**
     * Set once the window has lost focus, so a regained focus is judged only after an actual
     * departure.
     */
    private boolean leftWindow;
    /**
     * Time of the last departure, used by the focus listener to measure how long the user stayed
     * away.
     */
    private long requestStartTime;
    private Runnable timeoutRunnable;
    /**
     * True from scheduling a reward call until it is dispatched or answered. It blocks new
     * requestReward calls and repeated scheduling from the visibility callback.
     */
    private boolean requesting;

    public NativeAdRewardManager(CampaignEventDispatcher eventDispatcher, Launcher launcher, Handler handler) {
        this.eventDispatcher = eventDispatcher;
        this.handler = handler;
        this.launcher = launcher;
    }

    public void requestReward(final View rootView, final NativeAd nativeAd, final RewardEventListener listener) {
        // No listener callback is made in either of these cases.
        if (requesting || nativeAd.isRewarded()) {
            return;
        }

        final Ad ad = nativeAd.getAd();
        // When the landing reward covers the ad's whole available reward, this manager sends
        // nothing.
        if (ad.hasRewardForEventType(Event.Type.LANDING)
                && nativeAd.getAvailableReward() == ad.getEvent(Event.Type.LANDING).getReward().getReceivableAmount()) {
            return;
        }

        final String appId = BuzzAdBenefitBase.getInstance().getConfig().getAppId();
        final String unitId = nativeAd.getUnitId();
        final UserProfile userProfile = BuzzAdBenefitBase.getInstance().getCore().getUserProfile();
        final Creative creative = ad.getCreative();

        // With no positive landing reward, an ad with an action reward returns silently.
        // MISSING_REWARD is reported only when the ad has no landing reward event at all.
        if (ad.getLandingReward() <= 0) {
            if (ad.getActionReward() > 0) {
                return;
            }
            boolean missingLandingReward = !ad.hasRewardForEventType(Event.Type.LANDING);
            if (missingLandingReward && listener != null) {
                listener.onFailure(RewardResult.MISSING_REWARD);
            }
            return;

        } else if (userProfile == null
                || creative == null) {
            if (listener != null) {
                listener.onFailure(RewardResult.UNKNOWN_CLIENT_ERROR);
            }
            return;
        }

        // Reset for each call. The focus listener restarts this time when the window loses focus.
        requestStartTime = System.currentTimeMillis();
        leftWindow = false;
        // If neither visibility nor focus shows the user leaving within 5000 ms, the timeout
        // reports BROWSER_NOT_LAUNCHED and tears down both watchers.
        scheduleTimeout(rootView, listener);

        if (launcher instanceof DefaultLauncher) {
            destroyVisibilityTracker();
            // Any earlier tracker is destroyed first, so only one tracker watches the view.
            visibilityTracker = new VisibilityTracker(rootView, 0.0F);
            visibilityTracker.addOnVisibilityChangeListener(
                    new VisibilityTracker.OnVisibilityChangeListener() {
                        @Override
                        public void onVisibilityChanged(boolean visible) {
                            // Becoming invisible starts the delayed reward call; the requesting
                            // check keeps a second visibility change from scheduling another one.
                            if (!visible && !requesting) {
                                cancelTimeout();
                                scheduleRewardRequest(
                                        appId,
                                        unitId,
                                        creative.getClickUrl(),
                                        userProfile.getUserId(),
                                        userProfile.getUserDeviceId(),
                                        ad.getLandingReward(),
                                        ad.getId(),
                                        listener);
                            }
                        }
                    });
        } else {
            // An earlier focus listener is removed first, so that registerWindowFocusListener,
            // which builds a listener only when the field is null, captures this call's ad and
            // listener.
            if (viewTreeObserver != null && windowFocusListener != null) {
                removeWindowFocusListener(rootView);
            }
            registerWindowFocusListener(rootView, listener, ad, appId, unitId, userProfile, creative);
            viewTreeObserver = rootView.getViewTreeObserver();
            viewTreeObserver.addOnWindowFocusChangeListener(windowFocusListener);
        }
    }

    private void destroyVisibilityTracker() {
        if (visibilityTracker != null) {
            visibilityTracker.destroy();
            visibilityTracker = null;
        }
    }

    private void cancelPendingRequest() {
        handler.removeCallbacks(pendingRewardRequest);
        pendingRewardRequest = null;
    }

    private void registerWindowFocusListener(final View rootView, final RewardEventListener listener, final Ad ad, final String appId, final String unitId, final UserProfile userProfile, final Creative creative) {
        if (windowFocusListener == null) {
            windowFocusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
                @Override
                public void onWindowFocusChanged(boolean hasFocus) {
                    // On coming back after leaving, a return within 1000 ms cancels the
                    // still-pending reward call and reports TOO_SHORT_TO_PARTICIPATE; a later
                    // return finds the call already run. Either way the focus watch ends and the
                    // flags reset. For example, leaving at t=0 and returning at t=600 fails, while
                    // returning at t=1500 does not.
                    if (hasFocus && leftWindow) {
                        if (System.currentTimeMillis() - requestStartTime < 1000) {
                            cancelPendingRequest();
                            if (listener != null) {
                                listener.onFailure(RewardResult.TOO_SHORT_TO_PARTICIPATE);
                            }
                        }
                        removeWindowFocusListener(rootView);
                        requestStartTime = 0;
                        requesting = false;
                    } else if (!hasFocus) {
                        // Losing focus marks the departure and restarts the clock that the return
                        // check measures against. The launch timeout is then replaced by the
                        // delayed reward call.
                        leftWindow = true;
                        requestStartTime = System.currentTimeMillis();
                        cancelTimeout();
                        scheduleRewardRequest(
                                appId,
                                unitId,
                                creative.getClickUrl(),
                                userProfile.getUserId(),
                                userProfile.getUserDeviceId(),
                                ad.getLandingReward(),
                                ad.getId(),
                                listener);
                    }
                }
            };
        }
    }

    private void scheduleTimeout(final View rootView, final RewardEventListener listener) {
        if (timeoutRunnable != null) {
            cancelTimeout();
        }

        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // Reports a failure only when no reward call was scheduled, then clears both
                // watchers whichever launcher path was used.
                if (!requesting && listener != null) {
                    listener.onFailure(RewardResult.BROWSER_NOT_LAUNCHED);
                }
                timeoutRunnable = null;
                destroyVisibilityTracker();
                removeWindowFocusListener(rootView);
            }
        };
        handler.postDelayed(timeoutRunnable, 5000);
    }

    private void cancelTimeout() {
        handler.removeCallbacks(timeoutRunnable);
        timeoutRunnable = null;
    }

    private void scheduleRewardRequest(final String appId, final String unitId, final String clickUrl, final String userId, final Integer userDeviceId, final int requestedEarning, final long adId, final RewardEventListener listener) {
        // Set before posting, so visibility changes during the delay cannot schedule again. A call
        // that is still pending is replaced, not added.
        requesting = true;
        if (pendingRewardRequest != null) {
            cancelPendingRequest();
        }

        pendingRewardRequest = new Runnable() {
            @Override
            public void run() {
                // If the view is visible again when the delay ends, the user came back too soon:
                // TOO_SHORT_TO_PARTICIPATE is reported and no request is sent. The tracker is null
                // on the focus path, so this check applies only with DefaultLauncher.
                if (visibilityTracker != null && visibilityTracker.isVisible()) {
                    if (listener != null) {
                        listener.onFailure(RewardResult.TOO_SHORT_TO_PARTICIPATE);
                    }
                    destroyVisibilityTracker();
                    requesting = false;
                    return;
                }
                RewardRequest rewardRequest = new RewardRequest(unitId, clickUrl, userId, userDeviceId, requestedEarning, null);
                eventDispatcher.requestReward(rewardRequest, createRewardEventListener(adId, listener));
                if (listener != null) {
                    listener.onRequested();
                }
                pendingRewardRequest = null;
                destroyVisibilityTracker();
                // Cleared right after dispatch; the reply listener clears it again when the server
                // answers.
                requesting = false;
            }
        };
        handler.postDelayed(pendingRewardRequest, 1000);
    }

    private void removeWindowFocusListener(View rootView) {
        // Uses the observer saved at registration. Clearing windowFocusListener lets the next
        // registration build a fresh listener.
        if (viewTreeObserver != null) {
            viewTreeObserver.removeOnWindowFocusChangeListener(windowFocusListener);
            viewTreeObserver = null;
            windowFocusListener = null;
        }
    }

    /**
     * Each reply notifies the listener and then clears requesting. Errors are mapped to a
     * RewardResult by name.
     */
    private EventRequestListener createRewardEventListener(Long adId, final RewardEventListener listener) {
        return new EventRequestListener() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                }
                requesting = false;
            }

            @Override
            public void onFailure(RewardError error) {
                if (listener != null) {
                    listener.onFailure(RewardResult.getNativeAdRewardResultFromException(error));
                }
                requesting = false;
            }
        };
    }
}
