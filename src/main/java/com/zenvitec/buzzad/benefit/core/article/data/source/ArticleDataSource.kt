/*
 * Contract for loading articles: it turns an ArticleRequest into a Single of ArticleResult, and
 * ArticleRemoteDataSourceRetrofit implements it over the network.
 */
package com.zenvitec.buzzad.benefit.core.article.data.source

import com.zenvitec.buzzad.benefit.core.article.domain.model.ArticleRequest
import com.zenvitec.buzzad.benefit.core.article.domain.model.ArticleResult

import io.reactivex.Single

interface ArticleDataSource {
    fun fetchArticles(articleRequest: ArticleRequest): Single<ArticleResult>
}
