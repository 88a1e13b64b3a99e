package com.lorrolor.scg.net.dao;

/**
 * Response body of CashService.cashProfile. Gson fills it by field name.
 */
public class CashProfile {
    /**
     * "M" or "F".
     */
    private String gender;
    private int ageGroup;
    private boolean firstLogin;
    private boolean contractsLength;

    public String getGender() {
        return gender;
    }

    public int getAgeGroup() {
        return ageGroup;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public boolean isContractsLength() {
        return contractsLength;
    }
}
