/*
 * Public Dagger qualifier, paired with IOScheduler, for separating same-typed injected bindings.
 */
package com.zenvitec.lib.session

import javax.inject.Qualifier

@Qualifier
@Retention
annotation class MainScheduler
