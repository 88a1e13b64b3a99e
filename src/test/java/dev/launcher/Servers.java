package dev.launcher;

import com.google.gson.Gson;
import com.lorrera.sdk.Url;
import com.lorrolor.scg.data.Urls;
import com.zenvitec.buzzad.benefit.extauth.data.network.ExternalAuthRetrofitClient;
import com.zenvitec.lib.endpoint.ServerDomain;
import com.zenvitec.lib.endpoint.ServerUrlSettings;

import dev.server.AppServer;
import dev.server.ChatServer;
import dev.server.LorreraServer;
import dev.server.ZenvitecServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Date;

/**
 * Starts the stand-in servers (stubs/server) on 127.0.0.1 and points the app's settings at them: the settable
 * host fields of the app and of the bundled SDKs. Used by the start command and by tests.
 */
public final class Servers {
    public final AppServer app = new AppServer();
    public final ChatServer chat = new ChatServer();
    public final ZenvitecServer zenvitec = new ZenvitecServer();
    public final LorreraServer lorrera = new LorreraServer();

    public Servers start() throws IOException {
        retrofitOnMainThread();
        app.start(0);
        chat.start(0);
        zenvitec.start(0);
        lorrera.start(0);
        String api = app.baseUrl();
        Urls.API = api;
        Urls.WEBVIEW_URL = api + "/#/";
        Urls.SPLASH_URL = api + AppServer.SPLASH_PATH;
        Urls.STATUS_URL = api + AppServer.STATUS_PATH;
        Urls.CSTALK = chat.baseUrl();
        String ads = lorrera.baseUrl();
        Url.REQUEST_SORTLIST = ads + "/sortlist/v3/sdk";
        Url.REQUEST_JSON_AD = ads + "/v1/dsp/advert";
        Url.REQUEST_IMPRESSION = ads + "/imp/sdk";
        Url.REQUEST_DSP_IMPRESSION = ads + "/v1/req-dsp/sdk";
        Url.REQUEST_PASSBACK_IMPRESSION = ads + "/v1/pb/sdk";
        Url.REQUEST_SORTLIST_IMPRESSION = ads + "/v1/req-zone/sdk";
        Url.API_AUID = ads + "/servlet/auid";
        String zen = zenvitec.baseUrl() + "/";
        for (ServerDomain domain : ServerDomain.values()) {
            ServerUrlSettings.setBaseUrl(domain, zen);
        }
        ExternalAuthRetrofitClient.baseUrl = zen;
        return this;
    }

    public void stop() {
        app.stop();
        chat.stop();
        zenvitec.stop();
        lorrera.stop();
        for (ServerDomain domain : ServerDomain.values()) {
            ServerUrlSettings.setBaseUrl(domain, null);
        }
    }

    /**
     * The start command's `server NAME METHOD ARGS…` (and -Dstart.server): calls a set…/add… method, empSays, session or
     * selfChecks of the stand-in NAME (app, chat, zenvitec, lorrera) with the words as its arguments, the last one taking the rest of
     * the line. A date is given as minutes from now, a file as a local path, a list or map as JSON.
     */
    public Object command(String words) throws Exception {
        String[] w = words.trim().split("\\s+", 3);
        Object server = getClass().getField(w[0]).get(this);
        for (Method m : server.getClass().getMethods()) {
            if (!m.getName().equals(w[1]) || !m.getName().matches("set.*|add.*|empSays|session|selfChecks")) continue;
            Type[] types = m.getGenericParameterTypes();
            String[] args = types.length == 0 ? new String[0] : (w.length > 2 ? w[2] : "").split("\\s+", types.length);
            if (args.length != types.length) throw new IllegalArgumentException(w[1] + " takes " + types.length + " arguments");
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) values[i] = value(types[i], args[i]);
            try {
                Object result = m.invoke(server, values);
                return m.getReturnType() == void.class ? "done" : result;
            } catch (InvocationTargetException e) {
                throw (Exception) e.getCause();
            }
        }
        throw new IllegalArgumentException("no method " + w[1] + " on the " + w[0] + " server");
    }

    private static Object value(Type type, String word) {
        if (type == String.class) return word;
        if (type == int.class) return Integer.parseInt(word);
        if (type == long.class) return Long.parseLong(word);
        if (type == boolean.class) return Boolean.parseBoolean(word);
        if (type == Date.class) return new Date(System.currentTimeMillis() + Long.parseLong(word) * 60_000);
        if (type == File.class) return new File(word);
        return new Gson().fromJson(word, type);
    }

    /**
     * Retrofit hands its callbacks to the main thread, as the app's screens expect, only on Android's VM, which it
     * looks for once, when it loads: load it as on a device.
     */
    static void retrofitOnMainThread() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
