/*
 * Module-internal Dagger qualifier selecting the SessionRemoteDataSource binding of
 * SessionDataSource.
 */
package com.zenvitec.lib.session

import javax.inject.Qualifier

@Qualifier
@Retention
internal annotation class RemoteDataSource
