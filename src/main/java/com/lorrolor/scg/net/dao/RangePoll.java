package com.lorrolor.scg.net.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One gas range check question. Passed between components as a Parcelable; only id and text are
 * written.
 */
public class RangePoll implements Parcelable {
    private String id;
    private String text;

    public RangePoll(String id, String text) {
        this.id = id;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public static final Parcelable.Creator<RangePoll> CREATOR = new Parcelable.Creator<RangePoll>() {
        @Override
        public RangePoll createFromParcel(Parcel in) {
            return new RangePoll(in);
        }

        @Override
        public RangePoll[] newArray(int size) {
            return new RangePoll[size];
        }
    };

    protected RangePoll(Parcel in) {
        id = in.readString();
        text = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(text);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
