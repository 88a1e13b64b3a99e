/*
 * Fetches a session over the network. getSession validates the domain request, maps it to the API
 * request type, builds parameters for it and calls the service. RemoteResponseMapper then turns
 * the HTTP response into either a mapped Session or a SessionError. Invalidation and storage fail
 * with UnsupportedOperationException, so getSession is the only operation this source carries out.
 */
package com.zenvitec.lib.session.data.source

import com.zenvitec.lib.apiclient.feature.session.SessionEntity
import com.zenvitec.lib.apiclient.feature.session.SessionRequest
import com.zenvitec.lib.apiclient.feature.session.SessionServiceApi
import com.zenvitec.lib.apiclient.model.ResponseRaw
import com.zenvitec.lib.paramsbuilder.ParamsBuilder
import com.zenvitec.lib.session.data.mapper.SessionMapper
import com.zenvitec.lib.session.data.mapper.SessionRequestMapper
import com.zenvitec.lib.session.domain.model.ErrorType
import com.zenvitec.lib.session.domain.model.Session
import com.zenvitec.lib.session.domain.model.SessionError
import com.zenvitec.lib.session.domain.model.isValid
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleSource
import java.io.IOException
import javax.inject.Inject
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response

internal class SessionRemoteDataSource @Inject constructor(
    private val sessionServiceApi: SessionServiceApi,
    private val sessionMapper: SessionMapper,
    private val sessionRequestMapper: SessionRequestMapper,
    private val paramsBuilder: ParamsBuilder<SessionRequest>

) : SessionDataSource {

    /**
     * The domain SessionRequest is written fully qualified because the imported SessionRequest is
     * the API client type that paramsBuilder works with.
     */
    override fun getSession(sessionRequest: com.zenvitec.lib.session.domain.model.SessionRequest): Single<Session> {
        // An invalid request fails inside the returned Single rather than throwing, so subscribers
        // receive the SessionError through onError and no network call is made.
        if (!sessionRequest.isValid()) {
            return Single.error<Session>(
                SessionError("Request param is invalid. param: $sessionRequest")
            )
        }

        val request = sessionRequestMapper.transform(sessionRequest)
        return sessionServiceApi.requestSession(paramsBuilder.build(request))
            .flatMap(RemoteResponseMapper())
    }

    override fun invalidateSession(): Completable {
        return Completable.error(UnsupportedOperationException())
    }

    override fun storeSession(session: Session): Completable {
        return Completable.error(UnsupportedOperationException())
    }

    private inner class RemoteResponseMapper() :
        (Response<ResponseRaw<SessionEntity>>) -> SingleSource<out Session> {
        override fun invoke(responseRaw: Response<ResponseRaw<SessionEntity>>): SingleSource<out Session> {
            val sessionEntity = responseRaw.body()?.result

            // A result counts as success only with a successful status and a non-null result. A
            // null or empty sessionKey is reported as EMPTY_RESPONSE rather than mapped.
            return if (responseRaw.isSuccessful && sessionEntity != null) {
                if (!(sessionEntity.sessionKey.isNullOrEmpty())) {
                    Single.just(sessionMapper.transformFrom(sessionEntity))
                } else {
                    Single.error(SessionError(ErrorType.EMPTY_RESPONSE))
                }
            } else if (responseRaw.errorBody() != null) {
                // The "error" string from the JSON error body becomes the message. An unreadable
                // body, non-JSON text or a missing "error" key all collapse to UNKNOWN.
                val error = try {
                    SessionError(
                        JSONObject(responseRaw.errorBody()!!.string()).getString("error")
                    )
                } catch (e: IOException) {
                    SessionError(ErrorType.UNKNOWN)
                } catch (e: JSONException) {
                    SessionError(ErrorType.UNKNOWN)
                } catch (e: IllegalStateException) {
                    SessionError(ErrorType.UNKNOWN)
                } catch (e: NullPointerException) {
                    SessionError(ErrorType.UNKNOWN)
                }
                Single.error(error)
            } else {
                // Reached when there is neither a usable result nor an error body, for example a
                // successful response whose body or result is null.
                Single.error(SessionError(ErrorType.EMPTY_RESPONSE))
            }
        }
    }
}
