/*
 * Wraps an Article as a NativeCampaign bound to one unit id, with its own extras map and an
 * impressed flag. The presenter reads and sets the flag so that each instance reports its
 * impression only once. Whether the user has participated is derived from the rewards on the
 * article's events.
 */
package com.zenvitec.buzzad.benefit.presentation.article;

import com.zenvitec.buzzad.benefit.core.models.Article;
import com.zenvitec.buzzad.benefit.core.models.Event;
import com.zenvitec.buzzad.benefit.presentation.NativeCampaign;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class NativeArticle implements NativeCampaign {

    private final Article article;
    private final String unitId;
    private final Map<String, Object> extras;
    /**
     * Starts false and only markImpressed sets it; nothing in this class clears it.
     */
    private boolean impressed = false;

    NativeArticle(Article article, String unitId) {
        this.article = article;
        this.unitId = unitId;
        this.extras = new HashMap<>();
    }

    void markImpressed() {
        impressed = true;
    }

    public Article getArticle() {
        return article;
    }

    @Override
    public Collection<String> getClickBeacons() {
        // Articles carry no click beacons, so this is always an empty, immutable list.
        return Collections.emptyList();
    }

    @Override
    public Object getExtra(String key) {
        return this.extras.get(key);
    }

    @Override
    public long getId() {
        return article.getId();
    }

    @Override
    public String getUnitId() {
        return unitId;
    }

    @Override
    public boolean hasExtra(String key) {
        return this.extras.containsKey(key);
    }

    public boolean isImpressed() {
        return impressed;
    }

    @Override
    public boolean isParticipated() {
        // A null event list counts as participated.
        if (article.getEvents() == null) {
            return true;
        } else {
            // Not participated while every rewardable event is still unrewarded
            boolean notParticipated = !article.getEvents().isEmpty();
            // Events without a reward are skipped; the first rewarded one flips the flag to false
            // and it stays false. For example, [no reward, unrewarded] returns false, while
            // [unrewarded, rewarded] returns true.
            for (Event event : article.getEvents()) {
                if (event.getReward() != null) {
                    if (notParticipated && !event.getReward().isRewarded()) {
                        notParticipated = true;
                        continue;
                    }
                    notParticipated = false;
                }
            }
            // An empty event list starts the flag false, so it returns true.
            return !notParticipated;
        }
    }

    @Override
    public void setExtra(String key, Object value) {
        // A null value removes the key rather than storing null, so hasExtra is false afterwards.
        if (value == null) {
            if (hasExtra(key)) {
                this.extras.remove(key);
            }
        } else {
            this.extras.put(key, value);
        }
    }
}
