/*
 * Bundles, as one serializable object, values describing a meter and its contract: page type,
 * contract and customer numbers, last month's indicator quantity, meter details, company, change
 * information, last year's usage, user type and call-centre contact text. Every value is set
 * through the seventeen-argument constructor and read back through getters. Every field except
 * callCenterGuide also has a setter. Nothing is validated, so nulls and any int value pass through
 * unchanged.
 */
package com.lorrolor.scg.net.dao;

import java.io.Serializable;

public class Measure implements Serializable {

    /**
     * A fixed serial version keeps previously serialized instances readable after compatible
     * edits, such as adding a field. Without it, the runtime computes an id from the class shape,
     * and any change makes deserialization fail with InvalidClassException. Raise this number when
     * a change breaks compatibility.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field is a String or an int, both of which are serializable. Adding a field of a
     * non-serializable type would make writing a Measure fail with NotSerializableException.
     */
    private String pageType;
    private String contractNum;
    private String customerNum;
    /**
     * This is the only numeric field. Every other value, including mtrDigitCnt and lastYearUsage,
     * is held as a String, so any arithmetic on them needs parsing first.
     */
    private int lastMonthIndicatorQty;
    private String mtrDigitCnt;
    private String meterNum;
    private String companyCode;
    private String companyName;
    private String checkLastMonthQty;
    private String changeYn;
    private String changeDate;
    private String lastYearUsage;
    private String userType;
    private String reverseIndicatorPopup;
    private String callCenterTelNumber;
    private String callCenterName;
    private String callCenterGuide;

    /**
     * Seventeen positional arguments, mostly Strings in a row. Swapping two of them still compiles
     * and silently stores values in the wrong fields, so keep call sites in this exact order.
     */
    public Measure(String pageType,
                   String contractNum,
                   String customerNum,
                   int lastMonthIndicatorQty,
                   String mtrDigitCnt,
                   String meterNum,
                   String companyCode,
                   String companyName,
                   String checkLastMonthQty,
                   String changeYn,
                   String changeDate,
                   String lastYearUsage,
                   String userType,
                   String reverseIndicatorPopup,
                   String callCenterTelNumber,
                   String callCenterName,
                   String callCenterGuide) {
        // Each argument is stored as given, with no copying or checks, so a null string stays null
        // here and in the getter.
        this.pageType = pageType;
        this.contractNum = contractNum;
        this.customerNum = customerNum;
        this.lastMonthIndicatorQty = lastMonthIndicatorQty;
        this.mtrDigitCnt = mtrDigitCnt;
        this.meterNum = meterNum;
        this.companyCode = companyCode;
        this.companyName = companyName;
        this.checkLastMonthQty = checkLastMonthQty;
        this.changeYn = changeYn;
        this.changeDate = changeDate;
        this.lastYearUsage = lastYearUsage;
        this.userType = userType;
        this.reverseIndicatorPopup = reverseIndicatorPopup;
        this.callCenterTelNumber = callCenterTelNumber;
        this.callCenterName = callCenterName;
        this.callCenterGuide = callCenterGuide;
    }

    /**
     * The getter and setter pairs below follow the constructor's field order. Each setter simply
     * replaces the stored value.
     */
    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getContractNum() {
        return contractNum;
    }

    public void setContractNum(String contractNum) {
        this.contractNum = contractNum;
    }

    public String getCustomerNum() {
        return customerNum;
    }

    public void setCustomerNum(String customerNum) {
        this.customerNum = customerNum;
    }

    public int getLastMonthIndicatorQty() {
        return lastMonthIndicatorQty;
    }

    /**
     * Accepts any int, including zero and negative values.
     */
    public void setLastMonthIndicatorQty(int lastMonthIndicatorQty) {
        this.lastMonthIndicatorQty = lastMonthIndicatorQty;
    }

    public String getMtrDigitCnt() {
        return mtrDigitCnt;
    }

    public void setMtrDigitCnt(String mtrDigitCnt) {
        this.mtrDigitCnt = mtrDigitCnt;
    }

    public String getMeterNum() {
        return meterNum;
    }

    public void setMeterNum(String meterNum) {
        this.meterNum = meterNum;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCheckLastMonthQty() {
        return checkLastMonthQty;
    }

    public void setCheckLastMonthQty(String checkLastMonthQty) {
        this.checkLastMonthQty = checkLastMonthQty;
    }

    public String getChangeYn() {
        return changeYn;
    }

    public void setChangeYn(String changeYn) {
        this.changeYn = changeYn;
    }

    public String getChangeDate() {
        return changeDate;
    }

    public void setChangeDate(String changeDate) {
        this.changeDate = changeDate;
    }

    public String getLastYearUsage() {
        return lastYearUsage;
    }

    public void setLastYearUsage(String lastYearUsage) {
        this.lastYearUsage = lastYearUsage;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getReverseIndicatorPopup() {
        return reverseIndicatorPopup;
    }

    public void setReverseIndicatorPopup(String reverseIndicatorPopup) {
        this.reverseIndicatorPopup = reverseIndicatorPopup;
    }

    public String getCallCenterTelNumber() {
        return callCenterTelNumber;
    }

    public void setCallCenterTelNumber(String callCenterTelNumber) {
        this.callCenterTelNumber = callCenterTelNumber;
    }

    public String getCallCenterName() {
        return callCenterName;
    }

    public void setCallCenterName(String callCenterName) {
        this.callCenterName = callCenterName;
    }

    /**
     * There is no setter for this field, so it keeps whatever the constructor received.
     */
    public String getCallCenterGuide() {
        return callCenterGuide;
    }

    /**
     * Lists all seventeen fields in constructor order. A null string prints as the word null
     * inside quotes, for example callCenterGuide='null', so a missing value looks like that text.
     */
    @Override
    public String toString() {
        return "Measure{" +
                "pageType='" + pageType + '\'' +
                ", contractNum='" + contractNum + '\'' +
                ", customerNum='" + customerNum + '\'' +
                ", lastMonthIndicatorQty=" + lastMonthIndicatorQty +
                ", mtrDigitCnt='" + mtrDigitCnt + '\'' +
                ", meterNum='" + meterNum + '\'' +
                ", companyCode='" + companyCode + '\'' +
                ", companyName='" + companyName + '\'' +
                ", checkLastMonthQty='" + checkLastMonthQty + '\'' +
                ", changeYn='" + changeYn + '\'' +
                ", changeDate='" + changeDate + '\'' +
                ", lastYearUsage='" + lastYearUsage + '\'' +
                ", userType='" + userType + '\'' +
                ", reverseIndicatorPopup='" + reverseIndicatorPopup + '\'' +
                ", callCenterTelNumber='" + callCenterTelNumber + '\'' +
                ", callCenterName='" + callCenterName + '\'' +
                ", callCenterGuide='" + callCenterGuide + '\'' +
                '}';
    }
}
