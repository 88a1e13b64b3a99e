package com.zenvitec.buzzad.benefit.anonymous

import com.zenvitec.buzzad.benefit.anonymous.impl.DefaultAnonymousRepository

/**
 * Tells whether the current user is anonymous, as the repository reports it.
 */
class IsAnonymousUsecase(private val repository: DefaultAnonymousRepository) {
    fun execute(): Boolean = repository.isAnonymous()
}
