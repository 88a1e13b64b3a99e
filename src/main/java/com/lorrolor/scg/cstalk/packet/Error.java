package com.lorrolor.scg.cstalk.packet;

public class Error {
    private String event;
    private String msg;

    /**
     * 접속을 다시 하면 얻을 수 있는 에러인지
     */
    public boolean isReconnect() {
        return !event.equals("connect");
    }
}
