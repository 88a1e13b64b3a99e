/*
 * Wraps the repository's clear so callers depend on a single-purpose use case, and adds no logic
 * of its own.
 */
package com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase

import com.zenvitec.buzzad.benefit.core.usercontext.domain.repository.UserContextRepository
import io.reactivex.Completable

class ClearUserContextUsecase(private val repository: UserContextRepository) {
    fun execute(): Completable {
        return repository.clear()
    }
}
