/*
 * Ads after supplementing, plus the key for the next page.
 */
package com.zenvitec.buzzad.benefit.core.ad.domain.model

import com.zenvitec.buzzad.benefit.core.models.Ad

data class AdResult(
    val ads: Collection<Ad>?,
    val pagingKey: String?,
)
