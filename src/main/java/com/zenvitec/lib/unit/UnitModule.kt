/*
 * Dagger module supplying the RxJava schedulers, a mutable map of units keyed by string, and
 * bindings from the repository, cache and data-source interfaces to their implementations. The
 * @Binds methods sit in a nested abstract module because they must be abstract, and the includes
 * entry pulls them in whenever this module is used.
 */
package com.zenvitec.lib.unit

import com.zenvitec.lib.unit.data.UnitDataSource
import com.zenvitec.lib.unit.data.UnitLocalDataSource
import com.zenvitec.lib.unit.data.UnitRepositoryImpl
import com.zenvitec.lib.unit.data.cache.MemoryCache
import com.zenvitec.lib.unit.data.cache.UnitCache
import com.zenvitec.lib.unit.domain.model.Unit
import com.zenvitec.lib.unit.domain.model.settings.Settings
import com.zenvitec.lib.unit.domain.repository.UnitRepository

import dagger.Binds
import dagger.Module
import dagger.Provides

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@Module(
    includes = [UnitModule.UnitBindModule::class]
)
class UnitModule {
    /**
     * The qualifiers let two Scheduler bindings coexist without a duplicate-binding error.
     */
    @IOScheduler
    @Provides
    fun provideIoScheduler(): Scheduler =
            Schedulers.io()

    @MainScheduler
    @Provides
    fun provideMainScheduler(): Scheduler =
            AndroidSchedulers.mainThread()

    /**
     * Unscoped, so each injection point gets its own new, empty LinkedHashMap.
     */
    @Provides
    fun provideMutableMap(): MutableMap<String, Unit<out Settings>> {
        return LinkedHashMap()
    }

    @Module
    abstract class UnitBindModule {
        @Binds
        abstract fun bindsUnitRepository(unitRepositoryImpl: UnitRepositoryImpl): UnitRepository

        @Binds
        abstract fun bindsUnitCache(unitMemoryCache: MemoryCache): UnitCache

        @Binds
        abstract fun bindsUnitDataSource(unitLocalDataSource: UnitLocalDataSource): UnitDataSource
    }
}
