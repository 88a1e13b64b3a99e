package com.lorrolor.scg.net.dao;

/**
 * Response body of CashService.widget: the bill month, the bill amount and the cash balance.
 */
public class Widget {
    private String requestMonth;
    private String amount;
    private String cash;

    public String getRequestMonth() {
        return requestMonth;
    }

    public String getAmount() {
        return amount;
    }

    public String getCash() {
        return cash;
    }
}
