/*
 * Data holder for a space's welcome state: space and speaker ids, last message id, unread count,
 * end days and a list of automatic messages. The getters expose these values, and a few setters
 * allow local changes. getAutoMessage finds an automatic message by its type.
 */
package com.lorrolor.scg.cstalk.packet;

import java.util.Arrays;

public class Welcome {

    /**
     * Written only through setSpacestate here. The meaning of the int values is not defined in
     * this class.
     */
    private int spacestate;
    private long space;
    private long emp;
    private long myspeaker;
    private long lastid;
    private long notreadcnt;
    private long enddays;
    private AutoMessage[] automsgs;

    public long getSpace() {
        return space;
    }

    public void setSpace(long space) {
        this.space = space;
    }

    public long getMyspeaker() {
        return myspeaker;
    }

    public int getSpacestate() {
        return spacestate;
    }

    public void setSpacestate(int spacestate) {
        this.spacestate = spacestate;
    }

    public long getLastid() {
        return lastid;
    }

    public long getNotReadCount() {
        return notreadcnt;
    }

    /**
     * Takes an int, which is widened into the long field.
     */
    public void setNotReadCount(int notreadcnt) {
        this.notreadcnt = notreadcnt;
    }

    public long getEndDays() {
        return enddays;
    }

    public long getEmp() {
        return emp;
    }

    public void setEmp(long emp) {
        this.emp = emp;
    }

    /**
     * Returns the first automatic message whose type matches, or null when the array is null,
     * empty or has no match.
     */
    public AutoMessage getAutoMessage(int type) {
        if (automsgs == null || automsgs.length == 0) {
            return null;
        }
        // Linear scan in array order, so duplicate types resolve to the earliest entry.
        for (AutoMessage am : automsgs) {
            if (type == am.getType()) {
                return am;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "Welcome{" +
                "spacestate=" + spacestate +
                ", space=" + space +
                ", emp=" + emp +
                ", myspeaker=" + myspeaker +
                ", lastid=" + lastid +
                ", notreadcnt=" + notreadcnt +
                ", enddays=" + enddays +
                ", automsgs=" + Arrays.toString(automsgs) +
                '}';
    }

    /**
     * One automatic message entry: id, type, overtime and text, exposed only through getters.
     */
    public static class AutoMessage {
        private int id;
        private int type;
        private int overtime;

        private String msg;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getOvertime() {
            return overtime;
        }

        public String getMsg() {
            return msg;
        }

        @Override
        public String toString() {
            return "AutoMessage{" +
                    "id=" + id +
                    ", type=" + type +
                    ", overtime=" + overtime +
                    ", msg='" + msg + '\'' +
                    '}';
        }
    }
}
