/*
 * Adds app headers to each outgoing request for an OkHttp client. It sends fixed version and
 * platform headers. It reads the stored company code and user token from UserData each time, so
 * changes show up on the next request. A stored company code of "0" is sent as "1". Member and
 * token headers go out only when a token is stored.
 */
package com.lorrolor.scg.net.interceptor;

import android.content.Context;

import com.lorrolor.scg.data.UserData;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class InsertCashHeaderInterceptor implements Interceptor {

    private Context context;

    public InsertCashHeaderInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        builder.addHeader("X-VERSION", "11.5.1209");
        builder.addHeader("X-PLATFORM", "ANDROID");
        String company = UserData.getCompanyCode(context);
        if (company != null) {
            if (company.equals("0")) {
                builder.addHeader("X-COMPANY", "1");
            } else {
                builder.addHeader("X-COMPANY", company);
            }
        }
        String token = UserData.getUserToken(context);
        // X-MEMBER is added only alongside X-TOKEN, so a request without a stored token carries
        // neither.
        if (token != null) {
            builder.addHeader("X-TOKEN", token);
            builder.addHeader("X-MEMBER", String.valueOf(UserData.getUserId(context)));
        }
        return chain.proceed(builder.build());
    }
}
