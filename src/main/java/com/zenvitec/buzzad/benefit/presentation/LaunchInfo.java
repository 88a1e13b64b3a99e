/*
 * Carries what a launcher needs to open one landing: a required URI plus an optional unit ID, an
 * ad or an article, and a BI session provider, all set through the nested Builder. Accessors such
 * as getCreative, getEvent and getTitle read from the ad when one is present and otherwise from
 * the article, so callers need not check which kind they hold.
 */
package com.zenvitec.buzzad.benefit.presentation;

import android.net.Uri;

import com.zenvitec.buzzad.benefit.base.internal.bi_event.BiSessionProvider;
import com.zenvitec.buzzad.benefit.core.models.Ad;
import com.zenvitec.buzzad.benefit.core.models.Article;
import com.zenvitec.buzzad.benefit.core.models.Creative;
import com.zenvitec.buzzad.benefit.core.models.Event;

public class LaunchInfo {
    private final Uri uri;
    private String unitId;
    private Ad ad;
    private Article article;
    /**
     * Package-private with no getter, so only code in this package can reach it.
     */
    BiSessionProvider biSessionProvider;

    private LaunchInfo(Builder builder) {
        this.uri = builder.uri;
        this.unitId = builder.unitId;
        this.ad = builder.ad;
        this.article = builder.article;
        this.biSessionProvider = builder.biSessionProvider;
    }

    public Ad getAd() {
        return ad;
    }

    public Article getArticle() {
        return article;
    }

    public Creative getCreative() {
        if (getAd() != null) {
            return getAd().getCreative();
        } else if (getArticle() != null) {
            return getArticle().getCreative();
        }
        return null;
    }

    /**
     * Returns null when neither an ad nor an article is set.
     */
    public Event getEvent(Event.Type eventType) {
        if (getAd() != null) {
            return getAd().getEvent(eventType);
        } else if (getArticle() != null) {
            return getArticle().getEvent(eventType);
        }
        return null;
    }

    /**
     * Picks the first available of the ad title, the article's channel name and the article title,
     * or else an empty string. For an article with both a channel name and a title, the channel
     * name wins.
     */
    public String getTitle() {
        boolean hasAdTitle = getAd() != null && getAd().getTitle() != null;
        boolean hasChannelTitle = getArticle() != null && getArticle().getChannel() != null
                && getArticle().getChannel().getName() != null;
        boolean hasTitle = getArticle() != null && getArticle().getTitle() != null;
        if (hasAdTitle)
            return getAd().getTitle();
        else if (hasChannelTitle)
            return getArticle().getChannel().getName();
        else if (hasTitle)
            return getArticle().getTitle();
        else
            return "";
    }

    public String getUnitId() {
        return unitId;
    }

    public Uri getUri() {
        return uri;
    }

    public static class Builder {
        private final Uri uri;
        private String unitId;
        private Ad ad;
        private Article article;
        private BiSessionProvider biSessionProvider;

        public Builder(Uri uri) {
            this.uri = uri;
        }

        public Builder unitId(String unitId) {
            this.unitId = unitId;
            return this;
        }

        public Builder ad(Ad ad) {
            this.ad = ad;
            return this;
        }

        public Builder article(Article article) {
            this.article = article;
            return this;
        }

        public Builder biSessionProvider(BiSessionProvider biSessionProvider) {
            this.biSessionProvider = biSessionProvider;
            return this;
        }

        /**
         * Setting both an ad and an article throws a RuntimeException; setting neither is allowed
         * and yields a launch with no creative.
         */
        public LaunchInfo build() {
            if (ad != null && article != null) {
                throw new RuntimeException("Can't set both Ad and Article!");
            }
            return new LaunchInfo(this);
        }
    }
}
