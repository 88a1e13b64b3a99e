package com.zenvitec.buzzad.benefit.presentation.feed.data.datasource

import com.zenvitec.buzzad.benefit.core.unit.UnitManager
import com.zenvitec.buzzad.benefit.core.unit.model.BenefitSettings
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticleLoader
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoaderParams
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Pages of ads and articles for one feed unit. The loaders keep the paging keys, so a request
 * without refresh continues after the previous page.
 */
class RemoteFeedItemDataSource(
    private val feedConfig: FeedConfig,
    private val unitManager: UnitManager,
) {
    private val nativeAdLoader by lazy { NativeAdLoader(feedConfig.unitId) }
    private val nativeArticleLoader by lazy { NativeArticleLoader(feedConfig.unitId) }

    fun loadNativeAds(refresh: Boolean): Single<List<NativeAd>> {
        return nativeAdLoader.loadAds(
            NativeAdLoaderParams.Builder()
                .count(AD_PAGE_SIZE)
                .imageTypesEnabled(feedConfig.isImageTypeEnabled)
                .refresh(refresh)
                .build(),
        )
    }

    fun fetchBenefitSettings(): Single<BenefitSettings> = unitManager.fetchBenefitSettings(feedConfig.unitId)

    /**
     * A unit whose settings give articles no share of the feed gets none.
     */
    fun loadArticles(refresh: Boolean): Single<List<NativeArticle>> {
        // Back on the main thread: the article request reads the WebView's user agent.
        return fetchBenefitSettings().observeOn(AndroidSchedulers.mainThread()).flatMap { settings ->
            if (settings.feedArticleRatio <= 0) {
                Single.just(emptyList<NativeArticle>())
            } else {
                nativeArticleLoader.loadArticles(ARTICLE_PAGE_SIZE, feedConfig.articleCategories, refresh)
            }
        }
    }

    companion object {
        private const val AD_PAGE_SIZE = 20
        private const val ARTICLE_PAGE_SIZE = 20
    }
}
