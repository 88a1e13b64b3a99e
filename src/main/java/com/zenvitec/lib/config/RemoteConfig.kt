package com.zenvitec.lib.config

import android.content.Context
import com.zenvitec.lib.endpoint.ServerDomain
import com.zenvitec.lib.endpoint.ServerUrlSettings
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.io.IOException

/**
 * Key/value settings that the server keeps for an app (and unit). update() fetches them, and the
 * last fetched values are kept on the device; a key that was never fetched reads as the given
 * default.
 */
class RemoteConfig(context: Context, private val configParams: ConfigParams) {
    private val preferences = context.getSharedPreferences(
        "com.zenvitec.lib.config.${configParams.appId}.${configParams.unitId ?: ""}",
        Context.MODE_PRIVATE,
    )

    /**
     * Fails when the server cannot be reached or answers an error; the kept values stay as they
     * were.
     */
    fun update(): Completable {
        return Completable.fromAction {
            val url = ServerUrlSettings.get(ServerDomain.BASE, "/api/v3/configs").url.toHttpUrl()
                .newBuilder()
                .addQueryParameter("app_id", configParams.appId)
                .apply {
                    configParams.unitId?.let { addQueryParameter("unit_id", it) }
                    configParams.ifa?.let { addQueryParameter("ifa", it) }
                    configParams.sdkName?.let { addQueryParameter("sdk_name", it) }
                    configParams.sdkVersion?.let { addQueryParameter("sdk_version", it) }
                    configParams.sdkVersionCode?.let { addQueryParameter("sdk_version_code", it.toString()) }
                }
                .build()
            val request = Request.Builder().url(url)
                .apply { configParams.authToken?.let { header("Authorization", "Bearer $it") } }
                .build()
            httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    throw IOException("Remote config request failed: ${response.code}")
                }
                val configs = JSONObject(response.body!!.string()).getJSONObject("result")
                val editor = preferences.edit().clear()
                for (key in configs.keys()) {
                    editor.putString(key, configs.get(key).toString())
                }
                editor.apply()
            }
        }.subscribeOn(Schedulers.io())
    }

    fun getString(key: String, defaultValue: String): String {
        return preferences.getString(key, null) ?: defaultValue
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return preferences.getString(key, null)?.toBoolean() ?: defaultValue
    }

    companion object {
        private val httpClient = OkHttpClient()
    }
}
