/*
 * Defines one call that requests a given URL; it returns no value, so callers see no response.
 */
package com.zenvitec.buzzad.benefit.core.ad.domain.repository

interface EventUrlRepository {
    fun request(url: String)
}
