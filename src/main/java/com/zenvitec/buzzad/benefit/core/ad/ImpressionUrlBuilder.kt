/*
 * Fills a session-id placeholder in an impression URL with the URL-encoded BI session id. Set the
 * provider on Builder, then call build.
 */
package com.zenvitec.buzzad.benefit.core.ad

import com.zenvitec.buzzad.benefit.base.internal.bi_event.BiSessionProvider
import com.zenvitec.lib.BuzzLog
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class ImpressionUrlBuilder {
    class Builder(val url: String) {
        private var biSessionProvider: BiSessionProvider? = null

        fun biSessionProvider(biSessionProvider: BiSessionProvider?): Builder {
            this.biSessionProvider = biSessionProvider
            return this
        }

        /**
         * Returns defaultValue when url is null or encoding throws, so a failed encode leaves the
         * placeholder text in place.
         */
        private fun encodeUrl(url: String?, defaultValue: String): String {
            var encodedUrl = defaultValue

            try {
                url?.apply {
                    encodedUrl = URLEncoder.encode(this, "utf-8")
                }
            } catch (e: UnsupportedEncodingException) {
                BuzzLog.e(TAG, "Failed to encode url $url", e)
            }

            return encodedUrl
        }

        /**
         * replace with url encoded params.
         */
        fun build(): String {
            val sessionId = biSessionProvider?.biSessionId

            return if (sessionId.isNullOrEmpty()) {
                url
            } else {
                // The replacement ignores case and covers every occurrence; for example, session
                // id "a b" turns "?sid=__session_id__" into "?sid=a+b". With no provider or an
                // empty id, the URL comes back untouched.
                url.replace(KEY_SESSION_ID, encodeUrl(biSessionProvider?.biSessionId, KEY_SESSION_ID), true)
            }
        }
    }

    companion object {
        const val KEY_SESSION_ID = "__session_id__"

        const val TAG = "ImpressionUrlBuilder"
    }
}
