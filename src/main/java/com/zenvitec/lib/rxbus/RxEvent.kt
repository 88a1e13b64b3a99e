/*
 * Base type that every event passed to RxBus must extend.
 */
package com.zenvitec.lib.rxbus

open class RxEvent
