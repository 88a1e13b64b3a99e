package com.zenvitec.buzzad.benefit.presentation.feed.header

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * An adapter for displaying header view in Feed screen.
 */
interface FeedHeaderViewAdapter {
    /**
     * Create header view which will be added to Feed screen.
     */
    fun onCreateView(
        context: Context,
        parent: ViewGroup,
    ): View

    /**
     * Bind header view with data.
     */
    fun onBindView(
        view: View,
        reward: Int,
    )

    /**
     * Cleanup resources bound to the header view.
     */
    fun onDestroyView()
}
