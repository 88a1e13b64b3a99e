/*
 * Builds Retrofit clients for the app's HTTP APIs and declares the endpoint interfaces they
 * implement. A caller picks a factory (getService or getCashService with one of the nested
 * interfaces, or getCSTalkService) and gets a Retrofit proxy whose methods return Call objects to
 * execute or enqueue. The three factories use the same 30-second timeouts, the same user-agent and
 * received-cookies interceptors, and the same converter order. They differ only in the header
 * interceptor and the base URL. Each call builds its own OkHttpClient and Retrofit instance.
 */
package com.lorrolor.scg.net;

import android.content.Context;

import com.lorrolor.scg.cstalk.packet.WorkingDay;
import com.lorrolor.scg.data.Urls;
import com.lorrolor.scg.net.dao.Boiler;
import com.lorrolor.scg.net.dao.CashProfile;
import com.lorrolor.scg.net.dao.MainIntenance;
import com.lorrolor.scg.net.dao.Meters;
import com.lorrolor.scg.net.dao.Pushes;
import com.lorrolor.scg.net.dao.Sessions;
import com.lorrolor.scg.net.dao.Widget;
import com.lorrolor.scg.net.interceptor.InsertCashHeaderInterceptor;
import com.lorrolor.scg.net.interceptor.InsertHeaderInterceptor;
import com.lorrolor.scg.net.interceptor.ReceivedCookiesInterceptor;
import com.lorrolor.scg.net.interceptor.UserAgentInterceptor;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class Api {

    /**
     * Builds a proxy against Urls.API for the given annotated interface, for example
     * AccountService.class. The argument must be an interface, because Retrofit.create rejects
     * classes with IllegalArgumentException.
     */
    public static <T> T getService(Context context, Class<T> service) {

        // Write, read and connect timeouts are each 30 seconds. The header and user-agent
        // interceptors are network interceptors, so they run for every request that reaches the
        // network, including redirect follow-ups. The cookies interceptor is an application
        // interceptor and runs once per call around the whole exchange.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .writeTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .connectTimeout(30L, TimeUnit.SECONDS)
                .addNetworkInterceptor(new InsertHeaderInterceptor(context))
                .addNetworkInterceptor(new UserAgentInterceptor())
                .addInterceptor(new ReceivedCookiesInterceptor(context))

                .build();

        // Converter order matters, because Retrofit uses the first factory that accepts a type.
        // The scalars converter therefore handles String results and String @Part values as plain
        // text, and Gson gets everything else, such as Sessions, Meters and Pushes. With Gson
        // first it would also claim String and JSON-encode those values.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Urls.API)
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(service);
    }

    /**
     * Built the same way as getService, except that InsertCashHeaderInterceptor takes the place of
     * InsertHeaderInterceptor.
     */
    public static <T> T getCashService(Context context, Class<T> service) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .writeTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .connectTimeout(30L, TimeUnit.SECONDS)
                .addNetworkInterceptor(new InsertCashHeaderInterceptor(context))
                .addNetworkInterceptor(new UserAgentInterceptor())
                .addInterceptor(new ReceivedCookiesInterceptor(context))
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Urls.API)
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(service);
    }

    /**
     * Unlike the other two factories, this one targets Urls.CSTALK and always returns a
     * CSTalkService, so callers pass no interface class.
     */
    public static CSTalkService getCSTalkService(Context context) {

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .writeTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .connectTimeout(30L, TimeUnit.SECONDS)
                .addNetworkInterceptor(new InsertHeaderInterceptor(context))
                .addNetworkInterceptor(new UserAgentInterceptor())
                .addInterceptor(new ReceivedCookiesInterceptor(context))
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Urls.CSTALK)
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(CSTalkService.class);
    }

    public interface CSTalkService {
        /**
         * The path has no leading slash, so Retrofit resolves it against the path of Urls.CSTALK.
         * Paths below that start with a slash replace the base URL's path and keep only its scheme
         * and host. Gson decodes the JSON object into a map whose values must be whole numbers
         * that fit a long.
         */
        @GET("sdtalk/ts")
        Call<Map<String, Long>> csTalkToken();
    }

    public interface AccountService {
        /**
         * The response body comes back unparsed, as a raw string from the scalars converter.
         */
        @GET("/api/init")
        Call<String> init();

        /**
         * Gson serializes the Sessions body to JSON, and isNewToken is appended as a query
         * parameter with the text true or false.
         */
        @PUT("/api/sessions?")
        Call<String> fkey(@Body Sessions sessions, @Query("isNewToken") boolean isNewToken);

        /**
         * A PUT with no body parameter; the reply is returned as a raw string.
         */
        @PUT("/api/sessions/accessDatetime")
        Call<String> accessDatetime();


    }

    public interface AlarmService {
        /**
         * Gson parses the response JSON into Pushes.
         */
        @GET("/api/acceptances")
        Call<Pushes> push();
    }

    /**
     * cashProfile and widget are decoded by Gson; the other three methods return raw strings
     * through the scalars converter.
     */
    public interface CashService {

        @GET("/api/cash/members")
        Call<CashProfile> cashProfile();

        @GET("/api/cash/summary/available")
        Call<String> available();

        @PUT("/api/cash/cpaCampaign")
        Call<String> cpaCampaign();

        /**
         * The int goes into the path as its decimal text, so lockOnoff(1) requests
         * /api/cash/lockOnOff/1.
         */
        @PUT("/api/cash/lockOnOff/{param}")
        Call<String> lockOnoff(@Path("param") int param);

        @GET("/api/widget")
        Call<Widget> widget();

    }

    public interface ChargeService {

        /**
         * Multipart request. The contract number passes through the scalars converter as a text
         * part named useContractNum. The image part is passed already built, so it supplies its
         * own name and content headers.
         */
        @Multipart
        @POST("/api/relay/indications/analysis")
        Call<String> meterAI(@Part("useContractNum") String useContractNum,
                             @Part MultipartBody.Part imageEncData);


        /**
         * Same path prefix as meterAI, but it sends a JSON body built from Meters, whose field
         * names become the JSON keys.
         */
        @POST("/api/relay/indications/input")
        Call<String> meters(@Body Meters meters);
    }

    public interface BoilerService {

        /**
         * The reply is parsed by Gson into a Boiler.
         */
        @Multipart
        @POST("/api/selfSafetyCheck/boiler/analysis")
        Call<Boiler> analysis(@Part MultipartBody.Part imageEncData);

        /**
         * Seventeen named text parts plus a list of file parts, with each list element added as
         * its own part. The String parameters are positional, so swapping two still compiles but
         * sends values under the wrong part names. BoilerResult and MeterResult hold fields named
         * like several of these parts.
         */
        @Multipart
        @POST("/api/selfSafetyCheck")
        Call<String> boiler(@Part("useContNum") String useContNum,
                            @Part("aiMakerNm") String aiMakerNm,
                            @Part("chkRslt") String chkRslt,
                            @Part("mChkRslt1") String mChkRslt1,
                            @Part("mChkRslt2") String mChkRslt2,
                            @Part("gChkRslt1") String gChkRslt1,
                            @Part("gChkRslt2") String gChkRslt2,
                            @Part("gChkRslt3") String gChkRslt3,
                            @Part("bChkRslt1") String bChkRslt1,
                            @Part("bChkRslt2") String bChkRslt2,
                            @Part("bChkRslt3") String bChkRslt3,
                            @Part("bChkRslt4") String bChkRslt4,
                            @Part("bChkRslt5") String bChkRslt5,
                            @Part("bChkRslt6") String bChkRslt6,
                            @Part("bChkRslt7") String bChkRslt7,
                            @Part("mobileOsVersion") String mobileOsVersion,
                            @Part("mobileModelNm") String mobileModelNm,
                            @Part List<MultipartBody.Part> file);
    }

    public interface ErrorService {
        /**
         * Gson parses the reply into MainIntenance.
         */
        @GET("/api/maintenance")
        Call<MainIntenance> maintenance();
    }

    /*
     *
     * 근무 일시 서비스
     *
     * */
    public interface SpeakService {
        /**
         * The date string is sent unchanged as the date query parameter, so the caller is
         * responsible for its format.
         */
        @GET("/api/relay/workcalendar")
        Call<WorkingDay> isWorkingDay(@Query("date") String date);
    }
}
