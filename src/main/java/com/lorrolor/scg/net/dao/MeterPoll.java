/*
 * An id and text pair that Android can pass between components as a Parcelable.
 */
package com.lorrolor.scg.net.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class MeterPoll implements Parcelable {
    private String id;
    private String text;

    public MeterPoll(String id, String text) {
        this.id = id;
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    /**
     * Android finds this static field by the name CREATOR when unparcelling, so the name must
     * stay. newArray sizes the arrays used for lists of MeterPoll.
     */
    public static final Parcelable.Creator<MeterPoll> CREATOR = new Parcelable.Creator<MeterPoll>() {
        @Override
        public MeterPoll createFromParcel(Parcel in) {
            return new MeterPoll(in);
        }

        @Override
        public MeterPoll[] newArray(int size) {
            return new MeterPoll[size];
        }
    };

    /**
     * Reads in the same order that writeToParcel writes, id then text. Changing one order without
     * the other swaps the two values.
     */
    protected MeterPoll(Parcel in) {
        id = in.readString();
        text = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(text);
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
