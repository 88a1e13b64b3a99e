package com.zenvitec.buzzad.benefit.extauth.data.network

import com.zenvitec.buzzad.benefit.extauth.data.model.GetAccountAuthorizationStateResponse
import com.zenvitec.buzzad.benefit.extauth.data.model.GetAccountResponse
import com.zenvitec.buzzad.benefit.extauth.data.model.GetAuthProvidersResponse

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Retrofit service. Paths start with "/", so they resolve against the host root of the base URL,
 * not its path. A null query value, such as returnUrl, is left out of the request.
 */
interface ExternalAuthHttpClient {

    /**
     * Get the authenticated account.
     *
     * @return [GetAccountResponse]
     */
    @GET("/api/authenticate")
    fun getAccount(
    ): Single<GetAccountResponse>

    /**
     * Get account authorization state.
     *
     * @param authProviderKey the authentication provider to check
     * @return [GetAccountAuthorizationStateResponse]
     */
    @GET("/api/authenticated")
    fun getAccountAuthorizationState(
        @Query("auth_provider_key") authProviderKey: String
    ): Single<GetAccountAuthorizationStateResponse>

    /**
     * Get auth providers available.
     *
     * @param returnUrl base url to return to once authorization has occurred
     * @return [GetAuthProvidersResponse]
     */
    @GET("/api/auth_providers")
    fun getAuthProviders(
        @Query("return_url") returnUrl: String?
    ): Single<GetAuthProvidersResponse>
}
