package dev.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.lorrolor.scg.cstalk.common.Token;
import com.lorrolor.scg.cstalk.packet.Commend;
import com.lorrolor.scg.cstalk.packet.End;
import com.lorrolor.scg.cstalk.packet.Join;
import com.lorrolor.scg.cstalk.packet.Speaks;
import com.lorrolor.scg.cstalk.packet.Welcome;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import io.socket.client.IO;
import io.socket.client.Socket;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The chat stand-in, reached with the socket.io client, token and packets that cstalk/CsTalkModel uses. */
public class ChatServerTest {
    private final ChatServer server = new ChatServer();
    private final BlockingQueue<Object> welcomes = new LinkedBlockingQueue<>();
    private final BlockingQueue<Object> messages = new LinkedBlockingQueue<>();
    private Socket socket;

    @Before
    public void start() throws Exception {
        server.start(0);
    }

    @After
    public void stop() {
        if (socket != null) socket.disconnect();
        server.stop();
    }

    private void connect(int userNo, String token) throws Exception {
        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.reconnection = false;
        socket = IO.socket(server.baseUrl() + "?userno=" + userNo + "&token=" + token, options);
        socket.on("welcome", args -> welcomes.add(args[0]));
        socket.on("connect_error", args -> welcomes.add("connect_error"));
        socket.on("message", args -> messages.add(args[0]));
        socket.connect();
    }

    private Object[] send(Commend commend) throws Exception {
        CompletableFuture<Object[]> ack = new CompletableFuture<>();
        socket.emit(commend.getEvent(), commend.getBody(), (io.socket.client.Ack) ack::complete);
        return ack.get(5, TimeUnit.SECONDS);
    }

    @Test
    public void tokenEndpointAndChatRoundTrip() throws Exception {
        String ts = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "sdtalk/ts").build()).execute().body().string();
        assertTrue(ts.matches("\\{\"ts\":\\d+}"));

        connect(7, new Token().getToken(null, 0));
        Welcome welcome = new Gson().fromJson(welcomes.poll(10, TimeUnit.SECONDS).toString(), Welcome.class);
        assertEquals(7, welcome.getMyspeaker());
        assertEquals(0, welcome.getSpacestate());

        Object[] joined = send(new Join(welcome.getSpace()));
        assertNull(joined[0]);
        assertEquals(0, ((JSONArray) joined[1]).length());

        Commend say = new Commend("message") {
            @Override
            public JSONObject getBody() {
                try {
                    return new JSONObject().put("space", welcome.getSpace()).put("msg", "가스 냄새가 나요");
                } catch (org.json.JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        JSONObject sent = ((JSONArray) send(say)[1]).getJSONObject(0);
        assertEquals(7, sent.getLong("speaker"));

        server.empSays(7, 3, "바로 확인하겠습니다");
        JSONArray fromEmp = (JSONArray) messages.poll(5, TimeUnit.SECONDS);
        assertEquals("바로 확인하겠습니다", fromEmp.getJSONObject(0).getString("msg"));

        JSONArray history = (JSONArray) send(new Speaks(welcome.getSpace(), -1))[1];
        assertEquals(2, history.length());
        assertEquals(sent.getLong("id"), history.getJSONObject(0).getLong("id"));

        send(new End(welcome.getSpace()));
        assertEquals(2, server.spaceState(7));
    }

    @Test
    public void staleTokenIsRefused() throws Exception {
        long hourAgo = System.currentTimeMillis() / 1000 - 3600;
        connect(7, String.valueOf(Long.parseLong(new Token().getToken(null, 0)) ^ (System.currentTimeMillis() / 1000) ^ hourAgo));
        assertEquals("connect_error", welcomes.poll(10, TimeUnit.SECONDS));
    }
}
