package dev.launcher;

import com.lorrera.sdk.Url;
import com.lorrolor.scg.data.Urls;
import com.zenvitec.buzzad.benefit.extauth.data.network.ExternalAuthRetrofitClient;
import com.zenvitec.lib.endpoint.ServerDomain;
import com.zenvitec.lib.endpoint.ServerUrlSettings;

import dev.server.AppServer;
import dev.server.ChatServer;
import dev.server.LorreraServer;
import dev.server.ZenvitecServer;

import java.io.IOException;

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
