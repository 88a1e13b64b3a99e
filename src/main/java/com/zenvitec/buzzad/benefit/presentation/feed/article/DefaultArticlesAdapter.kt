/*
 * Inflates the feed article layout and fills its title, media, relative timestamp, channel name
 * and icon from each NativeArticle. It then hands the article, and the whole row as its clickable
 * view, to NativeArticleView. Every child lookup may return null, so a layout that lacks one of
 * these ids simply skips that field.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.article

import android.content.Context
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.zenvitec.buzzad.benefit.presentation.BuzzImageLoader
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticleView
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.media.MediaView

@Deprecated("[OUTPUT-2082] TODO Remove: Use BenefitHub instead")
class DefaultArticlesAdapter : ArticlesAdapter() {
    override fun onBindViewHolder(holder: ArticleViewHolder, nativeArticle: NativeArticle) {
        // Runs first so the view already holds the session provider and launcher.
        super.onBindViewHolder(holder, nativeArticle)
        val article = nativeArticle.article
        val nativeArticleView = holder.itemView as NativeArticleView
        val titleView = nativeArticleView.findViewById<TextView>(R.id.textTitle)
        val mediaView = nativeArticleView.findViewById<MediaView>(R.id.mediaView)
        val timestampView = nativeArticleView.findViewById<TextView>(R.id.textTimestamp)
        val channelView = nativeArticleView.findViewById<TextView>(R.id.textChannel)
        val iconView = nativeArticleView.findViewById<ImageView>(R.id.imageIcon)
        mediaView?.setCreative(article.creative)
        // A new listener wrapping this MediaView is created on every bind.
        mediaView?.setVideoEventListener(MediaVideoEventListener(mediaView))
        titleView?.text = article.title
        // createdAt is taken in seconds and scaled to milliseconds (for example, 60 becomes
        // 60,000). The text is relative to the current time.
        val relativeTime = DateUtils.getRelativeTimeSpanString(article.createdAt * DateUtils.SECOND_IN_MILLIS).toString()
        timestampView?.text = relativeTime
        val channel = article.channel
        // The channel name and icon are applied only when the layout has an icon view. The
        // channel's icon takes priority over the article's icon.
        if (iconView != null) {
            val buzzImageLoader = BuzzImageLoader(iconView.context)
            if (channel != null) {
                channelView?.text = channel.name
                buzzImageLoader.displayImage(channel.iconUrl, iconView)
            } else {
                buzzImageLoader.displayImage(article.iconUrl, iconView)
            }
        }
        // The article and the clickable set are assigned after the child views are filled; the
        // whole row is the only clickable view.
        nativeArticleView.setNativeArticle(nativeArticle)
        nativeArticleView.setClickableViews(setOf(nativeArticleView))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder {
        // The view is inflated with attachToRoot false so the RecyclerView attaches it. The layout
        // root must be a NativeArticleView, otherwise the cast throws ClassCastException.
        val inflater = parent.context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        val view =
            inflater.inflate(R.layout.zenvitec_feed_view_feed_article, parent, false) as NativeArticleView
        return ArticleViewHolder(view)
    }
}
