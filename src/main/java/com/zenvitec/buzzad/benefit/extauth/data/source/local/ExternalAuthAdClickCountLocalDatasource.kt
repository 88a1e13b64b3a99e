/*
 * Persists a running ad click count in the DataStore, and a missing entry always reads as zero.
 */
package com.zenvitec.buzzad.benefit.extauth.data.source.local

import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthAdClickCountDatasource

import javax.inject.Inject

internal class ExternalAuthAdClickCountLocalDatasource @Inject constructor(
    private val dataStore: DataStore
) : ExternalAuthAdClickCountDatasource {
    companion object {
        private const val KEY_AD_CLICK_COUNT = "com.zenvitec.buzzad.benefit.extauth.data.source.local.AD_CLICK_COUNT"
    }

    /**
     * Reads the current count, then writes it plus one. With nothing stored, load gives 0, so the
     * first call stores 1; after a reset, counting starts again from 1.
     */
    override fun incrementAdClickCount() {
        dataStore.set(KEY_AD_CLICK_COUNT, loadAdClickCount() + 1L)
    }

    override fun loadAdClickCount(): Long {
        return dataStore.get(KEY_AD_CLICK_COUNT, Long::class.java) ?: 0L
    }

    override fun resetAdClickCount() {
        dataStore.delete(KEY_AD_CLICK_COUNT)
    }
}
