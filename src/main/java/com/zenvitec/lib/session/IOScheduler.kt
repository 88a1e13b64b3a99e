/*
 * Public Dagger qualifier, retained at runtime, for separating same-typed injected bindings.
 */
package com.zenvitec.lib.session

import javax.inject.Qualifier

@Qualifier
@Retention
annotation class IOScheduler
