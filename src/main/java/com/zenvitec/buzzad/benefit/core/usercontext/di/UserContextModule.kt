/*
 * Builds the user-context objects by hand, and each provider constructs fresh instances on every
 * call. provideUserContextRepository pairs a new preferences-backed database with a default point
 * info and wraps them in a new repository, and each use-case provider calls it again. The use
 * cases therefore hold separate repository objects, but all of them read and write the same
 * private preferences file. State is shared through that storage rather than through a common
 * instance.
 */
package com.zenvitec.buzzad.benefit.core.usercontext.di

import android.content.Context
import com.zenvitec.buzzad.benefit.base.R
import com.zenvitec.buzzad.benefit.core.usercontext.data.database.UserContextDatabase
import com.zenvitec.buzzad.benefit.core.usercontext.data.database.UserContextSharedPreferenceDatabase
import com.zenvitec.buzzad.benefit.core.usercontext.data.model.PointInfo
import com.zenvitec.buzzad.benefit.core.usercontext.data.repository.UserContextRepositoryImpl
import com.zenvitec.buzzad.benefit.core.usercontext.domain.repository.UserContextRepository
import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.ClearUserContextUsecase
import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.GetUserContextUsecase
import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.SetPointInfoUsecase
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitScope
import javax.inject.Inject

@BuzzAdBenefitScope
class UserContextModule @Inject constructor(private val context: Context) {
    fun provideUserContextDatabase(): UserContextDatabase {
        // The fixed preferences name is what lets separately built databases see the same data,
        // and MODE_PRIVATE limits that file to this app.
        return UserContextSharedPreferenceDatabase(
            context.getSharedPreferences("com.zenvitec.buzzad.benefit.core.usercontext", Context.MODE_PRIVATE)
        )
    }

    /**
     * The name and unit are read from string resources at call time, so they follow the locale
     * that is active when the repository is built.
     */
    fun provideDefaultPointInfo(): PointInfo {
        return PointInfo(
            context.getString(R.string.buzz_base_user_context_default_point_name),
            context.getString(R.string.buzz_base_user_context_default_point_unit)
        )
    }

    fun provideUserContextRepository(): UserContextRepository {
        return UserContextRepositoryImpl(provideUserContextDatabase(), provideDefaultPointInfo())
    }

    fun provideClearUserContextUsecase(): ClearUserContextUsecase {
        return ClearUserContextUsecase(provideUserContextRepository())
    }

    fun provideSetPointInfoUsecase(): SetPointInfoUsecase {
        return SetPointInfoUsecase(provideUserContextRepository())
    }

    fun provideGetPointInfoUsecase(): GetUserContextUsecase {
        return GetUserContextUsecase(provideUserContextRepository())
    }
}
