/*
 * Chat message that is both an outgoing "message" command and a list item. Server fields such as
 * createdate, speaker and notread feed the display getters, while the @Expose fields hold local
 * view state. getTime parses createdate on first use and caches the result, and getTimeString and
 * getDateString format that cached value. getType picks and caches the row kind. Equality and
 * hashing depend only on id.
 */
package com.lorrolor.scg.cstalk.packet;

import com.lorrolor.scg.cstalk.CsTalkModel;
import com.lorrolor.scg.recycler.FlexAdapter;
import com.lorrolor.scg.recycler.TypeStore;
import com.google.gson.annotations.Expose;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

@FlexAdapter.Item
public class Message extends Commend {

    private final static String EVENT = "message";

    /**
     * Parses the server's createdate text as GMT, with millisecond precision.
     */
    private static final SimpleDateFormat INPUT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
    /**
     * Day label using Korean year, month and day suffixes in the device's default time zone.
     */
    private static final SimpleDateFormat OUTPUT_DATE_FORMAT = new SimpleDateFormat("yyyy년 M월 dd일");
    /**
     * 12-hour clock with an AM/PM marker, such as "PM 03:07", in the default locale.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("a hh:mm", Locale.getDefault());

    static {
        INPUT_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Pins the time format to the zone that is current when the class loads.
        TIME_FORMAT.setTimeZone(TimeZone.getTimeZone(Calendar.getInstance().getTimeZone().getID()));
    }

    /**
     * These fields carry server data. Only space and msg are sent back in getBody.
     */
    private long id;
    private long speaker;
    private long space;
    private String msg;
    private int mtype;
    private int sysmsg;
    private int onlyadm;
    private String msgname;
    private String createdate;
    private int notread;

    /**
     * View-state fields set only by the constructors and setters below.
     */
    @Expose
    private boolean working;
    @Expose
    private Date time;
    @Expose
    private boolean dateMessage;
    @Expose
    private boolean timeNoDraw;
    @Expose
    private boolean writeNoDraw;
    @Expose
    private int type;

    {
        // Runs before either constructor, giving every new instance a placeholder id from
        // System.nanoTime(). setId can replace it later, and equals and hashCode use whichever id
        // is current.
        id = System.nanoTime() * -1;
    }

    /**
     * Builds an outgoing chat line. working is true and time is taken from the local clock, so
     * getTime never needs createdate.
     */
    public Message(long space, long speaker, String msg) {
        super(EVENT);
        this.space = space;
        this.speaker = speaker;
        this.msg = msg;
        this.mtype = 0;
        this.working = true;
        this.time = new Date();
    }

    /**
     * Builds a local system line, such as a date divider when isDate is true. space and speaker
     * stay 0.
     */
    public Message(String msg, boolean isDate) {
        super(EVENT);
        this.sysmsg = 1;
        this.msg = msg;
        this.dateMessage = isDate;
        this.mtype = 0;
        this.working = false;
        this.time = new Date();
    }


    @Override
    public JSONObject getBody() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("space", space);
            // Only these two fields go to the server. Id, time and the view flags stay local.
            jsonObject.put("msg", msg);
            return jsonObject;
        } catch (JSONException e) {
            return null;
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSpeaker() {
        return speaker;
    }

    public long getSpace() {
        return space;
    }

    public void setSpeaker(long speaker) {
        this.speaker = speaker;
    }

    public void setSpace(long space) {
        this.space = space;
    }

    public boolean isSysMessage() {
        return sysmsg == 1;
    }

    public boolean isDateMessage() {
        return dateMessage;
    }

    public boolean isOnlyadm() {
        return onlyadm == 1;
    }

    public int getMessageType() {
        return mtype;
    }

    /**
     * Parses createdate only while time is null. On success the Date is cached. On a parse failure
     * time stays null, so every later call tries to parse again and returns null.
     */
    public Date getTime() {
        if (time == null) {
            if (createdate == null) {
                return null;
            }
            try {
                time = INPUT_DATE_FORMAT.parse(createdate);
            } catch (ParseException e) {
                // time stays unset when createdate can't be parsed
            }
        }
        return time;
    }

    public String getTimeString() {
        final Date date = getTime();
        if (date == null) {
            return null;
        }
        // Null passes through when there is neither a local time nor a parsable createdate.
        return TIME_FORMAT.format(date);
    }

    public String getDateString() {
        final Date date = getTime();
        if (date == null) {
            return null;
        }
        return OUTPUT_DATE_FORMAT.format(date);
    }

    public String getMsg() {
        return msg;
    }

    public String getMsgName() {
        return msgname;
    }

    public boolean isWorking() {
        return working;
    }

    public void setNoWorking() {
        working = false;
    }

    public boolean isTimeDraw() {
        // The stored flag is negative, so a new message draws its time by default.
        return !timeNoDraw;
    }

    public void setTimeNoDraw(boolean timeNoDraw) {
        this.timeNoDraw = timeNoDraw;
    }

    public boolean isWriterDraw() {
        return !writeNoDraw;
    }

    public void setWriterNoDraw(boolean writeNoDraw) {
        this.writeNoDraw = writeNoDraw;
    }

    /**
     * Lowers the unread count by one and never below zero. For example, 2 becomes 1 and returns
     * true, while 0 stays 0 and returns false.
     */
    public boolean setRead() {
        if (notread > 0) {
            notread--;
            return true;
        }
        return false;
    }

    public int getNotRead() {
        return notread;
    }

    @TypeStore.DefineItem
    public int getType() {
        // 0 means the type has not been computed yet. Once it is set, later setSpeaker calls do
        // not change it.
        if (this.type == 0) {
            if (isSysMessage()) {
                this.type = 3;
            } else if (getSpeaker() == -1) {
                this.type = 1;
            } else {
                try {
                    // Type 1 when the speaker is the current user, 2 otherwise. For example,
                    // speaker 42 with user id 42 gives 1, and with user id 7 gives 2.
                    this.type = getSpeaker() == CsTalkModel.getUserId() ? 1 : 2;
                } catch (Exception e) {
                    // If the user id lookup throws, the message is treated as the user's own.
                    this.type = 1;
                }
            }
        }
        return this.type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match, so any subclass instance is never equal to a Message.
        if (o == null || getClass() != o.getClass()) return false;

        Message message = (Message) o;

        return id == message.id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int from the same field equals compares, keeping the two
        // methods consistent.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return "Message{" +
                "id=" + id +
                ", msg='" + msg + '\'' +
                ", time=" + time +
                '}';
    }
}
