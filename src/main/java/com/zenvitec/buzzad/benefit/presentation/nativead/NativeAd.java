/*
 * Wraps a core Ad for one ad unit and adds local clicked and rewarded flags, a string-keyed extras
 * map, and listener fan-out for click, impression, reward and participation events. fromAd builds
 * the wrapper and registers it in NativeAdPool, so pool lookups by ad id reach every live wrapper
 * of the same ad. Most getters read straight through to the Ad. Reward and participation answers
 * combine the local rewarded flag with the rewards on the Ad's events.
 */
package com.zenvitec.buzzad.benefit.presentation.nativead;

import com.zenvitec.buzzad.benefit.core.models.Ad;
import com.zenvitec.buzzad.benefit.core.models.Event;
import com.zenvitec.buzzad.benefit.core.models.Product;
import com.zenvitec.buzzad.benefit.core.models.Reward;
import com.zenvitec.buzzad.benefit.presentation.NativeCampaign;
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class NativeAd implements NativeCampaign {
    private final Ad ad;
    private final String unitId;
    private final Map<String, Object> extras;

    boolean rewarded = false;
    boolean clicked = false;
    /**
     * The set is copy-on-write, so each notify loop walks a snapshot. A listener added or removed
     * during a callback takes effect from the next notification, and a listener added twice is
     * held once.
     */
    public final Set<NativeAdEventListener> nativeAdEventListeners;

    public static final String EXTRA_KEY_VIDEO_REWARD_INFO = "EXTRA_KEY_VIDEO_REWARD_INFO";
    public static final String EXTRA_KEY_VIDEO_STATUS = "EXTRA_KEY_VIDEO_STATUS";

    /**
     * Package-private: an instance built here instead of through fromAd is not in NativeAdPool, so
     * setParticipated never reaches it.
     */
    NativeAd(Ad ad, String unitId) {
        this.nativeAdEventListeners = new CopyOnWriteArraySet();
        this.ad = ad;
        this.unitId = unitId;
        this.extras = new HashMap();
    }

    public static NativeAd fromAd(Ad ad, String unitId) {
        NativeAd nativeAd = new NativeAd(ad, unitId);
        NativeAdPool.getInstance().add(nativeAd);
        return nativeAd;
    }

    /**
     * The flag is set before listeners run, so isClicked and isParticipating already see the click
     * inside onClicked.
     */
    void notifyClicked() {
        this.clicked = true;
        for (NativeAdEventListener listener : this.nativeAdEventListeners) {
            listener.onClicked(this);
        }
    }

    public void addNativeAdEventListener(NativeAdEventListener listener) {
        this.nativeAdEventListeners.add(listener);
    }

    void notifyRewardRequested() {
        for (NativeAdEventListener listener : this.nativeAdEventListeners) {
            listener.onRewardRequested(this);
        }
    }

    public void dispose() {
        this.nativeAdEventListeners.clear();
    }

    /**
     * Sums two parts. The base is the Ad's landing plus action reward, counted only while this
     * wrapper is not rewarded. Then one unpaid event reward's receivable amount is added:
     * LANDING's when the Ad has one, otherwise PARTICIPATED's. Example: landing 10, action 5 and
     * an unpaid LANDING reward of 3 gives 18, and 3 after markAsRewarded.
     */
    public int getAvailableReward() {
        int availableReward = 0;
        if (!this.rewarded) {
            availableReward = this.ad.getLandingReward() + this.ad.getActionReward();
        }

        if (this.ad.hasRewardForEventType(Event.Type.LANDING)) {
            Reward landingReward = this.ad.getEvent(Event.Type.LANDING).getReward();
            if (!landingReward.isRewarded()) {
                availableReward += landingReward.getReceivableAmount();
            }
        } else if (this.ad.hasRewardForEventType(Event.Type.PARTICIPATED)) {
            Reward participatedReward = this.ad.getEvent(Event.Type.PARTICIPATED).getReward();
            if (!participatedReward.isRewarded()) {
                availableReward += participatedReward.getReceivableAmount();
            }
        }
        return availableReward;
    }

    public Ad getAd() {
        return this.ad;
    }

    @Override
    public String getUnitId() {
        return unitId;
    }

    @Override
    public long getId() {
        return this.ad.getId();
    }

    public String getRevenueType() {
        return this.getAd().getRevenueType();
    }

    @Override
    public Collection<String> getClickBeacons() {
        return this.ad.getClickBeacons();
    }

    public String getCallToAction() {
        return this.getAd().getCallToAction();
    }

    public String getDescription() {
        return this.ad.getDescription();
    }

    public String getTitle() {
        return this.ad.getTitle();
    }

    public int getReward() {
        return this.ad.getReward();
    }

    public boolean isCps() {
        return this.getAd().isCps();
    }

    public boolean isExpired() {
        return this.ad.isExpired();
    }

    public boolean isImpressed() {
        return this.ad.isImpressed();
    }

    public boolean isActionType() {
        return this.getAd().isActionTypeForClient();
    }

    public boolean isClicked() {
        return this.clicked;
    }

    /**
     * check participated event has a reward or not
     */
    @Override
    public boolean isParticipated() {
        if (this.ad.getEvents() == null) {
            return this.rewarded;
        }

        // Stays null when no event has a receivable reward; otherwise it becomes the AND of
        // isRewarded over those rewards.
        Boolean isParticipated = null;
        for (Event event : this.ad.getEvents()) {
            Reward reward = event.getReward();
            if (reward == null || !reward.isReceivable()) {
                continue;
            }

            if (isParticipated == null) {
                isParticipated = event.getReward().isRewarded();
            } else {
                isParticipated = isParticipated && event.getReward().isRewarded();
            }
        }

        // Example: two receivable rewards, one paid and one not, gives false even after
        // markAsRewarded. When both are paid, or none is receivable, the result is the local
        // rewarded flag.
        if (isParticipated == null || isParticipated) {
            return this.rewarded;
        }
        return false;
    }

    public boolean isParticipating() {
        return isClicked() && this.getAd().isActionTypeForClient() && !isParticipated();
    }

    public boolean isRewarded() {
        return this.rewarded;
    }

    public void markAsImpressed() {
        this.ad.markAsImpressed();
        for (NativeAdEventListener listener : this.nativeAdEventListeners) {
            listener.onImpressed(this);
        }
    }

    /**
     * The flag is set before isParticipated is asked. With no event data, or with only paid
     * receivable rewards, listeners hear onParticipated. While any receivable reward is unpaid,
     * the flag is set silently.
     */
    public void markAsRewarded() {
        this.rewarded = true;
        if (isParticipated()) {
            for (NativeAdEventListener listener : this.nativeAdEventListeners) {
                listener.onParticipated(this);
            }
        }
    }

    public void removeNativeAdEventListener(NativeAdEventListener listener) {
        this.nativeAdEventListeners.remove(listener);
    }

    @Override
    public void setExtra(String key, Object value) {
        // A null value deletes the key instead of storing null, so hasExtra is true only for keys
        // holding a non-null value.
        if (value == null) {
            if (hasExtra(key)) {
                this.extras.remove(key);
            }
        } else {
            extras.put(key, value);
        }
    }

    @Override
    public Object getExtra(String key) {
        return this.extras.get(key);
    }

    @Override
    public boolean hasExtra(String key) {
        return this.extras.containsKey(key);
    }

    public Product getShoppingProduct() {
        return this.ad.getProduct();
    }

    void notifyRewarded(RewardResult result) {
        for (NativeAdEventListener listener : this.nativeAdEventListeners) {
            listener.onRewarded(this, result);
        }
    }
}
