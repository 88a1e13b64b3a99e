/*
 * Click event names; payload is the string sent for each constant.
 */
package com.zenvitec.buzzad.benefit.core.ad.domain.model

enum class PriorityContentClickEvent(val payload: String) {
    CLICK("click")
}
