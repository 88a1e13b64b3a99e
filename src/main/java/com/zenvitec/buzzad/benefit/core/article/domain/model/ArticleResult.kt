/*
 * Fetched articles and the key that continues to the next page.
 */
package com.zenvitec.buzzad.benefit.core.article.domain.model

import com.zenvitec.buzzad.benefit.core.models.Article

data class ArticleResult(
    val articles: Collection<Article>?,
    val queryKey: String?,
)
