/*
 * Implements ArticleRepository by passing each fetch to the injected ArticleDataSource, without
 * adding caching, scheduling or error mapping.
 */
package com.zenvitec.buzzad.benefit.core.article.data.repository

import com.zenvitec.buzzad.benefit.core.article.data.source.ArticleDataSource
import com.zenvitec.buzzad.benefit.core.article.domain.model.ArticleRequest
import com.zenvitec.buzzad.benefit.core.article.domain.model.ArticleResult
import com.zenvitec.buzzad.benefit.core.article.domain.repository.ArticleRepository

import io.reactivex.Single

import javax.inject.Inject

/**
 * 서버로부터 article 데이터를 불러와 반환합니다.
 */
class ArticleRepositoryImpl @Inject constructor(private val articleDataSource: ArticleDataSource) : ArticleRepository {
    /**
     * The data source's Single is returned as is, so any threading or errors it applies reach
     * callers unchanged.
     */
    override fun fetchArticles(articleRequest: ArticleRequest): Single<ArticleResult> {
        return articleDataSource.fetchArticles(articleRequest)
    }
}
