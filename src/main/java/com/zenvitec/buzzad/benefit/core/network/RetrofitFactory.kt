/*
 * Builds Retrofit instances whose OkHttp clients share one dispatcher, so a single call can cancel
 * every request they have in flight. In the default chain, each request first passes a heap check.
 * It then gets headers from BuzzAdBenefitBase's core, with or without the auth token as its marker
 * header asks. Finally, its response code is checked so that 4xx and 5xx answers surface as an
 * ApiException with a matching ErrorType. The scalar converter decodes bodies first and Gson
 * handles the rest, and calls can be returned as RxJava 2 types.
 */
package com.zenvitec.buzzad.benefit.core.network

import android.content.Context
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.models.LowMemoryException
import com.zenvitec.lib.BuzzLog
import okhttp3.Cache
import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.brotli.BrotliInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.io.File
import java.util.concurrent.TimeUnit

object RetrofitFactory {
    const val TAG: String = "RetrofitFactory"

    const val CONTENT_TYPE: String = "Content-Type"
    const val TYPE_JSON: String = "application/json"
    const val TYPE_WEBP: String = "image/webp"

    /**
     * Marker header set on service methods. Only the exact value NEGATIVE turns the auth token
     * off, and the marker is removed before sending.
     */
    const val AUTH_TOKEN_REQUIRED: String = "isAuthTokenRequired"
    const val NEGATIVE: String = "false"

    /**
     * One Dispatcher shared by every client built here, which is what lets cancelAllRequests reach
     * calls made through any of them.
     */
    private val dispatcher = Dispatcher()

    fun cancelAllRequests() {
        BuzzLog.d(TAG, "cancelAllRequests")
        dispatcher.cancelAll()
    }

    fun create(context: Context, baseUrl: String): Retrofit {
        // Application interceptors run in list order. The memory check fails before any header
        // work or network I/O, and Brotli sits inside validation, closest to the network.
        val interceptorList = listOf(memoryInterceptor(), validationInterceptor(), brotliInterceptor())
        return create(context, baseUrl, interceptorList)
    }

    /**
     * A caller that passes its own list gets none of the default interceptors, including the
     * header and status handling.
     */
    fun create(context: Context, baseUrl: String, interceptorList: List<Interceptor>): Retrofit {
        return buildRetrofit(context, baseUrl, interceptorList)
    }

    private fun buildRetrofit(context: Context, baseUrl: String, interceptorList: List<Interceptor>): Retrofit {
        val clientBuilder = OkHttpClient.Builder().also {
            interceptorList.forEach { interceptor ->
                it.addInterceptor(interceptor)
            }
        }

        val cacheDirectory = File(context.cacheDir, "benefit")
        // 5 * 1024 * 1024 = 5,242,880 bytes of disk cache under cacheDir/benefit.
        val maxCacheSize = 5 * 1024 * 1024 // 5 MB

        val okHttpClient = clientBuilder
            .cache(Cache(cacheDirectory, maxCacheSize.toLong()))
            .dispatcher(dispatcher)
            .connectionPool(
                ConnectionPool(
                    5,
                    60,
                    TimeUnit.SECONDS
                )
            )
            .connectTimeout(5000, TimeUnit.MILLISECONDS)
            .retryOnConnectionFailure(false)
            .build()

        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    private fun memoryInterceptor(): Interceptor {
        return Interceptor { checkMemory(it) }
    }

    private fun validationInterceptor(): Interceptor {
        return Interceptor { validateResponse(it) }
    }

    private fun brotliInterceptor(): Interceptor {
        return BrotliInterceptor
    }

    private val availableMemory: Long
        get() {
            val runtime = Runtime.getRuntime()
            // Headroom is the max heap minus the heap in use. For example, max 256 MB, total 100
            // MB and free 20 MB give 80 MB used and 176 MB available.
            val usedMemory = (runtime.totalMemory() - runtime.freeMemory())
            val maxMemory = runtime.maxMemory()
            return maxMemory - usedMemory
        }

    private fun hasEnoughMemory(): Boolean {
        // The threshold is 2 MB (2,097,152 bytes), and exactly 2 MB still counts as enough.
        if (availableMemory < (1 * 1024 * 1024) * 2) {
            BuzzLog.w(TAG, "Can not request. Not enough memory")
            return false
        }
        return true
    }

    private fun checkMemory(chain: Interceptor.Chain): Response {
        if (!hasEnoughMemory()) {
            // Thrown inside the interceptor chain, so the call fails before anything is sent.
            throw LowMemoryException("Can not request. Not enough memory")
        }
        return chain.proceed(chain.request())
    }

    private fun validateResponse(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val response = chain.proceed(withHeaders(original))
        val code = response.code
        // The body is closed before throwing so the connection is released, and any code outside
        // 400..599 is returned as is. For example, 404 gives INVALID_PARAMETERS and 503 gives
        // SERVER_ERROR.
        if (code in 400..599) response.close()
        when {
            code in 500..599 -> throw ApiException(ApiException.ErrorType.SERVER_ERROR)
            code in 400..499 -> throw ApiException(ApiException.ErrorType.INVALID_PARAMETERS)
        }
        return response
    }

    private fun withHeaders(original: Request): Request {
        val requestBuilder = original.newBuilder()
        applyAuthHeaders(original, requestBuilder)
        copyMethod(original, requestBuilder)
        return requestBuilder.build()
    }

    // A request opts out of the auth token with the "isAuthTokenRequired: false" header.
    private fun requiresAuthToken(original: Request): Boolean {
        // header() is null when the marker is absent, so such a request still gets the auth token.
        val authTokenRequired = original.header(AUTH_TOKEN_REQUIRED)
        return authTokenRequired != NEGATIVE
    }

    private fun applyAuthHeaders(original: Request, requestBuilder: Request.Builder) {
        addHeaders(requestHeaders(requiresAuthToken(original)), requestBuilder)
        // addHeader appends, so a header already on the request keeps its old value alongside the
        // new one.
        requestBuilder.removeHeader(AUTH_TOKEN_REQUIRED)
    }

    private fun requestHeaders(authTokenRequired: Boolean): Map<String, String> {
        return if (authTokenRequired) {
            BuzzAdBenefitBase.getInstance().core.requestHeaderWithAuthToken
        } else {
            BuzzAdBenefitBase.getInstance().core.requestHeader
        }
    }

    private fun addHeaders(headerMap: Map<String, String>, requestBuilder: Request.Builder) {
        val keys = headerMap.keys
        for (key in keys) {
            headerMap[key]?.let {
                requestBuilder.addHeader(key, it)
            }
        }
    }

    private fun copyMethod(original: Request, requestBuilder: Request.Builder) {
        requestBuilder.method(original.method, original.body)
    }
}
