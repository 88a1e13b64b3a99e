/*
 * Defines the three row kinds of the feed list. Because the class is sealed, a when over them, as
 * in the reward sum, covers every case without an else.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.domain.model

import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

/**
 * One row of the feed list.
 */
sealed class FeedListItem {
    data class AdHolder(val ad: Ad) : FeedListItem()

    data class NativeAdHolder(val nativeAd: NativeAd) : FeedListItem()

    data class Article(val nativeArticle: NativeArticle) : FeedListItem()
}
