package com.zenvitec.buzzad.benefit.presentation.feed.error

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvitec.buzzad.benefit.presentation.feed.R

/**
 * The row shown at the end of the feed when loading failed; its button loads again.
 */
class RetryFeedErrorViewHolder(itemView: View, onRetry: () -> Unit) : RecyclerView.ViewHolder(itemView) {
    init {
        itemView.findViewById<View>(R.id.retryButton).setOnClickListener { onRetry() }
    }

    companion object {
        fun create(parent: ViewGroup, onRetry: () -> Unit): RetryFeedErrorViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.zenvitec_feed_view_feed_error, parent, false)
            return RetryFeedErrorViewHolder(view, onRetry)
        }
    }
}
