/*
 * Contract for user-context storage as Rx types, where writes complete without a value and reads
 * emit one UserContext.
 */
package com.zenvitec.buzzad.benefit.core.usercontext.domain.repository

import com.zenvitec.buzzad.benefit.core.usercontext.domain.model.PointInfo
import com.zenvitec.buzzad.benefit.core.usercontext.domain.model.UserContext
import io.reactivex.Completable
import io.reactivex.Single

interface UserContextRepository {
    fun setPointInfo(pointInfo: PointInfo): Completable

    fun clear(): Completable

    fun getUserContext(): Single<UserContext>
}
