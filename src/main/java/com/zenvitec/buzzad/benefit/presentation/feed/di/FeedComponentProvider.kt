/*
 * Declares how callers get a feed component, either from a unit id or from a whole FeedConfig, and
 * how they look up the last one.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.di

import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig

internal interface FeedComponentProvider {
    fun getFeedComponent(unitId: String): FeedComponent

    fun getFeedComponent(feedConfig: FeedConfig): FeedComponent

    fun getLastFeedComponent(unitId: String): FeedComponent?
}
