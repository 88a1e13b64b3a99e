/*
 * Dagger qualifier, kept at runtime, that sets Local bindings apart.
 */
package com.zenvitec.dagger.base.qualifier

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Local
