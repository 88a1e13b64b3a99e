package com.lorrolor.scg.net.dao;

/**
 * One contact sent to the page as JSON ({"name", "phoneNumber"}).
 */
public class PhoneNumberList {
    private String name;
    private String phoneNumber;

    public PhoneNumberList(String name, String phoneNumber) {
        this.name = name;
        this.phoneNumber = phoneNumber;
    }

    public String getName() {
        return name;
    }
}
