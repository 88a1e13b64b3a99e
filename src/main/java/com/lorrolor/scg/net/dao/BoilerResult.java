/*
 * Collects the answers of a boiler self check: a contract number, a maker name and seven result
 * strings whose names match parts sent by BoilerService.boiler. The seven results are written only
 * through setChkRslt, by an int position. They are read either through their getters or through
 * getChkRslt, by the same position given as a string.
 */
package com.lorrolor.scg.net.dao;

import java.io.Serializable;

public class BoilerResult implements Serializable {
    private String useContNum;
    private String aiMakerNm;
    private String bChkRslt1;
    private String bChkRslt2;
    private String bChkRslt3;
    private String bChkRslt4;
    private String bChkRslt5;
    private String bChkRslt6;
    private String bChkRslt7;

    public String getUseContNum() {
        return useContNum;
    }

    public void setUseContNum(String useContNum) {
        this.useContNum = useContNum;
    }

    public String getAiMakerNm() {
        return aiMakerNm;
    }

    public void setAiMakerNm(String aiMakerNm) {
        this.aiMakerNm = aiMakerNm;
    }

    public String getbChkRslt1() {
        return bChkRslt1;
    }

    public String getbChkRslt2() {
        return bChkRslt2;
    }

    public String getbChkRslt3() {
        return bChkRslt3;
    }

    public String getbChkRslt4() {
        return bChkRslt4;
    }

    public String getbChkRslt5() {
        return bChkRslt5;
    }

    public String getbChkRslt6() {
        return bChkRslt6;
    }

    public String getbChkRslt7() {
        return bChkRslt7;
    }

    /**
     * Maps "1" to "7" onto bChkRslt1 to bChkRslt7. "8" and any other text, such as "9" or "01",
     * return "Y". A slot that was never set returns null, not "Y". A null position throws
     * NullPointerException, because a switch on a String calls its hashCode.
     */
    public String getChkRslt(String position) {
        switch (position) {
            case "1":
                return getbChkRslt1();
            case "2":
                return getbChkRslt2();
            case "3":
                return getbChkRslt3();
            case "4":
                return getbChkRslt4();
            case "5":
                return getbChkRslt5();
            case "6":
                return getbChkRslt6();
            case "7":
                return getbChkRslt7();
            case "8":
            default:
                return "Y";
        }
    }

    /**
     * Takes an int, unlike getChkRslt, so setChkRslt(3, v) pairs with getChkRslt("3"). Position 8
     * and anything outside 1 to 7 are ignored without an error, and the value is dropped.
     */
    public void setChkRslt(int position, String value) {
        switch (position) {
            case 1:
                this.bChkRslt1 = value;
                break;
            case 2:
                this.bChkRslt2 = value;
                break;
            case 3:
                this.bChkRslt3 = value;
                break;
            case 4:
                this.bChkRslt4 = value;
                break;
            case 5:
                this.bChkRslt5 = value;
                break;
            case 6:
                this.bChkRslt6 = value;
                break;
            case 7:
                this.bChkRslt7 = value;
                break;
            case 8:
            default:
                break;
        }
    }

    /**
     * Prints the seven bChkRslt fields directly, so unset ones show as null.
     */
    @Override
    public String toString() {
        return "BoilerResult{" +
                "useContNum='" + useContNum + '\'' +
                ", aiMakerNm='" + aiMakerNm + '\'' +
                ", bChkRslt1='" + bChkRslt1 + '\'' +
                ", bChkRslt2='" + bChkRslt2 + '\'' +
                ", bChkRslt3='" + bChkRslt3 + '\'' +
                ", bChkRslt4='" + bChkRslt4 + '\'' +
                ", bChkRslt5='" + bChkRslt5 + '\'' +
                ", bChkRslt6='" + bChkRslt6 + '\'' +
                ", bChkRslt7='" + bChkRslt7 + '\'' +
                '}';
    }
}
