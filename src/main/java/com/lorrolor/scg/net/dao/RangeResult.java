/*
 * Holds three result strings and lets the caller pick one of them by number. The setters fill the
 * fields, and getRange maps 1, 2 or 3 to the matching field.
 */
package com.lorrolor.scg.net.dao;

import java.io.Serializable;

public class RangeResult implements Serializable {
    private String gChkRslt1;
    private String gChkRslt2;
    private String gChkRslt3;

    public String getgChkRslt1() {
        return gChkRslt1;
    }

    public String getgChkRslt2() {
        return gChkRslt2;
    }

    public String getgChkRslt3() {
        return gChkRslt3;
    }

    public void setgChkRslt1(String gChkRslt1) {
        this.gChkRslt1 = gChkRslt1;
    }

    public void setgChkRslt2(String gChkRslt2) {
        this.gChkRslt2 = gChkRslt2;
    }

    public void setgChkRslt3(String gChkRslt3) {
        this.gChkRslt3 = gChkRslt3;
    }

    /**
     * Any number other than 1, 2 or 3, including 0 or a negative number, gives null.
     */
    public String getRange(int gCheck){
        String range;
        switch (gCheck){
            case 1:
                range = this.gChkRslt1;
                 break;
            case 2:
                range= this.gChkRslt2;
                break;
            case 3:
                range= this.gChkRslt3;
                break;
            default:
                range=null;
                break;
        }

        return range;
    }

    @Override
    public String toString() {
        return "RangeResult{" +
                "gChkRslt1='" + gChkRslt1 + '\'' +
                ", gChkRslt2='" + gChkRslt2 + '\'' +
                ", gChkRslt3='" + gChkRslt3 + '\'' +
                '}';
    }
}
