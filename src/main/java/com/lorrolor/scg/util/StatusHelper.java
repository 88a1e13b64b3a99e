/*
 * Reports whether a Retrofit response carries a successful status code.
 */
package com.lorrolor.scg.util;

import retrofit2.Response;

public class StatusHelper {

    // 2xx 응답이면 성공
    public static boolean isSuccess(Response<?> response) {
        return response.isSuccessful();
    }
}
