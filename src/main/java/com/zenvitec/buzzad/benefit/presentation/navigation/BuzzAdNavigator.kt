package com.zenvitec.buzzad.benefit.presentation.navigation

import android.content.Context
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler

/**
 * Opens the feed of one config, after the login check that FeedHandler runs.
 */
class BuzzAdNavigator(private val feedConfig: FeedConfig) {
    private var entryPoint = EntryPoint(EntryPoint.Type.DEFAULT, feedConfig.unitId)

    fun setEntryPoint(entryPoint: EntryPoint) {
        this.entryPoint = entryPoint
    }

    fun open(context: Context) {
        FeedHandler(feedConfig, false).startFeedActivity(context, entryPoint, null)
    }
}
