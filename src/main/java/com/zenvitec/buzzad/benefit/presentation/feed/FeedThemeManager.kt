/*
 * Keeps one theme per unit id in a single shared map; get falls back to BuzzAdFeed's default feed
 * theme when no theme was set, and @JvmStatic lets Java call the methods as statics.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import kotlin.jvm.JvmStatic

object FeedThemeManager {

    private val themes = mutableMapOf<String, BuzzAdFeedTheme>()

    @JvmStatic
    fun clear() {
        themes.clear()
    }

    @JvmStatic
    fun get(unitId: String): BuzzAdFeedTheme {
        return themes[unitId] ?: run {
            BuzzAdFeed.getDefaultFeedTheme()
        }
    }

    @JvmStatic
    fun remove(unitId: String) {
        themes.remove(unitId)
    }

    @JvmStatic
    fun set(unitId: String, theme: BuzzAdFeedTheme) {
        themes[unitId] = theme
    }
}
