package com.zenvitec.buzzad.benefit.event

import com.zenvitec.lib.rxbus.RxEvent

/**
 * Published after SessionReadyEvent whenever a new session has been stored.
 */
class SessionChangedEvent : RxEvent()
