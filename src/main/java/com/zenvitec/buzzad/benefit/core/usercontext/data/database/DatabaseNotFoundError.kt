/*
 * Error emitted when no user context can be read back from storage.
 */
package com.zenvitec.buzzad.benefit.core.usercontext.data.database

internal class DatabaseNotFoundError : Exception()
