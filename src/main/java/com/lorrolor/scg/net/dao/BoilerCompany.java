/*
 * Pairs a company name and a phone number string with an isAiMakerNm flag.
 */
package com.lorrolor.scg.net.dao;

public class BoilerCompany {
    private String company;
    private String tellNumber;
    private boolean isAiMakerNm;

    /**
     * This two-argument form leaves isAiMakerNm false, the Java default.
     */
    public BoilerCompany(String company, String tellNumber) {
        this.company = company;
        this.tellNumber = tellNumber;
    }

    public BoilerCompany(String company, String tellNumber, boolean isAiMakerNm) {
        this.company = company;
        this.tellNumber = tellNumber;
        this.isAiMakerNm = isAiMakerNm;
    }

    public String getCompany() {
        return company;
    }

    public String getTellNumber() {
        return tellNumber;
    }

    /**
     * Only the flag can change after construction; company and tellNumber stay fixed.
     */
    public void setAiMakerNm(boolean aiMakerNm) {
        isAiMakerNm = aiMakerNm;
    }

    public boolean isAiMakerNm() {
        return isAiMakerNm;
    }
}
