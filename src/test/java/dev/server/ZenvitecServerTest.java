package dev.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenvitec.buzzad.benefit.extauth.data.model.ExternalAuthProvider;
import com.zenvitec.buzzad.benefit.extauth.data.network.ExternalAuthHttpClient;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The reward-ad stand-in: ads and their reward, and the external login through the SDK's own Retrofit interface. */
public class ZenvitecServerTest {
    private final ZenvitecServer server = new ZenvitecServer();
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

    private JsonObject get(String url) throws Exception {
        return gson.fromJson(http.newCall(new Request.Builder().url(url).build()).execute().body().string(), JsonObject.class);
    }

    private int postReward(String campaign) throws Exception {
        FormBody form = new FormBody.Builder().add("campaign_id", campaign).add("unit_device_token", "u1").add("unit_id", "9").build();
        return http.newCall(new Request.Builder().url(server.baseUrl() + "/benefit/api/rewards").post(form).build()).execute().code();
    }

    @Test
    public void rewardIsGivenOncePerCampaignAndUser() throws Exception {
        JsonObject ad = get(server.baseUrl() + "/benefit/api/v3/ads?unit_id=9&user_id=u1&size=2")
                .getAsJsonObject("result").getAsJsonArray("ads").get(0).getAsJsonObject();
        JsonObject reward = ad.getAsJsonArray("events").get(0).getAsJsonObject().getAsJsonObject("reward");
        assertTrue(reward.get("receivable").getAsBoolean());

        assertEquals(200, postReward(ad.get("id").getAsString()));
        assertEquals(409, postReward(ad.get("id").getAsString()));
        assertEquals(400, postReward("999"));
        assertEquals("already_received", get(reward.get("status_check_url").getAsString()).get("reward_status").getAsString());
        assertTrue(server.rewarded(ad.get("id").getAsInt(), "u1"));
    }

    @Test
    public void externalLoginThroughTheProvidersLoginUrl() throws Exception {
        AtomicReference<String> session = new AtomicReference<>();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request.Builder request = chain.request().newBuilder();
            if (session.get() != null) request.header("Authorization", session.get());
            okhttp3.Response response = chain.proceed(request.build());
            if (response.header("Authorization") != null) session.set(response.header("Authorization"));
            return response;
        }).build();
        ExternalAuthHttpClient api = new Retrofit.Builder().baseUrl(server.baseUrl() + "/").client(client)
                .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(ExternalAuthHttpClient.class);

        ExternalAuthProvider provider = api.getAuthProviders("app://back").blockingGet().getAuthProviders().get(0);
        assertFalse(api.getAccountAuthorizationState(provider.getId()).blockingGet().getSuccess());
        http.newCall(new Request.Builder().url(provider.getLandingUrl()).build()).execute().close();
        assertTrue(api.getAccountAuthorizationState(provider.getId()).blockingGet().getSuccess());
        assertEquals(1990, (int) api.getAccount().blockingGet().getYearOfBirth());
    }
}
