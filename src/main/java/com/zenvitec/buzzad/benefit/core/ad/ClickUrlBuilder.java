/*
 * Turns an ad's template URL into a ready click URL by filling its placeholders and adding a
 * checksum. The constructor fixes the template, and optional setters supply the device id, tokens,
 * campaign data, package name and a session source. build() then reads the clock, derives the hour
 * slot, computes the checksum from query values in the raw template, and returns the substituted
 * text.
 */
package com.zenvitec.buzzad.benefit.core.ad;

import android.net.Uri;

import com.zenvitec.buzzad.benefit.base.internal.bi_event.BiSessionProvider;
import com.zenvitec.lib.BuzzLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class ClickUrlBuilder {
    private static final String TAG = ClickUrlBuilder.class.getName();
    private String unitDeviceToken;
    private int deviceId;
    private String campaignExtra;
    private String campaignPayload;
    private final String adUrl;
    private String packageName;
    private BiSessionProvider biSessionProvider;

    public ClickUrlBuilder(String adUrl) {
        this.adUrl = adUrl;
    }

    public ClickUrlBuilder biSessionProvider(final BiSessionProvider biSessionProvider) {
        this.biSessionProvider = biSessionProvider;
        return this;
    }

    public String build() {
        final long now = System.currentTimeMillis();
        // Seconds since the epoch, cast to int.
        final int deviceTimestamp = (int) (now / 1000L);
        // Rounds down to the start of the hour. At 7300 seconds, 7300 % 3600 = 100, so slot is
        // 7200.
        final int slot = deviceTimestamp - (deviceTimestamp % 3600);
        final int reward = 0;
        final String biSessionId;

        final String checksum = buildChecksum(reward, slot);

        // The session provider is optional. Without it the session id stays null, and encodeValue
        // turns that into an empty string.
        if (this.biSessionProvider != null) {
            biSessionId = this.biSessionProvider.getBiSessionId();
        } else {
            biSessionId = null;
        }

        // Values from setters are URL-encoded, while numbers and the checksum are inserted as they
        // are. "__reward__" needs two underscores before reward, so it does not match inside
        // "__base_reward__".
        String replacedUrl = adUrl
                .replace("__slot__", Integer.toString(slot))
                .replace("__device_timestamp__", Integer.toString(deviceTimestamp))
                .replace("__reward__", Integer.toString(reward))
                .replace("__base_reward__", Integer.toString(0))
                .replace("__unit_device_token__", encodeValue(unitDeviceToken))
                .replace("__check__", checksum)
                .replace("__campaign_extra__", encodeValue(campaignExtra))
                .replace("__campaign_payload__", encodeValue(campaignPayload))
                .replace("__package__", encodeValue(packageName))
                .replace("__session_id__", encodeValue(biSessionId));

        // Replaces a device_id=0 parameter with the real device id and rewrites any
        // unit_device_token value. Group $1 keeps the following & or the end of the string. For
        // example, "x=1&device_id=0&y=2" with id 42 becomes "x=1&device_id=42&y=2".
        replacedUrl = replacedUrl.replaceAll("device_id=0(&|$)", String.format(Locale.US, "device_id=%s$1", deviceId))
                .replaceAll("unit_device_token=[^&]*(&|$)", String.format(Locale.US, "unit_device_token=%s$1", encodeValue(unitDeviceToken)));
        return replacedUrl;
    }

    public ClickUrlBuilder campaignExtra(String campaignExtra) {
        this.campaignExtra = campaignExtra;
        return this;
    }

    public ClickUrlBuilder campaignPayload(String campaignPayload) {
        this.campaignPayload = campaignPayload;
        return this;
    }

    public ClickUrlBuilder deviceId(int deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public ClickUrlBuilder packageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public ClickUrlBuilder unitDeviceToken(String unitDeviceToken) {
        this.unitDeviceToken = unitDeviceToken;
        return this;
    }

    private String encodeValue(String value) {
        // Null becomes an empty string, and so does an encoding failure after it is logged.
        if (value == null) return "";
        try {
            return URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            BuzzLog.e(TAG, "Failed to encode url " + value, e);
        }
        return "";
    }

    private String buildChecksum(int reward, int slot) {
        // Reads the campaign values from the template as given, before any placeholder is
        // replaced. A missing query parameter gives null, which the checksum payload writes as
        // null.
        final Uri parsedAdUrl = Uri.parse(adUrl);
        return new ChecksumBuilder()
                .setDeviceId(String.valueOf(deviceId))
                .setUnitDeviceToken(unitDeviceToken)
                .setIfa(parsedAdUrl.getQueryParameter("ifa"))
                .setAppId(parsedAdUrl.getQueryParameter("app_id"))
                .setCampaignId(parsedAdUrl.getQueryParameter("campaign_id"))
                .setCampaignType(parsedAdUrl.getQueryParameter("campaign_type"))
                .setCampaignName(parsedAdUrl.getQueryParameter("campaign_name"))
                .setCampaignOwnerId(parsedAdUrl.getQueryParameter("campaign_owner_id"))
                .setCampaignIsMedia(parsedAdUrl.getQueryParameter("campaign_is_media"))
                .setSlot(slot)
                .setDeviceTimestamp(reward)
                .setReward(0)
                .build();
    }
}
