package com.zenvitec.buzzad.benefit.base.internal.bi_event

/**
 * The analytics session that events and ad URLs are tagged with.
 */
interface BiSessionProvider {
    val biSessionId: String
}
