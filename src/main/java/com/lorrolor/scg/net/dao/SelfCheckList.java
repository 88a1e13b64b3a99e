package com.lorrolor.scg.net.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One section of the self safety check: its label ("계량기", "가스레인지", "보일러") and its kind
 * ("meter", "range", "boiler"), the value the camera screen reads.
 */
public class SelfCheckList implements Parcelable {
    private String name;
    private String value;

    public SelfCheckList(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public static final Parcelable.Creator<SelfCheckList> CREATOR = new Parcelable.Creator<SelfCheckList>() {
        @Override
        public SelfCheckList createFromParcel(Parcel in) {
            return new SelfCheckList(in);
        }

        @Override
        public SelfCheckList[] newArray(int size) {
            return new SelfCheckList[size];
        }
    };

    protected SelfCheckList(Parcel in) {
        name = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
