/*
 * A Parcelable record of one landing: URL, reward, required duration, optional title and the time
 * it was created. The parcel constructor reads fields in exactly the order writeToParcel writes
 * them. createdTimeMillis is written and read back rather than reset, so a copy rebuilt from a
 * parcel keeps the original creation time.
 */
package com.zenvitec.buzzad.browser;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LandingInfo implements Parcelable {

    private String landingUrl;
    private int landingReward;
    private long landingDurationMillis;
    private String landingTitle;

    private final long createdTimeMillis;

    public LandingInfo(final @NonNull String landingUrl) {
        // A reward of 0 means hasLandingReward is false and LandingTimeTracker.create returns null
        // for this landing.
        this(landingUrl, 0, 0, null);
    }

    public LandingInfo(final @NonNull String landingUrl, final int landingReward, final long landingDurationMillis, final @Nullable String landingTitle) {
        this.landingUrl = landingUrl;
        this.landingReward = landingReward;
        this.landingDurationMillis = landingDurationMillis;
        this.landingTitle = landingTitle;

        // Wall-clock time in milliseconds since the epoch, taken once when the object is built.
        this.createdTimeMillis = System.currentTimeMillis();
    }

    /**
     * The read order must match writeToParcel exactly; a new field needs the same position in
     * both.
     */
    protected LandingInfo(Parcel in) {
        landingUrl = in.readString();
        landingReward = in.readInt();
        landingDurationMillis = in.readLong();
        landingTitle = in.readString();
        createdTimeMillis = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(landingUrl);
        dest.writeInt(landingReward);
        dest.writeLong(landingDurationMillis);
        dest.writeString(landingTitle);
        dest.writeLong(createdTimeMillis);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    public static final Creator<LandingInfo> CREATOR = new Creator<LandingInfo>() {
        @Override
        public LandingInfo createFromParcel(Parcel in) {
            return new LandingInfo(in);
        }

        @Override
        public LandingInfo[] newArray(int size) {
            return new LandingInfo[size];
        }
    };

    public String getLandingUrl() {
        return landingUrl;
    }

    public int getLandingReward() {
        return landingReward;
    }

    public long getLandingDurationMillis() {
        return landingDurationMillis;
    }

    public String getLandingTitle() {
        return landingTitle;
    }

    /**
     * Package-private, so only classes in this package can read the creation time.
     */
    long getCreatedTimeMillis() {
        return createdTimeMillis;
    }
}
