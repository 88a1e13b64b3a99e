/*
 * Adds app headers to each outgoing request: fixed version and platform, plus ad id, company,
 * token and member id when UserData holds them. A stored error company code wins over the normal
 * company code and is cleared as soon as it is used. That means only one request carries it, and
 * later requests fall back to the normal code.
 */
package com.lorrolor.scg.net.interceptor;

import android.content.Context;

import com.lorrolor.scg.data.UserData;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class InsertHeaderInterceptor implements Interceptor {

    public static String DIRECT_URL_COMPANY_CODE;

    private Context context;

    public InsertHeaderInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        builder.addHeader("X-VERSION","11.5.1209");
        builder.addHeader("X-PLATFORM","ANDROID");
        if (UserData.getAdId(context)!=null) {
            builder.addHeader("X-ADID", UserData.getAdId(context));
        }
        // Clearing the error code right after adding it makes it a one-shot value; without the
        // reset, every later request would keep sending it.
        if (UserData.getErrorCompanyCode(context)!=null){
            builder.addHeader("X-COMPANY", UserData.getErrorCompanyCode(context));
            UserData.setErrorCompanyCode(context,null);
        }else {
            if (UserData.getCompanyCode(context) != null){
                // Falls back to company "1" if the stored code cannot be added as a header
                try {
                builder.addHeader("X-COMPANY", UserData.getCompanyCode(context));
                }catch (Exception e){
                    builder.addHeader("X-COMPANY", "1");
                }
            }
        }
        String token = UserData.getUserToken(context);
        if (token!=null){
            builder.addHeader("X-TOKEN", token);
            builder.addHeader("X-MEMBER",String.valueOf(UserData.getUserId(context)));
        }
        return chain.proceed(builder.build());
    }
}
