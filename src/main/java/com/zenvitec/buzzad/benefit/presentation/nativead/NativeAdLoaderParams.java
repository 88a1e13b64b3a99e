/*
 * Holds the options for loading native ads. It is filled through the nested Builder and read
 * through getters: an optional count, flags for image type, large SDK banner type and refresh, and
 * the revenueTypes, categories and cpsCategories arrays. build passes each Builder field through
 * without validation, so an unset count is null, unset flags are false and unset arrays are null.
 */
package com.zenvitec.buzzad.benefit.presentation.nativead;

public class NativeAdLoaderParams {
    /**
     * Boxed so that null can mean no count was set. getCount returns it as is, so a caller that
     * unboxes it must handle null.
     */
    private final Integer count;
    private final boolean imageTypeEnabled;
    private final boolean sdkBannerLargeTypeEnabled;
    private final boolean refresh;
    /**
     * The arrays are held by reference and not copied, so changing a passed array after build also
     * changes what the getters return.
     */
    private final String[] revenueTypes;
    private final String[] categories;
    private final String[] cpsCategories;

    private NativeAdLoaderParams(Integer count, boolean imageTypeEnabled, boolean sdkBannerLargeTypeEnabled, boolean refresh, String[] revenueTypes, String[] categories, String[] cpsCategories) {
        this.count = count;
        this.imageTypeEnabled = imageTypeEnabled;
        this.sdkBannerLargeTypeEnabled = sdkBannerLargeTypeEnabled;
        this.refresh = refresh;
        this.revenueTypes = revenueTypes;
        this.categories = categories;
        this.cpsCategories = cpsCategories;
    }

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

    public boolean isImageTypeEnabled() {
        return imageTypeEnabled;
    }

    public boolean isSdkBannerLargeTypeEnabled() {
        return sdkBannerLargeTypeEnabled;
    }

    public boolean shouldRefresh() {
        return refresh;
    }

    public static class Builder {
        private Integer count;
        private boolean imageTypeEnabled;
        private boolean sdkBannerLargeTypeEnabled;
        private boolean refresh;
        private String[] revenueTypes;
        private String[] categories;
        private String[] cpsCategories;

        public Builder count(Integer count) {
            this.count = count;
            return this;
        }

        public Builder imageTypesEnabled(boolean imageTypeEnabled) {
            this.imageTypeEnabled = imageTypeEnabled;
            return this;
        }

        public Builder sdkBannerLargeTypeEnabled(boolean sdkBannerLargeTypeEnabled) {
            this.sdkBannerLargeTypeEnabled = sdkBannerLargeTypeEnabled;
            return this;
        }

        public Builder refresh(boolean refresh) {
            this.refresh = refresh;
            return this;
        }

        public Builder revenueTypes(String[] revenueTypes){
            this.revenueTypes = revenueTypes;
            return this;
        }

        public Builder categories(String[] categories){
            this.categories = categories;
            return this;
        }

        public Builder cpsCategories(String[] cpsCategories) {
            this.cpsCategories = cpsCategories;
            return this;
        }

        /**
         * Can be called repeatedly. Each call captures the Builder's current values, while the
         * arrays stay shared between the Builder and every params object built from it.
         */
        public NativeAdLoaderParams build() {
            return new NativeAdLoaderParams(count, this.imageTypeEnabled, this.sdkBannerLargeTypeEnabled, this.refresh, this.revenueTypes, this.categories, this.cpsCategories);
        }
    }
}
