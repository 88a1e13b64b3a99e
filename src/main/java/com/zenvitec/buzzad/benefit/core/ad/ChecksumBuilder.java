/*
 * Produces an MD5 checksum over a fixed, colon-separated payload of device, unit and campaign
 * values. Callers set values through chained setters in any order, then build() formats the
 * payload and hashes it. Unset strings appear in the payload as the text null and unset ints as 0.
 * Both sides of a check must therefore put the same values in the same positions.
 */
package com.zenvitec.buzzad.benefit.core.ad;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

class ChecksumBuilder {
    private String deviceId;
    private String unitDeviceToken;
    private String ifa;
    private String appId;
    private String campaignId;
    private String campaignType;
    private String campaignName;
    private String campaignOwnerId;
    private String campaignIsMedia;
    private int slotValue;
    private int deviceTimestamp;
    private int reward;

    /**
     * Returns the 128-bit digest as 32 lowercase hex digits, or null when MD5 is unavailable. The
     * input is turned into bytes with the platform default charset.
     */
    private String md5(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(input.getBytes());
            byte[] digest = md.digest();

            StringBuilder hexString = new StringBuilder();

            for (int i = 0; i < digest.length; i++) {
                // Adding 0x100 forces three hex digits, so substring(1) keeps a zero-padded pair.
                // For a byte of 0x0a, 10 + 256 = 266 gives "10a", which becomes "0a".
                hexString.append(Integer.toString((digest[i] & 0xff) + 0x100, 16).substring(1));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String build() {
        // Locale.US keeps %d output in ASCII digits whatever the device locale. The order here,
        // with ifa before unitDeviceToken, differs from the field declaration order, and the
        // checksum depends on this order.
        final String payload = String.format(Locale.US, "buz:%s:%s:%s:%s:%s:%s:%s:%s:%s:%d:%d:%d",
                deviceId, ifa, unitDeviceToken, appId, campaignId, campaignType, campaignName,
                campaignOwnerId, campaignIsMedia, slotValue, deviceTimestamp, reward);
        return md5(payload);
    }

    public ChecksumBuilder setCampaignId(String campaignId) {
        this.campaignId = campaignId;
        return this;
    }

    public ChecksumBuilder setCampaignIsMedia(String campaignIsMedia) {
        this.campaignIsMedia = campaignIsMedia;
        return this;
    }

    public ChecksumBuilder setCampaignName(String campaignName) {
        this.campaignName = campaignName;
        return this;
    }

    public ChecksumBuilder setCampaignOwnerId(String campaignOwnerId) {
        this.campaignOwnerId = campaignOwnerId;
        return this;
    }

    public ChecksumBuilder setCampaignType(String campaignType) {
        this.campaignType = campaignType;
        return this;
    }

    public ChecksumBuilder setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public ChecksumBuilder setIfa(String ifa) {
        this.ifa = ifa;
        return this;
    }

    public ChecksumBuilder setUnitDeviceToken(String unitDeviceToken) {
        this.unitDeviceToken = unitDeviceToken;
        return this;
    }

    public ChecksumBuilder setDeviceTimestamp(int deviceTimestamp) {
        this.deviceTimestamp = deviceTimestamp;
        return this;
    }

    public ChecksumBuilder setSlot(int slot) {
        this.slotValue = slot;
        return this;
    }

    public ChecksumBuilder setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public ChecksumBuilder setReward(int reward) {
        this.reward = reward;
        return this;
    }
}
