/*
 * Dagger qualifier marking the Scheduler bound to the Android main thread.
 */
package com.zenvitec.lib.unit

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class MainScheduler
