/*
 * Base adapter for rows of NativeArticle. setArticles replaces the list and redraws every row.
 * Each standard bind forwards to an open overload that gives the row's NativeArticleView the
 * session provider and launcher, and then registers the adapter as that view's event listener.
 * Subclasses create the views and extend the overload.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.article

import androidx.recyclerview.widget.RecyclerView

import com.zenvitec.buzzad.benefit.base.internal.bi_event.BiSessionProvider
import com.zenvitec.buzzad.benefit.presentation.Launcher
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticleView

@Deprecated("[OUTPUT-2082] TODO Remove: Use BenefitHub instead")
abstract class ArticlesAdapter internal constructor() : RecyclerView.Adapter<ArticlesAdapter.ArticleViewHolder>(), NativeArticleView.OnNativeArticleEventListener {
    var biSessionProvider: BiSessionProvider? = null
    private var launcher: Launcher? = null
    /**
     * Starts empty, so the adapter reports zero rows until setArticles is called.
     */
    private var articles: List<NativeArticle> = ArrayList()

    fun setArticles(articles: List<NativeArticle>) {
        this.articles = articles
        // No diff is computed here, so every visible row is bound again.
        notifyDataSetChanged()
    }

    fun setLauncher(launcher: Launcher?) {
        this.launcher = launcher
    }

    /**
     * Overrides must call super, or the view never receives the session provider and launcher.
     */
    open fun onBindViewHolder(holder: ArticleViewHolder, nativeArticle: NativeArticle) {
        val view = holder.itemView as NativeArticleView
        view.setBiSessionProvider(biSessionProvider)
        view.setLauncher(launcher)
    }

    override fun onBindViewHolder(holder: ArticleViewHolder, position: Int) {
        // The article bind runs before the adapter registers itself as the view's event listener.
        onBindViewHolder(holder, articles[position])
        (holder.itemView as NativeArticleView).addOnNativeArticleEventListener(this)
    }

    override fun getItemCount(): Int {
        return articles.size
    }

    override fun onImpressed(view: NativeArticleView, article: NativeArticle) {
        // Default implementation is noop.
    }

    override fun onClicked(view: NativeArticleView, article: NativeArticle) {
        // Default implementation is noop.
    }

    /**
     * Passing a null view throws NullPointerException when the holder is constructed.
     */
    class ArticleViewHolder internal constructor(feedAdView: NativeArticleView?) : RecyclerView.ViewHolder(feedAdView!!)
}
