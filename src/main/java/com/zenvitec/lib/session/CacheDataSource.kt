/*
 * Module-internal Dagger qualifier selecting the SessionCacheDataSource binding of
 * SessionDataSource.
 */
package com.zenvitec.lib.session

import javax.inject.Qualifier

@Qualifier
@Retention
internal annotation class CacheDataSource
