/*
 * Carries the values for one ad fetch as an immutable object built through the nested Builder. The
 * Builder constructor takes the unit id and the supported types, here as a single String, and
 * neither can change afterwards. The other values are optional and are set by chained calls before
 * build(). Values left unset reach the object as null, or as false for anonymous.
 */
package com.zenvitec.buzzad.benefit.core.ad;

public class AdRequestParams {

    private final String unitId;
    private final boolean anonymous;
    private final Integer size;
    private final String pagingKey;
    private final String supportedTypes;
    private final String[] revenueTypes;
    private final String[] categories;
    private final String[] cpsCategories;

    public String[] getCategories() {
        return categories;
    }

    public String[] getCpsCategories() {
        return cpsCategories;
    }

    public String getPagingKey() {
        return pagingKey;
    }

    public String[] getRevenueTypes() {
        return revenueTypes;
    }

    public Integer getSize() {
        return size;
    }

    public String getSupportedTypes() {
        return supportedTypes;
    }

    public String getUnitId() {
        return unitId;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    /**
     * Copies nothing: array arguments are kept by reference, so a caller that edits an array after
     * build() changes this object too.
     */
    private AdRequestParams(final String unitId,
                            final String supportedTypes,
                            final boolean anonymous,
                            final Integer size,
                            final String pagingKey,
                            final String[] revenueTypes,
                            final String[] categories,
                            final String[] cpsCategories) {
        this.unitId = unitId;
        this.supportedTypes = supportedTypes;
        this.anonymous = anonymous;
        this.size = size;
        this.pagingKey = pagingKey;
        this.revenueTypes = revenueTypes;
        this.categories = categories;
        this.cpsCategories = cpsCategories;
    }

    public static class Builder {
        /**
         * Final and set only by the constructor, so every params object built from one Builder has
         * the same unit id and supported types.
         */
        private final String unitId;
        private final String supportedTypes;
        private boolean anonymous;
        private Integer size;
        private String pagingKey;
        private String[] revenueTypes;
        private String[] categories;
        private String[] cpsCategories;

        public Builder(final String unitId, final String supportedTypes) {
            this.unitId = unitId;
            this.supportedTypes = supportedTypes;
        }

        /**
         * May be called more than once. Each call makes a new object from the Builder's current
         * values, and all of them share the same array references.
         */
        public AdRequestParams build() {
            return new AdRequestParams(unitId, supportedTypes, anonymous, size, pagingKey, revenueTypes, categories, cpsCategories);
        }

        public Builder categories(final String[] categories) {
            this.categories = categories;
            return this;
        }

        public Builder cpsCategories(final String[] cpsCategories) {
            this.cpsCategories = cpsCategories;
            return this;
        }

        /**
         * Sets the flag that isAnonymous() reads back on the built object, and returns the Builder
         * for chaining.
         */
        public Builder isAnonymous(final boolean isAnonymous) {
            this.anonymous = isAnonymous;
            return this;
        }

        public Builder pagingKey(final String pagingKey) {
            this.pagingKey = pagingKey;
            return this;
        }

        public Builder revenueTypes(final String[] revenueTypes) {
            this.revenueTypes = revenueTypes;
            return this;
        }

        public Builder size(final Integer size) {
            this.size = size;
            return this;
        }
    }
}
