/*
 * Converts between the domain provider model and the data model. The provider list comes from the
 * remote datasource and the current provider from the local one. Lists are converted inside the
 * Single, so conversion runs only on subscription. Saving converts domain to data and loading
 * converts back. Both converters copy the same six fields by name, so a field added to either
 * model must be added to both converters or it is lost on a save-and-load round trip.
 */
package com.zenvitec.buzzad.benefit.extauth.data.repository

import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthProviderDatasource
import com.zenvitec.buzzad.benefit.extauth.data.model.ExternalAuthProvider as ExternalAuthProviderDataModel
import com.zenvitec.buzzad.benefit.extauth.domain.model.ExternalAuthProvider
import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthProviderRepository
import com.zenvitec.dagger.base.qualifier.Local
import com.zenvitec.dagger.base.qualifier.Remote

import io.reactivex.Single

import javax.inject.Inject

/**
 * Both parameters have the same type, so the Remote and Local qualifiers alone decide which
 * binding each one receives.
 */
internal class ExternalAuthProviderRepositoryImpl @Inject constructor(
    @Remote private val remoteDatasource: ExternalAuthProviderDatasource,
    @Local private val localDatasource: ExternalAuthProviderDatasource
) : ExternalAuthProviderRepository {

    override fun getAuthProviders(returnUrl: String?): Single<List<ExternalAuthProvider>> {
        return transformProviders(remoteDatasource.getAuthProviders(returnUrl))
    }

    /**
     * A null from local storage stays null and is not converted.
     */
    override fun loadCurrentAuthProvider(): ExternalAuthProvider? =
        localDatasource.loadCurrentAuthProvider()?.let(::toDomainProvider)

    override fun resetCurrentAuthProvider() {
        localDatasource.resetCurrentAuthProvider()
    }

    override fun saveCurrentAuthProvider(authProvider: ExternalAuthProvider) {
        localDatasource.saveCurrentAuthProvider(toDataProvider(authProvider))
    }

    private fun transformProviders(authProviders: Single<List<ExternalAuthProviderDataModel>>):
        Single<List<ExternalAuthProvider>> {
        return authProviders.map(::toDomainProviders)
    }

    private fun toDataProvider(authProvider: ExternalAuthProvider): ExternalAuthProviderDataModel =
        authProvider.run {
            ExternalAuthProviderDataModel(
                id = id,
                name = name,
                pointName = pointName,
                pointUnit = pointUnit,
                landingUrl = landingUrl,
                iconUrl = iconUrl
            )
        }

    private fun toDomainProvider(authProvider: ExternalAuthProviderDataModel): ExternalAuthProvider =
        authProvider.run {
            ExternalAuthProvider(
                id = id,
                name = name,
                pointName = pointName,
                pointUnit = pointUnit,
                landingUrl = landingUrl,
                iconUrl = iconUrl
            )
        }

    private fun toDomainProviders(authProviders: List<ExternalAuthProviderDataModel>):
        List<ExternalAuthProvider> =
        authProviders.map(::toDomainProvider)
}
