/*
 * Bridges the stored user context and the domain model. Reads go through the database, fall back
 * to a default point info on any load error, and are then mapped to domain objects. Updating point
 * info first loads the current context, changes it and saves it back as a stored model, so every
 * write goes through a read.
 */
package com.zenvitec.buzzad.benefit.core.usercontext.data.repository

import com.zenvitec.buzzad.benefit.core.usercontext.data.database.UserContextDatabase
import com.zenvitec.buzzad.benefit.core.usercontext.data.model.PointInfo
import com.zenvitec.buzzad.benefit.core.usercontext.data.model.UserContext
import com.zenvitec.buzzad.benefit.core.usercontext.domain.repository.UserContextRepository

import io.reactivex.Completable
import io.reactivex.Single

import com.zenvitec.buzzad.benefit.core.usercontext.domain.model.PointInfo as DomainPointInfo
import com.zenvitec.buzzad.benefit.core.usercontext.domain.model.UserContext as DomainUserContext

internal class UserContextRepositoryImpl(
    private val database: UserContextDatabase,
    private val defaultPointInfo: PointInfo
) : UserContextRepository {

    /**
     * onErrorReturn sits before map, so any load failure, including DatabaseNotFoundError, becomes
     * the default context instead of reaching the caller.
     */
    override fun getUserContext(): Single<DomainUserContext> = database.loadUserContext()
        .onErrorReturn { fallbackUserContext(it) }
        .map { toDomainUserContext(userContext = it) }

    /**
     * With nothing stored, the default context is loaded and its point info replaced, so the first
     * call still saves a complete context.
     */
    override fun setPointInfo(pointInfo: DomainPointInfo): Completable = getUserContext()
        .flatMapCompletable(pointInfoUpdate(pointInfo))

    override fun clear(): Completable = database.clear()

    /**
     * The error itself is ignored, and every failure maps to the same default.
     */
    private fun fallbackUserContext(error: Throwable) = UserContext(
        pointInfo = defaultPointInfo
    )

    // Updates the loaded user context in place and stores it again.
    private fun pointInfoUpdate(pointInfo: DomainPointInfo) = { userContext: DomainUserContext ->
        userContext.pointInfo = pointInfo
        database.saveUserContext(fromDomainUserContext(domainUserContext = userContext))
    }

    private fun toDomainUserContext(userContext: UserContext): DomainUserContext = DomainUserContext(
        userContext.pointInfo.run { DomainPointInfo(this.name, this.unit) }
    )

    private fun fromDomainUserContext(domainUserContext: DomainUserContext) = UserContext(
        pointInfo = domainUserContext.run { PointInfo(this.pointInfo.name, this.pointInfo.unit) }
    )
}
