package com.zenvitec.buzzad.benefit.pop

import android.content.Context
import com.zenvitec.buzzad.benefit.config.UnitConfig
import com.zenvitec.buzzad.benefit.presentation.Launcher
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig

/**
 * The pop unit: a floating shortcut that opens the feed of [feedConfig].
 */
class PopConfig(
    private val unitId: String,
    val feedConfig: FeedConfig?,
) : UnitConfig {
    override fun getUnitId(): String = unitId

    override fun onInitialized(context: Context) {}

    override fun getLauncher(): Launcher? = feedConfig?.launcher

    companion object {
        /**
         * The same pop for the unit of the given feed.
         */
        fun copyOf(popConfig: PopConfig, context: Context, feedConfig: FeedConfig): PopConfig =
            PopConfig(feedConfig.unitId, feedConfig)
    }
}
