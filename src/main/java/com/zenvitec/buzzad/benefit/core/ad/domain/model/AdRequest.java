/*
 * Holds the immutable parameters of an ad request: unit id, supported types, user profile, an
 * anonymous flag, an optional size and paging key, and revenue type and category filters.
 * Instances can only be made through the nested Builder. The Builder takes the three required
 * values in its constructor and collects the optional ones through chained setters. It turns
 * filter arrays into single strings: revenue types become a JSON-style array string and categories
 * become comma-joined text. equals and hashCode cover all nine fields, so requests with the same
 * parameters compare equal and hash alike.
 */
package com.zenvitec.buzzad.benefit.core.ad.domain.model;

import android.text.TextUtils;

import com.zenvitec.buzzad.benefit.core.models.UserProfile;

import java.util.Objects;

/**
 * All fields are final, so an instance never changes after build.
 */
public class AdRequest {
    private final String supportedTypes;
    private final String unitId;
    private final UserProfile userProfile;
    /**
     * False unless the builder sets it.
     */
    private final boolean anonymous;
    /**
     * Null means no size was set.
     */
    private final Integer size;
    private final String pagingKey;
    /**
     * Stored already encoded as a JSON-style array string, for example ["a","b"].
     */
    private final String revenueTypes;
    /**
     * Stored as comma-joined text, for example news,game. The same applies to cpsCategories.
     */
    private final String categories;
    private final String cpsCategories;

    /**
     * Private so that the Builder is the only way to create an instance.
     */
    private AdRequest(
            String unitId,
            String supportedTypes,
            UserProfile userProfile,
            boolean anonymous,
            Integer size,
            String pagingKey,
            String revenueTypes,
            String categories,
            String cpsCategories
    ) {
        this.unitId = unitId;
        this.supportedTypes = supportedTypes;
        this.userProfile = userProfile;
        this.anonymous = anonymous;
        this.size = size;
        this.pagingKey = pagingKey;
        this.revenueTypes = revenueTypes;
        this.categories = categories;
        this.cpsCategories = cpsCategories;
    }

    public String getCategories() {
        return categories;
    }

    public String getCpsCategories() {
        return cpsCategories;
    }

    public String getPagingKey() {
        return pagingKey;
    }

    public String getRevenueTypes() {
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

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(obj instanceof AdRequest)) {
            return false;
        }

        AdRequest adRequest = (AdRequest) obj;

        // The three required fields are compared with their own equals, so they are expected to be
        // non-null on this object. The optional fields use null-tolerant comparisons, which treat
        // two nulls as equal.
        return unitId.equals(adRequest.unitId) &&
                supportedTypes.equals(adRequest.supportedTypes) &&
                userProfile.equals(adRequest.userProfile) &&
                anonymous == adRequest.anonymous &&
                Objects.equals(size, adRequest.size) &&
                TextUtils.equals(pagingKey, adRequest.pagingKey) &&
                TextUtils.equals(revenueTypes, adRequest.revenueTypes) &&
                TextUtils.equals(categories, adRequest.categories) &&
                TextUtils.equals(cpsCategories, adRequest.cpsCategories);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, which keeps equal requests hashing
        // alike.
        return Objects.hash(unitId, supportedTypes, userProfile, anonymous, size, pagingKey,
                revenueTypes, categories, cpsCategories);
    }

    /**
     * Required values are fixed in the constructor. The optional ones start as null or false and
     * can be set in any order, and setting one twice keeps the last value.
     */
    public static class Builder {
        private final String supportedTypes;
        private final String unitId;
        private final UserProfile userProfile;
        private String pagingKey;
        private String revenueTypes;
        private boolean anonymous;
        private String cpsCategories;
        private String categories;

        private Integer size;

        public Builder(String unitId, String supportedTypes, UserProfile userProfile) {
            this.unitId = unitId;
            this.supportedTypes = supportedTypes;
            this.userProfile = userProfile;
        }

        /**
         * Each setter returns this so calls can be chained.
         */
        public Builder size(Integer size) {
            this.size = size;
            return this;
        }

        public Builder isAnonymous(boolean anonymous) {
            this.anonymous = anonymous;
            return this;
        }

        public Builder pagingKey(String pagingKey) {
            this.pagingKey = pagingKey;
            return this;
        }

        /**
         * Turns a null array into null, so the field stays unset. Otherwise {"news","game"}
         * becomes news,game, and an empty array becomes an empty string.
         */
        private static String joinWithComma(String[] str) {
            if (str == null) {
                return null;
            }

            return TextUtils.join(",", str);
        }

        /**
         * A null array stays null, so revenueTypes remains unset.
         */
        private static String toJsonArrayString(String[] str) {
            if (str == null) {
                return null;
            }

            // Wraps each element in double quotes inside brackets: {"a","b"} becomes ["a","b"],
            // and an empty array becomes [""]. Elements are inserted as given.
            return "[\"" + TextUtils.join("\",\"", str) + "\"]";
        }

        /**
         * Stores the encoded string rather than the array, so later changes to the caller's array
         * do not affect the builder.
         */
        public Builder revenueTypes(String[] revenueTypes) {
            this.revenueTypes = toJsonArrayString(revenueTypes);
            return this;
        }

        /**
         * Encodes the categories immediately with a comma separator. Passing null clears any value
         * set before.
         */
        public Builder categories(String[] categories) {
            this.categories = joinWithComma(categories);
            return this;
        }

        public Builder cpsCategories(String[] cpsCategories) {
            this.cpsCategories = joinWithComma(cpsCategories);
            return this;
        }

        /**
         * Takes a snapshot of the builder's current values. Calling it again after more setters
         * gives a separate request, and earlier results are not affected.
         */
        public AdRequest build() {
            return new AdRequest(
                    unitId,
                    supportedTypes,
                    userProfile,
                    anonymous,
                    size,
                    pagingKey,
                    revenueTypes,
                    categories,
                    cpsCategories
            );
        }
    }
}
