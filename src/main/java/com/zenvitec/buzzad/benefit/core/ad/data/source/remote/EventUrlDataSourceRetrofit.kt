/*
 * Fires a request for an event URL and forgets it: the caller gets nothing back, and a failure is
 * only logged with its URL. Nothing is retried.
 */
package com.zenvitec.buzzad.benefit.core.ad.data.source.remote

import com.zenvitec.buzzad.benefit.core.ad.data.source.EventUrlDataSource
import com.zenvitec.buzzad.benefit.core.network.CampaignEventServiceApi
import com.zenvitec.lib.BuzzLog
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EventUrlDataSourceRetrofit @Inject constructor(private val api: CampaignEventServiceApi) : EventUrlDataSource {
    /**
     * Enqueued on OkHttp's own threads; the outcome is only logged.
     */
    override fun request(url: String) {
        api.requestEventUrl(url).enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                // isSuccessful means a 2xx status, so a 404, for example, logs the code 404 and
                // the URL.
                if (!response.isSuccessful) {
                    BuzzLog.w(TAG, "Event url failed: ${response.code()} $url")
                }
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                BuzzLog.w(TAG, "Event url failed: $url", t)
            }
        })
    }

    companion object {
        private const val TAG = "EventUrlDataSource"
    }
}
