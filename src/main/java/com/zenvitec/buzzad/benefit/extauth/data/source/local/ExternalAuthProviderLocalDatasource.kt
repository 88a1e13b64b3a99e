/*
 * Stores the current external auth provider in the DataStore as a Gson JSON string and parses it
 * back on load, returning null when nothing is stored. Each load first converts an older plain
 * provider key into that JSON form. Listing providers is not served here and throws
 * UnsupportedOperationException, so that request must go to the remote datasource.
 */
package com.zenvitec.buzzad.benefit.extauth.data.source.local

import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthProviderDatasource
import com.zenvitec.buzzad.benefit.extauth.data.model.ExternalAuthProvider
import com.google.gson.Gson

import io.reactivex.Single

import javax.inject.Inject

internal class ExternalAuthProviderLocalDatasource @Inject constructor(
        private val dataStore: DataStore) : ExternalAuthProviderDatasource {
    companion object {
        private const val KEY_PROVIDER = "com.zenvitec.buzzad.benefit.extauth.data.source.local.KEY_PROVIDER"
        private const val KEY_AUTH_PROVIDER = "com.zenvitec.buzzad.benefit.extauth.data.source.local.KEY_AUTH_PROVIDER"
    }

    private fun loadProviderKey(): String? {
        return dataStore.get(KEY_PROVIDER, String::class.java)
    }

    /**
     * Runs on every load, and only the one matching literal key value is converted, into a
     * provider built from fixed values that overwrites any stored provider JSON. Other legacy
     * values are left as they are. Saving before deleting the legacy key means an interrupted run
     * leaves the key for the next load to retry, and the delete stops repeat conversion.
     */
    private fun migrateLegacyProvider() {
        val providerKey = loadProviderKey()
        if (providerKey == "naverpay") {
            val provider = ExternalAuthProvider(
                    "naverpay",
                    "네이버페이",
                    "네이버페이 포인트",
                    "원",
                    "",
                    "https://static.example/prod/naverpay-v210407.png")
            saveCurrentAuthProvider(provider)
            resetProviderKey()
        }
    }

    private fun resetProviderKey() {
        dataStore.delete(KEY_PROVIDER)
    }

    override fun getAuthProviders(returnUrl: String?): Single<List<ExternalAuthProvider>> {
        throw UnsupportedOperationException()
    }

    override fun loadCurrentAuthProvider(): ExternalAuthProvider? {
        migrateLegacyProvider()

        val providerJson: String? = dataStore.get(KEY_AUTH_PROVIDER, String::class.java)
        return providerJson?.let {
            Gson().fromJson(providerJson, ExternalAuthProvider::class.java)
        }
    }

    override fun resetCurrentAuthProvider() {
        dataStore.delete(KEY_AUTH_PROVIDER)
    }

    override fun saveCurrentAuthProvider(provider: ExternalAuthProvider) {
        dataStore.set(KEY_AUTH_PROVIDER, Gson().toJson(provider))
    }
}
