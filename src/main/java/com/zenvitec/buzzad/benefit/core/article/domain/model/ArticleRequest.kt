package com.zenvitec.buzzad.benefit.core.article.domain.model

import com.zenvitec.buzzad.benefit.core.article.ArticleCategory
import com.zenvitec.buzzad.benefit.core.models.UserProfile

/**
 * size is the number of articles asked for; queryKey continues from the previous page.
 */
data class ArticleRequest(
    val unitId: String,
    val size: Int,
    val anonymous: Boolean,
    val userProfile: UserProfile?,
    val queryKey: String?,
    val articleCategories: List<ArticleCategory?>?,
)
