/*
 * Fetches a unit's settings over the network, converts the response into a domain unit of the
 * requested settings class, and caches it locally. getUnit reads only that cache and makes no
 * network call. Failed HTTP responses become UnitError values carrying an ErrorType derived from
 * the status code.
 */
package com.zenvitec.lib.unit.data

import com.zenvitec.lib.BuzzLog
import com.zenvitec.lib.apiclient.feature.unit.UnitServiceApi
import com.zenvitec.lib.unit.IOScheduler
import com.zenvitec.lib.unit.data.mapper.ErrorTypeMapper
import com.zenvitec.lib.unit.data.mapper.UnitMapper
import com.zenvitec.lib.unit.domain.model.Unit
import com.zenvitec.lib.unit.domain.model.UnitError
import com.zenvitec.lib.unit.domain.model.settings.Settings
import com.zenvitec.lib.unit.domain.repository.UnitRepository

import io.reactivex.Scheduler
import io.reactivex.Single

import javax.inject.Inject

import kotlin.reflect.KClass

class UnitRepositoryImpl @Inject constructor(
    private val unitServiceApi: UnitServiceApi,
    private val unitLocalDataSource: UnitDataSource,
    @IOScheduler private val scheduler: Scheduler,
    private val unitMapper: UnitMapper,
    private val errorTypeMapper: ErrorTypeMapper
) : UnitRepository {

    /**
     * The unit is stored before it is emitted, so any getUnit call made after the Single succeeds
     * finds the fresh copy.
     */
    override fun <T : Settings> fetchUnit(unitId: String, clazz: KClass<T>): Single<Unit<T>> {
        return unitServiceApi.requestUnitSetting(unitId)
            .subscribeOn(scheduler)
            .flatMap {
                val response = it.body()
                // A success code with a null body also lands in the else branch, where code 200
                // maps to UNKNOWN.
                if (it.isSuccessful && response != null) {
                    // A UnitError thrown by the mappers here surfaces as an error of the returned
                    // Single.
                    val unit = unitMapper.transform(response, clazz) as Unit<T>
                    unitLocalDataSource.putUnit(unit)
                    Single.just(unit)
                } else {
                    val errorType = errorTypeMapper.transform(it.code())
                    BuzzLog.e(TAG, "${errorType.name} (${it.code()})")
                    return@flatMap Single.error<Unit<T>>(UnitError(errorType))
                }
            }
    }

    override fun <T : Settings> getUnit(unitId: String, clazz: KClass<T>): Unit<T>? {
        return unitLocalDataSource.getUnit(unitId) as? Unit<T>
    }

    companion object {
        private const val TAG = "UnitRepository"
    }
}
