package dev.server;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the customer-service chat server (Urls.CSTALK): a socket.io 1.x / engine.io 3 server
 * (netty-socketio) with the events that cstalk/CsTalkModel uses, plus the token endpoint GET sdtalk/ts on the
 * same port. A connection needs the query parameters userno and token; the token is the one cstalk/common/Token
 * makes (its constant XOR the client's clock in seconds), accepted within TOKEN_WINDOW seconds of this clock.
 * Each user has one space. Space states: 0 waiting for an agent, 1 talking to an agent, 2 ended. Tests play the
 * agent through empSays(), as does the start command's `server chat empSays USER EMP TEXT`.
 */
public class ChatServer {
    private static final long TOKEN_KEY = 0x30a4fa02L ^ 0x6d3fc134L ^ 0x64e213d1L ^ 0x2e6433d6L;
    private static final long TOKEN_WINDOW = 600;
    private static final int PAGE = 20;

    private SocketIOServer server;
    private int port;
    private long nextSpaceId = 1;
    private long nextMessageId = 1;
    private final Map<Long, Space> spaces = new HashMap<>();
    private final List<Map<String, Object>> autoMessages = new ArrayList<>();

    private static class Space {
        long id;
        long user;
        long emp;
        int state;
        long endedAt;
        long userLastRead;
        final List<Map<String, Object>> messages = new ArrayList<>();
        final List<Map<String, Object>> preHistory = new ArrayList<>();
    }

    /** Binds 127.0.0.1:port (0 = any free port) and starts serving. */
    public synchronized void start(int port) throws IOException {
        if (port == 0) {
            try (ServerSocket probe = new ServerSocket(0)) {
                port = probe.getLocalPort();
            }
        }
        this.port = port;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setAuthorizationListener(data -> userOf(data.getSingleUrlParam("userno"), data.getSingleUrlParam("token")) > 0);
        server = new SocketIOServer(config);
        server.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                pipeline.addBefore(AUTHORIZE_HANDLER, "tokenTime", new TokenTimeHandler());
            }
        });
        server.addConnectListener(this::welcome);
        server.addEventListener("join", Map.class, (client, data, ack) -> join(client, data, ack));
        server.addEventListener("message", Map.class, (client, data, ack) -> message(client, data, ack));
        server.addEventListener("speaks", Map.class, (client, data, ack) -> speaks(client, data, ack));
        server.addEventListener("reads", Map.class, (client, data, ack) -> reads(client, data));
        server.addEventListener("spaceinfo", Map.class, (client, data, ack) -> spaceInfo(client, ack));
        server.addEventListener("prehistory", Map.class, (client, data, ack) -> preHistory(client, data, ack));
        server.addEventListener("end", Map.class, (client, data, ack) -> end(client, data, ack));
        server.start();
    }

    /** Not under the lock: stopping waits for netty's threads, whose event handlers may be waiting for it. */
    public void stop() {
        SocketIOServer running;
        synchronized (this) {
            running = server;
            server = null;
        }
        if (running != null) running.stop();
    }

    /** "http://127.0.0.1:port/", the form of Urls.CSTALK. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /** The user number when the token fits the clock, else -1. */
    static long userOf(String userNo, String token) {
        try {
            long user = Long.parseLong(userNo);
            long time = Long.parseLong(token) ^ TOKEN_KEY;
            // The token XORed with TOKEN_KEY gives a time t in seconds; with this clock at t+600
            // or t-600 the user number comes back, and at t+601 the result is -1. A userno or
            // token that is not a number lands in the catch and also gives -1.
            return Math.abs(nowSeconds() - time) <= TOKEN_WINDOW ? user : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    // ---------------------------------------------------------------- for tests

    /** An automatic message sent in welcome (type 1: no agent yet, 2: agent assigned; overtime in minutes). */
    public synchronized void addAutoMessage(int type, int overtime, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", autoMessages.size() + 1);
        m.put("type", type);
        m.put("overtime", overtime);
        m.put("msg", msg);
        autoMessages.add(m);
    }

    /** Agent empNo takes the user's space (state 1), reads what the user wrote and says text. */
    public synchronized Map<String, Object> empSays(long userNo, long empNo, String text) {
        Space space = spaceOf(userNo);
        space.emp = empNo;
        space.state = 1;
        long startId = -1, lastId = -1;
        for (Map<String, Object> m : space.messages) {
            if ((long) m.get("speaker") == userNo && (int) m.get("notread") > 0) {
                m.put("notread", 0);
                if (startId < 0) startId = (long) m.get("id");
                lastId = (long) m.get("id");
            }
        }
        if (startId > 0) server.getRoomOperations(room(space)).sendEvent("reads", read(space.id, startId, lastId));
        Map<String, Object> message = add(space, empNo, text);
        message.put("msgname", "상담사 " + empNo);
        server.getRoomOperations(room(space)).sendEvent("message", List.of(message));
        return message;
    }

    public synchronized List<Map<String, Object>> messages(long userNo) {
        return new ArrayList<>(spaceOf(userNo).messages);
    }

    public synchronized int spaceState(long userNo) {
        return spaceOf(userNo).state;
    }

    // ---------------------------------------------------------------- events

    private Space spaceOf(long user) {
        for (Space space : spaces.values()) if (space.user == user) return space;
        Space space = new Space();
        space.id = nextSpaceId++;
        space.user = user;
        spaces.put(space.id, space);
        return space;
    }

    private static String room(Space space) {
        return "space:" + space.id;
    }

    private static long user(SocketIOClient client) {
        return Long.parseLong(client.getHandshakeData().getSingleUrlParam("userno"));
    }

    /** The client's own space, or null after an error ack when the packet names another one. */
    private Space ownSpace(SocketIOClient client, Map<?, ?> data, String event, AckRequest ack) {
        Space space = spaceOf(user(client));
        Object named = data == null ? null : data.get("space");
        if (named != null && ((Number) named).longValue() != space.id) {
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("event", event);
            error.put("msg", "not your space: " + named);
            ack.sendAckData(error);
            return null;
        }
        return space;
    }

    private synchronized void welcome(SocketIOClient client) {
        Space space = spaceOf(user(client));
        client.joinRoom(room(space));
        long notRead = space.messages.stream()
                .filter(m -> (long) m.get("speaker") != space.user && (long) m.get("id") > space.userLastRead).count();
        Map<String, Object> welcome = new LinkedHashMap<>();
        welcome.put("spacestate", space.state);
        welcome.put("space", space.id);
        welcome.put("emp", space.emp > 0 ? space.emp : null);
        welcome.put("myspeaker", space.user);
        welcome.put("lastid", space.userLastRead);
        welcome.put("notreadcnt", notRead);
        welcome.put("enddays", space.state == 2 ? TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - space.endedAt) : 0);
        welcome.put("automsgs", autoMessages);
        client.sendEvent("welcome", welcome);
    }

    /** Reopens an ended space; the ack carries the pre-history messages not yet handed out by a join. */
    private synchronized void join(SocketIOClient client, Map<?, ?> data, AckRequest ack) {
        Space space = ownSpace(client, data, "join", ack);
        if (space == null) return;
        if (space.state == 2) space.state = space.emp > 0 ? 1 : 0;
        List<Map<String, Object>> pending = new ArrayList<>(space.preHistory);
        space.preHistory.clear();
        ack.sendAckData(null, pending);
    }

    private synchronized void message(SocketIOClient client, Map<?, ?> data, AckRequest ack) {
        Space space = ownSpace(client, data, "message", ack);
        if (space == null) return;
        Map<String, Object> message = add(space, space.user, String.valueOf(data.get("msg")));
        ack.sendAckData(null, List.of(message));
        server.getRoomOperations(room(space)).sendEvent("message", client, List.of(message));
    }

    /** Up to PAGE messages before fromid (the newest ones without it), oldest first. */
    private synchronized void speaks(SocketIOClient client, Map<?, ?> data, AckRequest ack) {
        Space space = ownSpace(client, data, "speaks", ack);
        if (space == null) return;
        long from = data.get("fromid") == null ? Long.MAX_VALUE : ((Number) data.get("fromid")).longValue();
        List<Map<String, Object>> before = new ArrayList<>();
        for (Map<String, Object> m : space.messages) if ((long) m.get("id") < from) before.add(m);
        ack.sendAckData(null, before.subList(Math.max(0, before.size() - PAGE), before.size()));
    }

    /** The user read [startid, lastid]: the agent's messages there are read, and the space is told. */
    private synchronized void reads(SocketIOClient client, Map<?, ?> data) {
        Space space = spaceOf(user(client));
        if (data == null || data.get("space") == null || ((Number) data.get("space")).longValue() != space.id) return;
        long start = ((Number) data.get("startid")).longValue();
        long last = ((Number) data.get("lastid")).longValue();
        for (Map<String, Object> m : space.messages) {
            long id = (long) m.get("id");
            if (id >= start && id <= last && (long) m.get("speaker") != space.user) m.put("notread", 0);
        }
        space.userLastRead = Math.max(space.userLastRead, last);
        server.getRoomOperations(room(space)).sendEvent("reads", client, read(space.id, start, last));
    }

    private synchronized void spaceInfo(SocketIOClient client, AckRequest ack) {
        Space space = spaceOf(user(client));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("space", space.id);
        info.put("emp", space.emp > 0 ? space.emp : null);
        info.put("spacestate", space.state);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("space", info);
        ack.sendAckData(null, answer);
    }

    /** Earlier talk ({m, t}: text and GMT time "yyyy-MM-dd HH:mm:ss") becomes the user's messages. */
    private synchronized void preHistory(SocketIOClient client, Map<?, ?> data, AckRequest ack) {
        Space space = ownSpace(client, data, "prehistory", ack);
        if (space == null) return;
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        in.setTimeZone(TimeZone.getTimeZone("GMT"));
        List<Map<String, Object>> added = new ArrayList<>();
        for (Object o : (List<?>) data.get("data")) {
            Map<?, ?> item = (Map<?, ?>) o;
            Map<String, Object> message = add(space, space.user, String.valueOf(item.get("m")));
            try {
                message.put("createdate", gmt(in.parse(String.valueOf(item.get("t")))));
            } catch (java.text.ParseException ignored) {
                // keeps the time of arrival
            }
            added.add(message);
        }
        space.preHistory.addAll(added);
        ack.sendAckData(null, added);
    }

    private synchronized void end(SocketIOClient client, Map<?, ?> data, AckRequest ack) {
        Space space = ownSpace(client, data, "end", ack);
        if (space == null) return;
        space.state = 2;
        space.endedAt = System.currentTimeMillis();
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("space", space.id);
        answer.put("spacestate", space.state);
        ack.sendAckData(null, answer);
    }

    private Map<String, Object> add(Space space, long speaker, String text) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", nextMessageId++);
        m.put("speaker", speaker);
        m.put("space", space.id);
        m.put("msg", text);
        m.put("mtype", 0);
        m.put("sysmsg", 0);
        m.put("onlyadm", 0);
        m.put("createdate", gmt(new Date()));
        m.put("notread", 1);
        space.messages.add(m);
        return m;
    }

    private static Map<String, Object> read(long space, long start, long last) {
        Map<String, Object> read = new LinkedHashMap<>();
        read.put("space", space);
        read.put("startid", start);
        read.put("lastid", last);
        return read;
    }

    private static String gmt(Date date) {
        SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        out.setTimeZone(TimeZone.getTimeZone("GMT"));
        return out.format(date);
    }

    /** GET /sdtalk/ts answers {"ts": seconds}; other requests go on to socket.io. */
    private static class TokenTimeHandler extends SimpleChannelInboundHandler<FullHttpRequest> {
        TokenTimeHandler() {
            super(false);
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest request) {
            if (!new QueryStringDecoder(request.uri()).path().equals("/sdtalk/ts")) {
                ctx.fireChannelRead(request);
                return;
            }
            request.release();
            byte[] body = ("{\"ts\":" + nowSeconds() + "}").getBytes(StandardCharsets.UTF_8);
            FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK,
                    Unpooled.wrappedBuffer(body));
            response.headers().set(HttpHeaderNames.CONTENT_TYPE, "application/json");
            response.headers().setInt(HttpHeaderNames.CONTENT_LENGTH, body.length);
            ctx.writeAndFlush(response);
        }
    }
}
