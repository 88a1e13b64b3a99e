package com.zenvitec.buzzad.benefit.presentation.feed.data.repository

import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.unit.model.BenefitSettings
import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.CacheFeedItemDataSource
import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.RemoteFeedItemDataSource
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem
import com.zenvitec.buzzad.benefit.presentation.feed.domain.repository.FeedItemRepository
import io.reactivex.Single
import io.reactivex.functions.Function3

/**
 * Mixes each page as feedAdRatio ads, then feedArticleRatio articles, and so on; what is left of
 * either list goes at the end. A page fails only when neither ads nor articles came back. The ratio is
 * that of the unit's settings fetched with each page (UnitManager's defaults where the fetch fails), not
 * that of the cached ones this repository is made with, which are still the defaults on a unit's first open.
 */
class FeedItemRepositoryImpl(
    private val cacheDataSource: CacheFeedItemDataSource,
    private val remoteDataSource: RemoteFeedItemDataSource,
    private val benefitSettings: BenefitSettings,
) : FeedItemRepository {

    override fun load(refresh: Boolean): Single<List<FeedListItem>> {
        val ads = remoteDataSource.loadNativeAds(refresh)
            .map { nativeAds -> nativeAds.map<_, FeedListItem> { FeedListItem.NativeAdHolder(it) } }
            .toPageResult()
        val articles = remoteDataSource.loadArticles(refresh)
            .map { nativeArticles -> nativeArticles.map<_, FeedListItem> { FeedListItem.Article(it) } }
            .toPageResult()

        val settings = remoteDataSource.fetchBenefitSettings()

        return Single.zip(ads, articles, settings, Function3<PageResult, PageResult, BenefitSettings, PageResult> { adPage, articlePage, benefitSettings ->
            PageResult(mix(adPage.items, articlePage.items, benefitSettings), adPage.error ?: articlePage.error)
        }).flatMap { page ->
            if (page.items.isEmpty()) {
                Single.error(page.error ?: AdError(AdError.AdErrorType.EMPTY_RESPONSE))
            } else {
                if (refresh) {
                    cacheDataSource.clear()
                }
                cacheDataSource.addItems(page.items)
                Single.just(cacheDataSource.getItems())
            }
        }
    }

    override fun loadCache(): List<FeedListItem> = cacheDataSource.getItems()

    private fun mix(ads: List<FeedListItem>, articles: List<FeedListItem>, benefitSettings: BenefitSettings): List<FeedListItem> {
        val adRatio = benefitSettings.feedAdRatio.coerceAtLeast(1)
        val articleRatio = benefitSettings.feedArticleRatio.coerceAtLeast(1)
        val items = ArrayList<FeedListItem>(ads.size + articles.size)
        var adIndex = 0
        var articleIndex = 0
        while (adIndex < ads.size || articleIndex < articles.size) {
            repeat(adRatio) { if (adIndex < ads.size) items.add(ads[adIndex++]) }
            repeat(articleRatio) { if (articleIndex < articles.size) items.add(articles[articleIndex++]) }
        }
        return items
    }

    private fun Single<List<FeedListItem>>.toPageResult(): Single<PageResult> =
        map { PageResult(it, null) }.onErrorReturn { PageResult(emptyList(), it) }

    private class PageResult(val items: List<FeedListItem>, val error: Throwable?)
}
