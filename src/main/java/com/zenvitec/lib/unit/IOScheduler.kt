/*
 * Dagger qualifier marking the injected Scheduler meant for I/O work.
 */
package com.zenvitec.lib.unit

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class IOScheduler
