/*
 * Feed entry points; payload is the text sent for each constant.
 */
package com.zenvitec.buzzad.benefit.core.ad.domain.model

enum class PriorityContentEntryType(val payload: String) {
    FEED("feed")
}
