/*
 * Contract for firing a request at a given event URL.
 */
package com.zenvitec.buzzad.benefit.core.ad.data.source

interface EventUrlDataSource {
    fun request(url: String)
}
