/*
 * Builds a Retrofit instance for a base URL. Its OkHttp client adds the given headers to every
 * request and then applies OkHttp's BrotliInterceptor. Response bodies are converted with Gson.
 */
package com.zenvitec.bi.internal

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.brotli.BrotliInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object RetrofitHelper {
    fun getRetrofit(url: String, headerMap: Map<String, String>): Retrofit {
        // Application interceptors run in the order they are added, so the custom headers are
        // already on the request when the Brotli interceptor sees it.
        val client = OkHttpClient.Builder()
            .addInterceptor(headerInterceptor(headerMap))
            .addInterceptor(brotliInterceptor()) // add brotli compression
            .build()
        return Retrofit.Builder()
            .baseUrl(url)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    private fun headerInterceptor(headerMap: Map<String, String>): Interceptor {
        return Interceptor { chain ->
            val requestBuilder: Request.Builder = chain.request().newBuilder()
            for (key in headerMap.keys) {
                headerMap[key]?.let {
                    // addHeader appends rather than replaces, so a header already on the request
                    // is kept alongside the new value.
                    requestBuilder.addHeader(key, it)
                }
            }
            chain.proceed(requestBuilder.build())
        }
    }

    private fun brotliInterceptor(): Interceptor {
        return BrotliInterceptor
    }
}
