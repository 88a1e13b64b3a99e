// Stand-in for the video SDK's targeting profile (the SDK is not bundled with this app).
package com.zenvitec.lib.covi;

public class BuzzCoviProfile {
    public final String adId;
    public final Gender gender;
    public final int age;

    public BuzzCoviProfile(String adId, Gender gender, int age) {
        this.adId = adId;
        this.gender = gender;
        this.age = age;
    }

    public enum Gender {
        MALE,
        FEMALE
    }
}
