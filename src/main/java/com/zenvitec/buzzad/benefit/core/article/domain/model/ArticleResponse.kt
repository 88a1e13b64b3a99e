/*
 * Gson shape of an article reply: the articles and the next-page query key, each possibly absent.
 */
package com.zenvitec.buzzad.benefit.core.article.domain.model

import com.google.gson.annotations.SerializedName
import com.zenvitec.buzzad.benefit.core.models.Article

data class ArticleResponse(
    @SerializedName("result")
    val result: Result?,
) {
    data class Result(
        @SerializedName("articles")
        val articles: List<Article>?,
        @SerializedName("query_key")
        val queryKey: String?,
    )
}
