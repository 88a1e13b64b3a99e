package com.zenvitec.buzzad.benefit.extauth.domain.model

import com.zenvitec.lib.rxbus.RxEvent

/**
 * 연동 뷰 닫힘 이벤트
 */
internal class RxBusEventExternalAuthClosed : RxEvent()
