package com.zenvitec.buzzad.benefit.event

import com.zenvitec.lib.rxbus.RxEvent

/**
 * Published once a session request has succeeded.
 */
class SessionReadyEvent : RxEvent()
