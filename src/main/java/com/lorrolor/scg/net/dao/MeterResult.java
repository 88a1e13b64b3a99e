/*
 * Holds two meter check results, mChkRslt1 and mChkRslt2, named like the parts sent by
 * BoilerService.boiler.
 */
package com.lorrolor.scg.net.dao;

import java.io.Serializable;

public class MeterResult implements Serializable {

    private String mChkRslt1;
    private String mChkRslt2;

    public String getmChkRslt1() {
        return mChkRslt1;
    }

    public String getmChkRslt2() {
        return mChkRslt2;
    }

    public void setmChkRslt1(String mChkRslt1) {
        this.mChkRslt1 = mChkRslt1;
    }

    public void setmChkRslt2(String mChkRslt2) {
        this.mChkRslt2 = mChkRslt2;
    }

    /**
     * getMeter(1) returns mChkRslt1 and getMeter(2) returns mChkRslt2. Any other number, such as 0
     * or 3, returns null, unlike BoilerResult.getChkRslt, which falls back to Y.
     */
    public String getMeter(int meterNum){
        switch (meterNum){
            case 1:
                return  this.mChkRslt1;
            case 2:
                return  this.mChkRslt2;
            default:
                return null;
        }
    }

    @Override
    public String toString() {
        return "MeterResult{" +
                "mChkRslt1='" + mChkRslt1 + '\'' +
                ", mChkRslt2='" + mChkRslt2 + '\'' +
                '}';
    }
}
