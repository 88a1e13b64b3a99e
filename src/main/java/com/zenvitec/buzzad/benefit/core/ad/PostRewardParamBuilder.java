/*
 * Collects the string parameters for a reward request in one mutable map and adds a checksum over
 * them. Callers add values by Key or by raw name, may call clickUrl() to copy unit and campaign
 * values out of a click URL, and may call compact() to drop null entries. Last, build() parses the
 * numeric fields, hashes the collected values with ChecksumBuilder and stores the result under
 * "check". Because build() reads the map, every value must be added before it is called.
 */
package com.zenvitec.buzzad.benefit.core.ad;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class PostRewardParamBuilder {
    /**
     * build() returns this same map, so later add() calls still change what the caller holds.
     */
    final Map<String, String> params;

    /**
     * Names of the campaign values copied from a click URL, plus the checksum key. Being private,
     * they can only be set through clickUrl() or the string form of add().
     */
    private enum ExtraKey {
        IFA("ifa"),
        CampaignId("campaign_id"),
        CampaignType("campaign_type"),
        CampaignName("campaign_name"),
        CampaignOwnerId("campaign_owner_id"),
        CampaignIsMedia("campaign_is_media"),
        Checksum("check"),;
        private String key;
        ExtraKey(final String key) {
            this.key = key;
        }
        public String toString() {
            return key;
        }
    }

    /**
     * Wire names of the parameters that callers set directly. toString() returns the wire name,
     * which is also the map key.
     */
    public enum Key {
        AppId("app_id"),
        UnitId("unit_id"),
        DeviceId("device_id"),
        UnitDeviceToken("unit_device_token"),
        RewardType("type"),
        Slot("slot"),
        Reward("reward"),
        BaseReward("base_reward"),
        ClientUnitDeviceToken("client_unit_device_token");

        private String key;
        Key(final String key) {
            this.key = key;
        }
        public String toString() {
            return key;
        }
    }

    @Inject
    public PostRewardParamBuilder() {
        this.params = new HashMap<>();
    }

    private void putExtra(final ExtraKey key, final String value) {
        params.put(key.toString(), value);
    }

    public PostRewardParamBuilder add(final Key key, final String value) {
        params.put(key.toString(), value);
        return this;
    }

    public PostRewardParamBuilder add(final String key, final String value) {
        params.put(key, value);
        return this;
    }

    public Map<String, String> build() {
        int slot;
        int reward;
        int baseReward;
        // Integer.parseInt(null) also throws NumberFormatException, so a missing or non-numeric
        // slot becomes 0. base_reward below is handled the same way.
        try {
            slot = Integer.parseInt(params.get(Key.Slot.toString()));
        } catch (final NumberFormatException e) {
            slot = 0;
        }

        try {
            baseReward = Integer.parseInt(params.get(Key.BaseReward.toString()));
        } catch (final NumberFormatException e) {
            baseReward = 0;
        }
        // Unlike slot and base_reward, reward has no fallback. A missing or non-numeric value
        // throws NumberFormatException out of build().
        reward = Integer.parseInt(params.get(Key.Reward.toString()));
        final String checksum = new ChecksumBuilder()
                .setDeviceId(params.get(Key.DeviceId.toString()))
                .setAppId(params.get(Key.AppId.toString()))
                .setUnitDeviceToken(params.get(Key.UnitDeviceToken.toString()))
                .setIfa(params.get(ExtraKey.IFA.toString()))
                .setCampaignId(params.get(ExtraKey.CampaignId.toString()))
                .setCampaignType(params.get(ExtraKey.CampaignType.toString()))
                .setCampaignName(params.get(ExtraKey.CampaignName.toString()))
                .setCampaignOwnerId(params.get(ExtraKey.CampaignOwnerId.toString()))
                .setCampaignIsMedia(params.get(ExtraKey.CampaignIsMedia.toString()))
                .setSlot(slot)
                .setDeviceTimestamp(reward)
                .setReward(baseReward)
                .build();

        // Overwrites any earlier check value, so calling build() twice just recomputes it. If MD5
        // is unavailable, null is stored here.
        putExtra(ExtraKey.Checksum, checksum);
        return params;
    }

    public PostRewardParamBuilder clickUrl(final String clickUrl) {
        if (!TextUtils.isEmpty(clickUrl)) {
            final Uri clickUrlUri = Uri.parse(clickUrl);
            // Keeps an existing unit_id when the click URL has none, instead of overwriting it
            // with null.
            add(Key.UnitId, (clickUrlUri.getQueryParameter(Key.UnitId.key) == null) ? params.get(Key.UnitId.toString()) : clickUrlUri.getQueryParameter(Key.UnitId.key));
            // Parameters absent from the URL are stored as null entries, which compact() can
            // remove.
            putExtra(ExtraKey.IFA, clickUrlUri.getQueryParameter(ExtraKey.IFA.key));
            putExtra(ExtraKey.CampaignId, clickUrlUri.getQueryParameter(ExtraKey.CampaignId.key));
            putExtra(ExtraKey.CampaignType, clickUrlUri.getQueryParameter(ExtraKey.CampaignType.key));
            putExtra(ExtraKey.CampaignName, clickUrlUri.getQueryParameter(ExtraKey.CampaignName.key));
            putExtra(ExtraKey.CampaignOwnerId, clickUrlUri.getQueryParameter(ExtraKey.CampaignOwnerId.key));
            putExtra(ExtraKey.CampaignIsMedia, clickUrlUri.getQueryParameter(ExtraKey.CampaignIsMedia.key));
        }
        return this;
    }

    public PostRewardParamBuilder compact() {
        final Collection<String> removedKeys = new ArrayList<>();
        // Keys are gathered first and removed afterwards, because removing from the map while
        // iterating its key set can throw ConcurrentModificationException.
        for (final String key : params.keySet()) {
            if (params.get(key) == null) {
                removedKeys.add(key);
            }
        }
        params.keySet().removeAll(removedKeys);
        return this;
    }
}
