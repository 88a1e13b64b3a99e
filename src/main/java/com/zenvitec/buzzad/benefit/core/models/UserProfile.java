/*
 * Holds the user and device identity in an object with no setters, so UserProfile.Builder is the
 * only way to create one or change a value. build hands the builder to the private constructor,
 * which copies each field across. To change one value, start a builder from the current profile
 * and set just that field; the old profile is left as it was. gender is kept as a plain string,
 * not as the Gender enum declared here.
 */
package com.zenvitec.buzzad.benefit.core.models;

import com.google.gson.annotations.SerializedName;

/**
 * The user and device identity sent with every request. Stored as JSON under "user-profile" and
 * exchanged with the web page, so the field names are part of that format.
 */
public class UserProfile {
    public enum Gender {
        MALE, FEMALE
    }

    @SerializedName("user_id")
    private String userId;

    @SerializedName("ad_id")
    private String adId;

    @SerializedName("session_key")
    private String sessionKey;

    // 0 means the server has not assigned a device id yet.
    @SerializedName("user_device_id")
    private int userDeviceId;

    // 0 means unknown.
    @SerializedName("birth_year")
    private int birthYear;

    // "M" or "F"
    @SerializedName("gender")
    private String gender;

    @SerializedName("region")
    private String region;

    /**
     * Reached only through Builder.build. It copies each builder field, so later calls on that
     * builder do not affect a profile already built.
     */
    private UserProfile(Builder builder) {
        this.userId = builder.userId;
        this.adId = builder.adId;
        this.sessionKey = builder.sessionKey;
        this.userDeviceId = builder.userDeviceId;
        this.birthYear = builder.birthYear;
        this.gender = builder.gender;
        this.region = builder.region;
    }

    public String getUserId() {
        return userId;
    }

    public String getAdId() {
        return adId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public int getUserDeviceId() {
        return userDeviceId;
    }

    public int getBirthYear() {
        return birthYear;
    }

    public String getGender() {
        return gender;
    }

    public String getRegion() {
        return region;
    }

    /**
     * With no source profile, the fields start as null and 0, the values the profile treats as
     * unset (userDeviceId and birthYear 0).
     */
    public static class Builder {
        private String userId;
        private String adId;
        private String sessionKey;
        private int userDeviceId;
        private int birthYear;
        private String gender;
        private String region;

        /**
         * Starts from a copy of the given profile, or from an empty one when it is null.
         */
        public Builder(UserProfile userProfile) {
            if (userProfile != null) {
                this.userId = userProfile.userId;
                this.adId = userProfile.adId;
                this.sessionKey = userProfile.sessionKey;
                this.userDeviceId = userProfile.userDeviceId;
                this.birthYear = userProfile.birthYear;
                this.gender = userProfile.gender;
                this.region = userProfile.region;
            }
        }

        /**
         * Each setter overwrites one field and returns this, so calls can be chained. Passing null
         * clears a string copied from the source profile.
         */
        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder adId(String adId) {
            this.adId = adId;
            return this;
        }

        public Builder sessionKey(String sessionKey) {
            this.sessionKey = sessionKey;
            return this;
        }

        public Builder userDeviceId(int userDeviceId) {
            this.userDeviceId = userDeviceId;
            return this;
        }

        public Builder birthYear(int birthYear) {
            this.birthYear = birthYear;
            return this;
        }

        public Builder gender(String gender) {
            this.gender = gender;
            return this;
        }

        public Builder region(String region) {
            this.region = region;
            return this;
        }

        /**
         * Each call makes a new profile from the builder's current values, so one builder can
         * yield several profiles. Example: new Builder(p).sessionKey("k").build() gives a profile
         * equal to p except sessionKey, and p itself is unchanged.
         */
        public UserProfile build() {
            return new UserProfile(this);
        }
    }
}
