/*
 * Holds the options for one ad request in an immutable object that is only made through the nested
 * Builder. Callers set any subset of fields on a Builder and call build(), which passes them to
 * the private constructor unchanged. Unset references stay null, except supportedTypes, which
 * starts as an empty list, and refresh, which starts false.
 */
package com.zenvitec.buzzad.benefit.core.ad;

import java.util.ArrayList;
import java.util.List;

public class AdRequestConfig {

    private final Integer count;
    private final String[] categories;
    private final String[] cpsCategories;
    /**
     * Empty rather than null by default because it starts as the Builder's own list, but it is
     * null if supportedTypes(null) was called.
     */
    private final List<AdType> supportedTypes;
    private final boolean refresh;
    private final String[] revenueTypes;

    public String[] getCategories() {
        return categories;
    }

    public Integer getCount() {
        return count;
    }

    public String[] getCpsCategories() {
        return cpsCategories;
    }

    public String[] getRevenueTypes() {
        return revenueTypes;
    }

    public List<AdType> getSupportedTypes() {
        return supportedTypes;
    }

    public boolean shouldRefresh() {
        return refresh;
    }

    /**
     * Stores each reference as given, with no copy or check, so the arrays and the list stay
     * shared with the caller. Changing them after build() changes what the getters return.
     */
    private AdRequestConfig(final Integer count,
                            final List<AdType> supportedTypes,
                            final boolean refresh,
                            final String[] revenueTypes,
                            final String[] categories,
                            final String[] cpsCategories) {
        this.count = count;
        this.supportedTypes = supportedTypes;
        this.refresh = refresh;
        this.revenueTypes = revenueTypes;
        this.categories = categories;
        this.cpsCategories = cpsCategories;
    }

    public static class Builder {
        private Integer count;
        /**
         * Each build() hands this same list instance to the new config, so every config built from
         * one Builder shares it unless supportedTypes() replaced it in between.
         */
        private List<AdType> supportedTypes = new ArrayList<>();
        private boolean refresh;
        private String[] revenueTypes;
        private String[] categories;
        private String[] cpsCategories;

        public Builder() {
        }

        public AdRequestConfig build() {
            return new AdRequestConfig(count, supportedTypes, refresh, revenueTypes, categories, cpsCategories);
        }

        public AdRequestConfig.Builder categories(final String[] categories) {
            this.categories = categories;
            return this;
        }

        public AdRequestConfig.Builder count(final Integer count) {
            this.count = count;
            return this;
        }

        public AdRequestConfig.Builder cpsCategories(final String[] cpsCategories) {
            this.cpsCategories = cpsCategories;
            return this;
        }

        public AdRequestConfig.Builder refresh(final boolean refresh) {
            this.refresh = refresh;
            return this;
        }

        public AdRequestConfig.Builder revenueTypes(final String[] revenueTypes) {
            this.revenueTypes = revenueTypes;
            return this;
        }

        public AdRequestConfig.Builder supportedTypes(final List<AdType> supportedTypes) {
            this.supportedTypes = supportedTypes;
            return this;
        }
    }
}
