/*
 * Keeps one user context as a JSON string under a fixed key in SharedPreferences, and wraps each
 * operation in an RxJava source so the work runs only on subscription. Loading parses the stored
 * string and signals DatabaseNotFoundError when nothing usable comes back, while saving and
 * clearing write through apply() and then complete.
 */
package com.zenvitec.buzzad.benefit.core.usercontext.data.database

import android.content.SharedPreferences

import com.zenvitec.buzzad.benefit.core.usercontext.data.model.UserContext
import com.google.gson.Gson

import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter

class UserContextSharedPreferenceDatabase(private val sharedPreferences: SharedPreferences) : UserContextDatabase {

    override fun saveUserContext(userContext: UserContext): Completable = Completable.create { emitter -> emitSaveUserContext(userContext, emitter) }

    override fun loadUserContext(): Single<UserContext> = Single.create<UserContext> { emitter -> emitLoadUserContext(emitter) }

    override fun clear(): Completable = Completable.create { emitter -> emitClear(emitter) }

    private fun emitLoadUserContext(emitter: SingleEmitter<UserContext>) {
        // A missing key gives null, which Gson turns into a null context, so both absence and a
        // swallowed class error end in the not-found error.
        val userContext = transform(sharedPreferences.getString(KEY_USER_CONTEXT, null))
        if (userContext == null) {
            emitter.tryOnError(DatabaseNotFoundError())
        } else {
            emitter.onSuccess(userContext)
        }
    }

    private fun emitSaveUserContext(userContext: UserContext, emitter: CompletableEmitter) {
        // apply() writes asynchronously, so completion here does not mean the value has reached
        // disk.
        sharedPreferences.edit().putString(KEY_USER_CONTEXT, transform(userContext)).apply()
        emitter.onComplete()
    }

    private fun emitClear(emitter: CompletableEmitter) {
        // clear() on the editor removes every key in this preferences file, not only the user
        // context key.
        sharedPreferences.edit().clear().apply()
        emitter.onComplete()
    }

    /**
     * Returns null instead of throwing only for IncompatibleClassChangeError, and any other
     * exception from Gson still propagates.
     */
    fun transform(userContext: UserContext?): String? = try {
        Gson().toJson(userContext)
    } catch (e: IncompatibleClassChangeError) {
        null
    }

    fun transform(serializedData: String?): UserContext? = try {
        Gson().fromJson(serializedData, UserContext::class.java)
    } catch (e: IncompatibleClassChangeError) {
        null
    }

    companion object {
        private const val KEY_USER_CONTEXT = "user_context"
    }
}
