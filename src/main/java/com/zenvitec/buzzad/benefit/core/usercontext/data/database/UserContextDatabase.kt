/*
 * Reactive storage contract for a single user context, with save, load and clear each returned as
 * a deferred RxJava result.
 */
package com.zenvitec.buzzad.benefit.core.usercontext.data.database

import com.zenvitec.buzzad.benefit.core.usercontext.data.model.UserContext

import io.reactivex.Completable
import io.reactivex.Single

interface UserContextDatabase {

    fun saveUserContext(userContext: UserContext): Completable

    fun loadUserContext(): Single<UserContext>
    fun clear(): Completable
}
