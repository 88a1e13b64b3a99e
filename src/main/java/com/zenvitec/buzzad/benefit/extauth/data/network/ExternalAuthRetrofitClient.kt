/*
 * Implements the sign-in service API with Retrofit and OkHttp, and builds the HTTP client lazily
 * on the first call. Every request passes through three interceptors. The first replaces the
 * request headers with the fixed buzz headers and then sets or strips Authorization from the
 * stored session. The second saves any Authorization header the server returns, and the Brotli one
 * decodes compressed bodies. The session handler is the state they share: a token cached from one
 * response is sent on every later request. The base URL is read only when the client is built, so
 * it must be set before the first call.
 */
package com.zenvitec.buzzad.benefit.extauth.data.network

import com.zenvitec.buzzad.benefit.extauth.data.model.ExternalAuthProvider
import com.zenvitec.buzzad.benefit.extauth.data.model.GetAccountAuthorizationStateResponse
import com.zenvitec.buzzad.benefit.extauth.data.model.GetAccountResponse
import com.zenvitec.buzzad.benefit.extauth.data.model.GetAuthProvidersResponse
import com.zenvitec.buzzad.benefit.extauth.data.source.remote.ExternalAuthServiceApi
import com.zenvitec.lib.BuzzLog

import io.reactivex.Single

import okhttp3.Headers
import okhttp3.Headers.Companion.toHeaders
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.brotli.BrotliInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

private const val ExternalAuthLoggerTag = "ExtAuthRetrofitClient"

class ExternalAuthRetrofitClient constructor(
    private val buzzHeaders: Headers,
    private val externalAuthClientSessionHandler: ExternalAuthClientSessionHandler
) : ExternalAuthServiceApi {

    /**
     * Accepts the fixed headers as a plain name-to-value map, so each header name carries exactly
     * one value.
     */
    constructor(
        buzzHeaders: Map<String, String>,
        externalAuthClientSessionHandler: ExternalAuthClientSessionHandler
    ) : this(
        buzzHeaders = buzzHeaders.toHeaders(),
        externalAuthClientSessionHandler = externalAuthClientSessionHandler
    )

    /**
     * The Retrofit instance is created once, on the first API call, and reused after that.
     * Kotlin's default lazy mode synchronizes that first build across threads.
     */
    private val httpClientLazy: Lazy<ExternalAuthHttpClient> = lazy { buildRetrofit().create(
        ExternalAuthHttpClient::class.java
    ) }

    private val httpClient: ExternalAuthHttpClient by httpClientLazy

    private fun buildRetrofit(): Retrofit {
        val builder = OkHttpClient.Builder()
        // Order matters because responses travel back through the interceptors in reverse. The
        // session interceptor therefore reads the response only after Brotli has decoded it.
        builder.addInterceptor(authHeaderInterceptor())
        builder.addInterceptor(sessionInterceptor())
        builder.addInterceptor(brotliInterceptor())
        val client = builder.build()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    private fun authHeaderInterceptor(): Interceptor {
        return Interceptor { this.attachAuthHeader(it) }
    }

    private fun sessionInterceptor(): Interceptor {
        return Interceptor { this.captureSessionToken(it) }
    }

    private fun brotliInterceptor(): Interceptor {
        return BrotliInterceptor
    }

    override fun getAccount(): Single<GetAccountResponse> {
        return httpClient.getAccount()
    }

    override fun getAccountAuthorizationState(authProviderKey: String): Single<GetAccountAuthorizationStateResponse> {
        return httpClient.getAccountAuthorizationState(authProviderKey)
    }

    /**
     * Unwraps the response envelope so that callers receive only the authProviders list.
     */
    override fun getAuthProviders(returnUrl: String?): Single<List<ExternalAuthProvider>> {
        return httpClient.getAuthProviders(returnUrl)
            .map(GetAuthProvidersResponse::authProviders)
    }

    private fun attachAuthHeader(chain: Interceptor.Chain): Response {
        val original: Request = chain.request()
        // The headers call replaces every header of the original request with buzzHeaders.
        // Authorization is then decided below from the session and is never carried over from the
        // original request.
        val builder: Request.Builder = original.newBuilder()
            .headers(buzzHeaders)

        val session = externalAuthClientSessionHandler.load()
        if (session != null) {
            // Overwrite Auth Header with session
            builder.header("Authorization", session)
        } else {
            // Remove auth header if no session exists
            builder.removeHeader("Authorization")
        }
        val request: Request = builder.method(original.method, original.body)
            .build()
        return chain.proceed(request)
    }

    private fun captureSessionToken(chain: Interceptor.Chain): Response {
        // The request must be sent first, because the token can be read only from the response
        // headers.
        val response: Response = chain.proceed(chain.request())
        val session = response.header("Authorization")
        // A response without an Authorization header leaves the cached session unchanged, so an
        // existing token survives.
        if (session != null) {
            BuzzLog.d(ExternalAuthLoggerTag, "ExtAuth Session Token received")
            externalAuthClientSessionHandler.cache(session)
        }
        return response
    }

    companion object {
        /**
         * Host of the sign-in service. A run may point it elsewhere before the first request.
         */
        @JvmField
        var baseUrl = "https://benefit.zenvitec.com/"
    }

    /**
     * Stores the session token that both interceptors share. A null from load means requests go
     * out with no Authorization header, and cache stores whatever token the server returned.
     */
    interface ExternalAuthClientSessionHandler {
        fun load(): String?
        fun cache(session: String)
        fun reset()
    }
}
