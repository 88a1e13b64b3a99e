/*
 * Runs one user's socket.io chat session and reports results to a presenter. connect opens a
 * socket whose URL carries the user number and token, registers the listeners, and reloads stored
 * unsent messages. The server's "welcome" event supplies the space and speaker ids, then either
 * sends a pre-history command and joins, or loads the first page of past speaks. Outgoing messages
 * stay in notDeliveryList until an acknowledgement arrives, and they can be stored through
 * SpeakStore. state moves from IDLE to CONNECTING, CONNECTED and JOINED, then back to IDLE on the
 * socket's disconnect event, and sendCommend emits only while CONNECTED or JOINED.
 */
package com.lorrolor.scg.cstalk;

import android.content.Context;
import android.util.Log;

import com.lorrolor.scg.R;
import com.lorrolor.scg.cstalk.packet.Commend;
import com.lorrolor.scg.cstalk.packet.End;
import com.lorrolor.scg.cstalk.packet.Join;
import com.lorrolor.scg.cstalk.packet.Message;
import com.lorrolor.scg.cstalk.packet.PreHistory;
import com.lorrolor.scg.cstalk.packet.Read;
import com.lorrolor.scg.cstalk.packet.SpaceInfo;
import com.lorrolor.scg.cstalk.packet.Speaks;
import com.lorrolor.scg.cstalk.packet.Welcome;
import com.lorrolor.scg.cstalk.store.SpeakStore;
import com.lorrolor.scg.data.Urls;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CsTalkModel implements ICsTalkContract.Model{
    private static final Gson GSON = new Gson();
    /**
     * Gson needs the full generic type to turn a JSON array into ArrayList<Message>, which erasure
     * would otherwise lose; admFilter uses this.
     */
    private static final Type LIST_TYPE = new TypeToken<ArrayList<Message>>(){}.getType();

    private static final byte STATE_IDLE = 0;
    private static final byte STATE_CONNECTING = 1;
    private static final byte STATE_CONNECTED = 2;
    private static final byte STATE_JOINED = 3;
    private static final byte STATE_DISCONNECTING = 4;

    private Socket socket;
    /**
     * Socket listener threads write this without taking the lock (connectedListener,
     * disconnectedListener, the join ack), so it is volatile for the synchronized readers.
     */
    private volatile byte state = STATE_IDLE;

    /**
     * Static, so all instances and the static getUserId share it. welcomeListener sets it and
     * disconnect clears it, which is why most command paths return early when it is null.
     */
    private static Welcome welcome;
    /**
     * Messages the user sent that no acknowledgement has confirmed yet. Entries leave only through
     * an acknowledged send or messageDelete.
     */
    private List<Message> notDeliveryList = new ArrayList<>();
    /**
     * Limits the startEmpReadyMessage check to the first successful join of this instance.
     */
    private boolean isFirstJoin = true;

    /**
     * Ids already passed to the presenter from join responses, so a repeated join does not show
     * the same history twice.
     */
    private List<Long> sentMessageList = new ArrayList<>();
    /**
     * Set by welcomeListener when a pre-history was sent, and consumed by the first successful
     * join.
     */
    private boolean needEmptyMessage;
    private boolean needJoin;

    private PreHistory preHistory;

    private final Context CONTEXT;
    private final ICsTalkContract.Presenter PRESENTER;

    public CsTalkModel(Context context, ICsTalkContract.Presenter presenter){
        CONTEXT = context;
        PRESENTER = presenter;
    }

    /**
     * Reads the speaker id from the last welcome, so it depends on a welcome having arrived and on
     * disconnect not having cleared it.
     */
    public static long getUserId(){
        return welcome.getMyspeaker();
    }

    @Override
    public synchronized boolean isJoined() {
        return state == STATE_JOINED;
    }

    @Override
    public synchronized void connect(int userNo, String token, PreHistory preHistory, boolean needJoin) {
        if(state != STATE_IDLE){
            return;
        }

        this.preHistory = preHistory;
        this.needJoin = needJoin;
        // Stored unsent messages are loaded asynchronously, and the presenter receives them
        // whenever the store answers.
        getNotDeliveryMessage();

        if(socket != null){
            socket.disconnect();
        }

        Socket newSocket;
        try {
            newSocket = IO.socket(Urls.CSTALK + "?userno=" + userNo + "&token=" + token);
        } catch (URISyntaxException e){
            state = STATE_IDLE;
            return;
        }

        // CONNECTING is set only after the URL parsed, and all listeners are attached before
        // socket.connect, so no early event goes unhandled.
        state = STATE_CONNECTING;
        this.socket = newSocket;
        socket.on("connect", connectedListener)
                .on("disconnect", disconnectedListener)
                .on("error", unexpectedEventListener)
                .on("connect_error", unexpectedEventListener)
                .on("connect_timeout", unexpectedEventListener)
                .on("connecting", unexpectedEventListener)
                .on("reconnect", reconnectEventListener)
                .on("reconnecting", reconnectEventListener)
                .on("reconnect_attempt", reconnectEventListener)
                .on("reconnect_error", reconnectEventListener)
                .on("reconnect_failed", reconnectEventListener)
                .on("welcome", welcomeListener)
                .on("err", errorListener)
                .on("reads", readsListener)
                .on("message", messageListener);
        socket.connect();
    }

    private void getNotDeliveryMessage(){
        // Each stored speak is turned into its Message, and all are handed to the presenter in one
        // call; a null or empty result does nothing.
        SpeakStore.getInstance().getAll(CONTEXT, speakArray -> {
            if(speakArray == null || speakArray.length == 0){
                return;
            }

            synchronized (this) {
                Message[] messages = new Message[speakArray.length];
                for(int i = 0 ; i < speakArray.length ; i++){
                    messages[i] = speakArray[i].getMessage();
                }
                PRESENTER.newMessage(false, messages);
            }
        });
    }

    @Override
    public synchronized void disconnect() {
        state = STATE_DISCONNECTING;

        // A socket that is not connected emits no disconnect event, so the state returns to IDLE here.
        if(socket == null || !socket.connected()){
            state = STATE_IDLE;
        }

        if(socket != null){
            socket.disconnect();
        }

        welcome = null;
    }

    @Override
    public synchronized void saveNotDeliveryMessage() {
        // Writes the whole pending list to the store but keeps it in memory as well.
        if(notDeliveryList.isEmpty()){
            return;
        }

        SpeakStore.getInstance().add(CONTEXT, notDeliveryList);
    }

    @Override
    public synchronized void sendMessage(String text) {
        final Message MESSAGE;
        if(welcome == null){
            MESSAGE = new Message(-1L, -1L, text);
        } else {
            MESSAGE = new Message(welcome.getSpace(), welcome.getMyspeaker(), text);
        }
        notDeliveryList.add(MESSAGE);

        if(state != STATE_JOINED){
            PRESENTER.newMessage(false, MESSAGE);
            join(true);
        } else {
            PRESENTER.newMessage(false, MESSAGE);

            sendCommend(MESSAGE, os -> {
                // The acknowledgement is success only when os[0] is null and os[1] holds the
                // stored messages. For example, [null, [{"id":42}]] gives MESSAGE id 42, takes it
                // off the pending list and shows the server's copy.
                if(os[0] == null && os[1] != null){
                    Message[] messages = GSON.fromJson(os[1].toString(), Message[].class);
                    synchronized (CsTalkModel.this) {
                        for(Message m : messages){
                            notDeliveryList.remove(MESSAGE);
                            MESSAGE.setId(m.getId());
                            PRESENTER.newMessage(false, m);
                        }
                    }
                } else {
                    // Refused: shown as not sent, so the view offers to resend it.
                    MESSAGE.setNoWorking();
                    PRESENTER.newMessage(false, MESSAGE);
                    errorListener.call(os[0]);
                }
            });
        }
    }

    @Override
    public synchronized void getSpeaks(final Message lastMessage) {
        if(lastMessage == null){
            return;
        }

        getSpeaks(lastMessage.getId());
    }

    private synchronized void getSpeaks(final long lastMessageId){
        // Only while connected or joined with a welcome. lastMessageId -1 requests the first page,
        // as welcomeListener does.
        if(state != STATE_CONNECTED && state != STATE_JOINED){
            return;
        }

        if(welcome == null){
            return;
        }

        sendCommend(new Speaks(welcome.getSpace(), lastMessageId), os -> {
            if(os[0] == null && os[1] != null){
                final List<Message> list = admFilter(os[1].toString());
                // An empty filtered page tells the presenter the history has ended.
                if(list.size() == 0){
                    PRESENTER.endOfMessage();
                    return;
                }

                // For example, with endDays 9 and notReadCount 3, the count is zeroed so this runs
                // once per welcome. A Read covers welcome's lastid up to the last id in the page,
                // and a local notice is prepended.
                if(welcome.getEndDays() >= 7 && welcome.getNotReadCount() > 0){
                    welcome.setNotReadCount(0);
                    sendCommend(new Read(welcome.getSpace(), welcome.getLastid(), list.get(list.size() - 1).getId()), null);
                    PRESENTER.preMessage(new Message[]{new Message(CONTEXT.getString(R.string.cstalk_7days), false)});
                }

                // A nonzero spacestate on the first page adds an exit notice.
                if(welcome.getSpacestate() != 0 && lastMessageId == -1){
                    PRESENTER.newMessage(false, new Message(CONTEXT.getString(R.string.cstalk_exit_3), false));
                }
                PRESENTER.preMessage(list.toArray(new Message[list.size()]));
            } else {
                errorListener.call(os[0]);
            }
        });
    }

    @Override
    public void messageDelete(Message message) {
        synchronized (this) {
            notDeliveryList.remove(message);
        }
        SpeakStore.getInstance().delete(CONTEXT, message);
    }

    @Override
    public synchronized void requestEnd() {
        if(welcome == null){
            return;
        }

        sendCommend(new End(welcome.getSpace()), os -> Log.i("ROOEX", "end : " + Arrays.toString(os)));
    }

    @Override
    public Welcome getWelcomeObject() {
        return welcome;
    }

    private void join(boolean resend) {
        // onJoin is called on any acknowledgement. Space info is refreshed before the
        // acknowledgement is judged, so the emp check and later reads see current values.
        if(welcome == null){
            return;
        }

        sendCommend(new Join(welcome.getSpace()), os -> {
            PRESENTER.onJoin();
            getSpaceInfo(() -> {
                if (os[0] == null && os[1] != null) {
                    // Sending still works before this line because sendCommend also accepts
                    // CONNECTED.
                    state = STATE_JOINED;

                    if (isFirstJoin) {
                        isFirstJoin = false;
                        if (needEmptyMessage) {
                            needEmptyMessage = false;
                            // The empty notice is shown only when no emp is assigned (-1 when the
                            // server sends null).
                            if (welcome.getEmp() <= 0) {
                                PRESENTER.startEmpReadyMessage();
                            }
                        }
                    }

                    final Message[] MESSAGES = GSON.fromJson(os[1].toString(), Message[].class);
                    final List<Message> PRE_HISTORY_LIST = new ArrayList<>();

                    // Only ids not seen in earlier join responses are passed on, flagged true as
                    // pre-history.
                    for (Message m : MESSAGES) {
                        if (!sentMessageList.contains(m.getId())) {
                            sentMessageList.add(m.getId());
                            PRE_HISTORY_LIST.add(m);
                        }
                    }
                    if (!PRE_HISTORY_LIST.isEmpty()) {
                        PRESENTER.newMessage(true, PRE_HISTORY_LIST.toArray(new Message[PRE_HISTORY_LIST.size()]));
                    }

                    if (resend) {
                        sendNotDeliveryMessage();
                    }
                } else {
                    // Messages waiting for this join are not sent; they are shown as not sent, as on a
                    // disconnect.
                    synchronized (CsTalkModel.this) {
                        for (Message m : notDeliveryList) {
                            // Only messages still marked working change, so each is reported once.
                            if (m.isWorking()) {
                                m.setNoWorking();
                                PRESENTER.newMessage(false, m);
                            }
                        }
                    }
                    errorListener.call(os[0]);
                }
            });
        });
    }

    private void getSpaceInfo(Runnable runnable) {
        // Reads space.space, emp (null becomes -1) and spacestate into welcome, and keeps the old
        // values on any parse failure. The runnable runs only if the command was emitted, because
        // a dropped command never fires its acknowledgement.
        sendCommend(new SpaceInfo(), os -> {
            try {
                final JSONObject SPACE = new JSONObject(os[1].toString()).getJSONObject("space");
                final int SPACE_ID = SPACE.getInt("space");
                final int EMP = SPACE.isNull("emp") ? -1 : SPACE.getInt("emp");
                final int SPACE_STATE = SPACE.getInt("spacestate");

                welcome.setSpace(SPACE_ID);
                welcome.setEmp(EMP);
                welcome.setSpacestate(SPACE_STATE);
            } catch (Exception e){
                // keep the current space info when the response can't be read
            }
            runnable.run();
        });
    }

    // drops messages that only admins may see
    private List<Message> admFilter(String data){
        // Parses the array with LIST_TYPE and returns a new list in the same order.
        final Gson GSON = new Gson();
        List<Message> list = new ArrayList<>();
        for(Message m : (List<Message>) GSON.fromJson(data, LIST_TYPE)) {
            if (!m.isOnlyadm()) {
                list.add(m);
            }
        }
        return list;
    }

    private void sendNotDeliveryMessage() {
        List<Message> temp;
        // The snapshot is taken under the lock so the array handed to the presenter does not
        // change when the list does.
        synchronized (this) {
            temp = new ArrayList<>(notDeliveryList.size());
            temp.addAll(notDeliveryList);
        }
        PRESENTER.resendMessage(temp.toArray(new Message[temp.size()]));
    }

    private synchronized void sendCommend(Commend commend, Ack ack) {
        // Outside CONNECTED or JOINED the command is dropped silently and ack is never called. The
        // event name and body come from the Commend, and ack may be null.
        if(state != STATE_CONNECTED && state != STATE_JOINED){
            return;
        }
        socket.emit(commend.getEvent(), commend.getBody(), ack);
    }

    private final Emitter.Listener connectedListener = os -> {
        // Only marks the link up; joining waits for the welcome event.
        state = STATE_CONNECTED;
    };

    private final Emitter.Listener welcomeListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Once the welcome arrives, sends that need a space can proceed. With needJoin,
            // spacestate 0 sends any pre-history and joins. States 1 and 2 join only after a
            // pre-history, otherwise they load the first history page. Other states do neither,
            // and onConnected always follows.
            welcome = GSON.fromJson(args[0].toString(), Welcome.class);

            checkNotDeliveryMessage();

            if(needJoin){
                switch (welcome.getSpacestate()){
                    case 0:
                        // True only when a pre-history was set.
                        needEmptyMessage = sendPreHistoryMessage();
                        join(false);
                        break;
                    case 1:
                    case 2:
                        if(sendPreHistoryMessage()){
                            needEmptyMessage = true;
                            join(false);
                        } else {
                            getSpeaks(-1);
                        }
                        break;
                }
            }

            PRESENTER.onConnected();
        }

        private void checkNotDeliveryMessage(){
            // Messages written before the welcome carry -1 ids, and this gives them the real space
            // and speaker.
            synchronized (CsTalkModel.this) {
                for(Message m : notDeliveryList){
                    m.setSpace(welcome.getSpace());
                    m.setSpeaker(welcome.getMyspeaker());
                }
            }
        }

        private boolean sendPreHistoryMessage() {
            // Returns true whenever preHistory is set, even if sendCommend dropped it; its
            // acknowledgement is ignored.
            if(preHistory != null){
                preHistory.setSpace(welcome.getSpace());
                sendCommend(preHistory, os -> {

                });
                return true;
            }
            return false;
        }
    };

    private final Emitter.Listener messageListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Each JSONArray argument is filtered, shown, and each message gets a Read so the
            // server marks it seen.
            Runnable runnable = () -> {
                for(Object o : args){
                    if(o != null && o instanceof JSONArray){
                        List<Message> list = admFilter(o.toString());

                        PRESENTER.newMessage(false, list.toArray(new Message[list.size()]));

                        for (Message m : list) {
                            sendCommend(new Read(welcome.getSpace(), m.getId()), null);
                        }
                    }
                }
            };

            // Without an emp, space info is refreshed first, so messages are handled after emp may
            // have changed.
            if(welcome.getEmp() <= 0){
                getSpaceInfo(runnable);
            } else {
                runnable.run();
            }
        }
    };

    private final Emitter.Listener readsListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Read data = GSON.fromJson(args[0].toString(), Read.class);
            // Read receipts for other spaces are dropped.
            if (data != null && data.getSpace() == welcome.getSpace()) {
                PRESENTER.onMessageRead(data);
            }
        }
    };

    /**
     * Receives acknowledgement errors and "err" events, and does nothing with them.
     */
    private final Emitter.Listener errorListener = os -> {};

    private final Emitter.Listener disconnectedListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Returning to IDLE here is what lets connect run again. disconnect leaves the state at
            // DISCONNECTING while the socket is connected.
            state = STATE_IDLE;

            synchronized (CsTalkModel.this) {
                for(Message m : notDeliveryList){
                    if(m.isWorking()) {
                        m.setNoWorking();
                        PRESENTER.newMessage(false, m);
                    }
                }
            }

            PRESENTER.onDisconnected();
        }
    };

    /**
     * Reconnection events are only logged and do not change state.
     */
    private final Emitter.Listener reconnectEventListener = os -> {
        Log.i("ROOEX", "reconnectEventListener : " + Arrays.toString(os));
    };

    /**
     * These connection events are logged only; state changes come solely from connect and
     * disconnect.
     */
    private final Emitter.Listener unexpectedEventListener = os -> {
        Log.i("ROOEX", "UnexpectedEventListener : " + Arrays.toString(os));
    };
}
