/*
 * Contract to read, increment and reset an ad click count held as a Long.
 */
package com.zenvitec.buzzad.benefit.extauth.data

interface ExternalAuthAdClickCountDatasource {
    fun loadAdClickCount(): Long
    fun incrementAdClickCount()
    fun resetAdClickCount()
}
