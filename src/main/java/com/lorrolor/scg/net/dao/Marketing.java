/*
 * Wraps a single acceptance string, set by the constructor and changeable later through
 * setAcceptance.
 */
package com.lorrolor.scg.net.dao;

public class Marketing {
    private String acceptance;
    public Marketing(String acceptance) {
        this.acceptance = acceptance;
    }

    public String getAcceptance() {
        return acceptance;
    }

    public void setAcceptance(String acceptance) {
        this.acceptance = acceptance;
    }
}
