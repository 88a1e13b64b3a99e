/*
 * Wraps one FeedConfig so callers can get feed fragments from it. The nested Builder has to
 * receive a config before build, and the companion hands out navigators along with one shared
 * default theme.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import com.zenvitec.buzzad.benefit.presentation.navigation.BuzzAdNavigator

/**
 * Entry to the feed screen of one FeedConfig.
 */
class BuzzAdFeed private constructor(private val feedConfig: FeedConfig) {

    /**
     * A new fragment on each call.
     */
    fun getFragment(): FeedFragment = FeedFragment.newInstance(feedConfig)

    class Builder {
        private var feedConfig: FeedConfig? = null

        fun feedConfig(feedConfig: FeedConfig): Builder {
            this.feedConfig = feedConfig
            return this
        }

        fun build(): BuzzAdFeed {
            // Throws IllegalStateException when feedConfig was never set.
            return BuzzAdFeed(checkNotNull(feedConfig) { "feedConfig must be set" })
        }
    }

    companion object {
        /**
         * Made once with the class, so every caller of getDefaultFeedTheme gets this same object.
         */
        private val defaultFeedTheme = BuzzAdFeedTheme()

        @JvmStatic
        fun createFeedNavigator(feedConfig: FeedConfig): BuzzAdNavigator = BuzzAdNavigator(feedConfig)

        @JvmStatic
        fun getDefaultFeedTheme(): BuzzAdFeedTheme = defaultFeedTheme
    }
}
