/*
 * Keeps one account id string in the injected DataStore under a single fixed key. Save overwrites
 * any earlier id, reset deletes it, and load returns null until a save has happened and again
 * after a reset.
 */
package com.zenvitec.buzzad.benefit.extauth.data.source.local

import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthAccountIdDatasource

import javax.inject.Inject

internal class ExternalAuthAccountIdLocalDatasource @Inject constructor(
    private val dataStore: DataStore
) : ExternalAuthAccountIdDatasource {
    companion object {
        private const val KEY_ACCOUNT_ID = "com.zenvitec.buzzad.benefit.extauth.data.source.local.KEY_ACCOUNT_ID"
    }

    override fun loadAccountId(): String? {
        return dataStore.get(KEY_ACCOUNT_ID, String::class.java)
    }

    override fun resetAccountId() {
        dataStore.delete(KEY_ACCOUNT_ID)
    }

    override fun saveAccountId(accountId: String) {
        dataStore.set(KEY_ACCOUNT_ID, accountId)
    }
}
