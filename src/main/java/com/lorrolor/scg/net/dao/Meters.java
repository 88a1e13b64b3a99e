/*
 * Request body for ChargeService.meters. Gson writes it as a JSON object whose keys are the four
 * field names, so renaming a field changes what is sent.
 */
package com.lorrolor.scg.net.dao;

public class Meters {

    private String useContractNum;
    private String customerNum;
    private String thisMonthIndicatorCustomer;
    private String imageEncData;

    /**
     * Values are stored as given. The image travels as one string inside the JSON body, unlike the
     * multipart image sent by meterAI.
     */
    public Meters(String useContractNum, String customerNum, String thisMonthIndicatorCustomer, String imageEncData) {
        this.useContractNum = useContractNum;
        this.customerNum = customerNum;
        this.thisMonthIndicatorCustomer = thisMonthIndicatorCustomer;
        this.imageEncData = imageEncData;

    }

    public String getUseContractNum() {
        return useContractNum;
    }

    public String getCustomerNum() {
        return customerNum;
    }

    public String getThisMonthIndicatorCustomer() {
        return thisMonthIndicatorCustomer;
    }

    public String getImageEncData() {
        return imageEncData;
    }

    /**
     * Leaves out customerNum but includes the whole imageEncData string.
     */
    @Override
    public String toString() {
        return "Meters{" +
                "useContractNum='" + useContractNum + '\'' +
                ", thisMonthIndicatorCustomer='" + thisMonthIndicatorCustomer + '\'' +
                ", imageEncData='" + imageEncData + '\'' +
                '}';
    }
}
