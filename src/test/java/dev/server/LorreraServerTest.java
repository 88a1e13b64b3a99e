package dev.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The banner ad stand-in: sort list, the ad JSON it leads to, its picture, and an impression report. */
public class LorreraServerTest {
    private final LorreraServer server = new LorreraServer();
    private final OkHttpClient http = new OkHttpClient();
    private final Gson gson = new Gson();

    @Before
    public void start() throws Exception {
        server.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    private JsonObject get(String path) throws Exception {
        return gson.fromJson(http.newCall(new Request.Builder().url(server.baseUrl() + path).build()).execute().body().string(), JsonObject.class);
    }

    @Test
    public void sortListLeadsToAnAdWithAPicture() throws Exception {
        server.setZone("501", "BANNER_320x100");
        JsonObject sort = get("/sortlist/v3/sdk?mediaScriptNo=501&osType=android");
        assertEquals("01", sort.get("code").getAsString());
        JsonObject data = sort.getAsJsonObject("data");
        assertEquals("BANNER_320x100", data.get("adType").getAsString());
        String exId = data.getAsJsonArray("sortList").get(0).getAsJsonObject().get("exId").getAsString();
        assertEquals("99", get("/sortlist/v3/sdk?osType=android").get("code").getAsString());

        JsonObject advert = get("/v1/dsp/advert?exId=" + exId + "&zone=501&unitId=501&adid=x");
        assertEquals("0000", advert.get("code").getAsString());
        String image = advert.getAsJsonObject("data").getAsJsonArray("data").get(0).getAsJsonObject()
                .getAsJsonObject("mobile").get("mImg320_100").getAsString();
        assertEquals("image/png", http.newCall(new Request.Builder().url(image).build()).execute().header("Content-Type"));

        FormBody form = new FormBody.Builder().add("zone", "501").add("advrtsPrdtCode", "P501")
                .add("sessionId", sort.get("sessionId").getAsString()).build();
        http.newCall(new Request.Builder().url(server.baseUrl() + "/v1/req-zone/sdk").put(form).build()).execute().close();
        assertTrue(server.impressions().get(0).startsWith("/v1/req-zone/sdk {zone=501"));
    }
}
