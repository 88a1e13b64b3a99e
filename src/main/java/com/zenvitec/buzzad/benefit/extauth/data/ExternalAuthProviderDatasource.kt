/*
 * Contract to fetch the provider list for an optional returnUrl as a Single, and to load, save and
 * reset the current provider, which may be null.
 */
package com.zenvitec.buzzad.benefit.extauth.data

import com.zenvitec.buzzad.benefit.extauth.data.model.ExternalAuthProvider
import io.reactivex.Single

interface ExternalAuthProviderDatasource {
    fun getAuthProviders(returnUrl: String?): Single<List<ExternalAuthProvider>>
    fun loadCurrentAuthProvider(): ExternalAuthProvider?
    fun saveCurrentAuthProvider(provider: ExternalAuthProvider)
    fun resetCurrentAuthProvider()
}
