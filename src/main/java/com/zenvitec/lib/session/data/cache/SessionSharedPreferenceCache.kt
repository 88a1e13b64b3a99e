/*
 * Persists a session in SharedPreferences and reads it back as Rx types. storeSession writes both
 * ids with the current time, loadSession fails when either id is missing or that time is more than
 * a day old, and invalidateSession removes all three keys. Nothing runs until the returned
 * Completable or Single is subscribed.
 */
package com.zenvitec.lib.session.data.cache

import android.content.SharedPreferences
import com.zenvitec.lib.session.domain.model.ErrorType
import com.zenvitec.lib.session.domain.model.Session
import com.zenvitec.lib.session.domain.model.SessionError
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import javax.inject.Inject

/**
 * Session shared preference cache
 */
internal class SessionSharedPreferenceCache @Inject constructor(
    private val sharedPreferences: SharedPreferences) : SessionCache {

    override fun storeSession(session: Session): Completable {
        // apply() writes to disk asynchronously, so completion means the in-memory preferences are
        // updated, not that the file write finished.
        return Completable.create { emitter ->
            sharedPreferences.edit()
                    .putString(PREF_KEY_SESSION_ID, session.sessionId)
                    .putString(PREF_KEY_DEVICE_ID, session.deviceId)
                    .putLong(PREF_KEY_SESSION_ID_LAST_UPDATE_TIME, System.currentTimeMillis())
                    .apply()
            emitter.onComplete()
        }
    }

    override fun loadSession(): Single<Session> {
        return Single.create { emitter: SingleEmitter<Session> ->
            val sessionId = sharedPreferences.getString(PREF_KEY_SESSION_ID, null)
            val deviceId = sharedPreferences.getString(PREF_KEY_DEVICE_ID, null)
            // A missing or empty id is reported as EMPTY_RESPONSE; tryOnError skips the global
            // error handler if the subscriber already disposed.
            if (sessionId.isNullOrEmpty() || deviceId.isNullOrEmpty()) {
                emitter.tryOnError(SessionError(ErrorType.EMPTY_RESPONSE))
                return@create
            }

            // An expired timestamp gives INVALID_SESSION even though both ids exist; the stored
            // keys stay in place.
            if (needUpdateSessionId()) {
                emitter.tryOnError(SessionError(ErrorType.INVALID_SESSION))
                return@create
            }

            // The third argument is always false, as no value for it is stored.
            emitter.onSuccess(Session(sessionId, deviceId, DEFAULT_IS_NEW_USER_FROM_CACHE))
        }
    }

    override fun invalidateSession(): Completable {
        return Completable.create { emitter ->
            sharedPreferences.edit()
                    .remove(PREF_KEY_SESSION_ID)
                    .remove(PREF_KEY_DEVICE_ID)
                    .remove(PREF_KEY_SESSION_ID_LAST_UPDATE_TIME)
                    .apply()
            emitter.onComplete()
        }
    }

    private fun needUpdateSessionId(): Boolean {
        // With no stored timestamp the default 0 makes the age huge, so this returns true; stored
        // at 1,000 and read at 86,401,001, the age 86,400,001 is just over PERIOD (86,400,000 ms).
        return System.currentTimeMillis() - sharedPreferences
            .getLong(PREF_KEY_SESSION_ID_LAST_UPDATE_TIME, 0) > PERIOD
    }

    companion object {
        private const val PERIOD = (24 * 60 * 60 * 1000).toLong()
        private const val PREF_KEY_SESSION_ID = "session_id"
        private const val PREF_KEY_DEVICE_ID = "device_id"
        private const val PREF_KEY_SESSION_ID_LAST_UPDATE_TIME = "session_id_last_update_time"
        private const val DEFAULT_IS_NEW_USER_FROM_CACHE = false
    }
}
