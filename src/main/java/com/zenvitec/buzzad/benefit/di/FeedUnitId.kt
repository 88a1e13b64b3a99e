package com.zenvitec.buzzad.benefit.di

import javax.inject.Qualifier

/**
 * The unit id of the default feed.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class FeedUnitId
