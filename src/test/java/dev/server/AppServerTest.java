package dev.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorrolor.scg.net.dao.Boiler;
import com.lorrolor.scg.net.dao.MainIntenance;
import com.lorrolor.scg.net.dao.Meters;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Date;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The back-end stand-in, called the way net/Api.java's services call it, answered into the app's dao classes. */
public class AppServerTest {
    private final AppServer server = new AppServer();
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

    private Response call(Request.Builder request) throws Exception {
        return http.newCall(request.build()).execute();
    }

    private static byte[] picture(int... stripGreys) throws Exception {
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 100; x++) {
            int grey = stripGreys[x * stripGreys.length / 100];
            for (int y = 0; y < 40; y++) image.setRGB(x, y, grey << 16 | grey << 8 | grey);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private Request.Builder upload(String path, byte[] img, String contract) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (contract != null) body.addFormDataPart("useContractNum", contract);
        body.addFormDataPart("img", "shot.jpg", RequestBody.create(img, MediaType.get("image/jpeg")));
        return new Request.Builder().url(server.baseUrl() + path).post(body.build());
    }

    @Test
    public void meterReadingComesFromThePictureAndIsKeptOncePerMonth() throws Exception {
        server.setMeterNumber("C100", "M-77");
        JsonObject ai = gson.fromJson(call(upload("/api/relay/indications/analysis", picture(0, 40, 128, 200, 255), "C100")).body().string(), JsonObject.class);
        assertEquals("01579", ai.get("result").getAsString());
        assertEquals("M-77", ai.get("m_result").getAsString());
        JsonObject fail = gson.fromJson(call(upload("/api/relay/indications/analysis", "no picture".getBytes(), "C1")).body().string(), JsonObject.class);
        assertEquals("99999", fail.get("result").getAsString());
        assertNull(fail.get("m_result"));

        Meters meters = new Meters("C100", "K1", "1599", "data:image/jpeg;base64,AAEC");
        RequestBody json = RequestBody.create(gson.toJson(meters), MediaType.get("application/json"));
        Request.Builder input = new Request.Builder().url(server.baseUrl() + "/api/relay/indications/input").post(json);
        assertEquals("Y", gson.fromJson(call(input).body().string(), JsonObject.class).get("inputYn").getAsString());
        assertEquals("INDICATION_DONE", gson.fromJson(call(input).body().string(), JsonObject.class).get("errorCode").getAsString());
        assertEquals("1599", server.readings("C100").get(0).get("value"));
    }

    @Test
    public void widgetIsNoContentUntilFiguresAreSet() throws Exception {
        Request.Builder widget = new Request.Builder().url(server.baseUrl() + "/api/widget").header("X-MEMBER", "42");
        assertEquals(204, call(widget).code());
        server.setWidget("42", "202405", "35000", "1200");
        JsonObject body = gson.fromJson(call(widget).body().string(), JsonObject.class);
        assertEquals("35000", body.get("amount").getAsString());
        assertEquals(401, call(new Request.Builder().url(server.baseUrl() + "/api/widget")).code());
    }

    @Test
    public void boilerAnalysisAnswersFromThePictureWithItsOverlays() throws Exception {
        Boiler boiler = gson.fromJson(call(upload("/api/selfSafetyCheck/boiler/analysis", picture(255, 0), null)).body().string(), Boiler.class);
        assertEquals("Y", boiler.getIsBoiler());
        assertEquals(7, boiler.getBoilerPnt().size());
        assertNotNull(boiler.getAiMakerNm());
        String base = boiler.getFileUrl().split("\\.png")[0];
        assertEquals(200, call(new Request.Builder().url(base + "_03.png")).code());
        Boiler flat = gson.fromJson(call(upload("/api/selfSafetyCheck/boiler/analysis", picture(90), null)).body().string(), Boiler.class);
        assertEquals("N", flat.getIsBoiler());
    }

    @Test
    public void maintenanceTurnsApiCallsInto510() throws Exception {
        server.setMaintenance(new Date(System.currentTimeMillis() - 60000), new Date(System.currentTimeMillis() + 60000), "점검 중");
        assertEquals(510, call(new Request.Builder().url(server.baseUrl() + "/api/acceptances").header("X-MEMBER", "1")).code());
        MainIntenance info = gson.fromJson(call(new Request.Builder().url(server.baseUrl() + "/api/maintenance")
                .header("X-COMPANY", "3")).body().string(), MainIntenance.class);
        assertEquals("점검 중", info.getMessage());
        assertEquals("3", info.getCompany());
        assertNotNull(info.getPeriod().getStartDatetime());
    }
}
