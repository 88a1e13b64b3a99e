/*
 * Passes the repository's Single<UserContext> straight through without caching, mapping or error
 * handling, so its results and failures are entirely the repository's.
 */
package com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase

import com.zenvitec.buzzad.benefit.core.usercontext.domain.model.UserContext
import com.zenvitec.buzzad.benefit.core.usercontext.domain.repository.UserContextRepository
import io.reactivex.Single

class GetUserContextUsecase(private val repository: UserContextRepository) {
    fun execute(): Single<UserContext> {
        return repository.getUserContext()
    }
}
