package com.lorrolor.scg.net.dao;

/**
 * Response body of AlarmService.push. Both values are "Y" or "N".
 */
public class Pushes {
    private String push;
    private String marketing;

    public String getPush() {
        return push;
    }

    public String getMarketing() {
        return marketing;
    }
}
