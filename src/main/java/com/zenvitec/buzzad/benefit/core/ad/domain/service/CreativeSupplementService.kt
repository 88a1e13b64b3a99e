package com.zenvitec.buzzad.benefit.core.ad.domain.service

import com.zenvitec.buzzad.benefit.core.models.Creative
import io.reactivex.Single

/**
 * Completes a creative before it is shown; a creative that cannot be shown ends in an error.
 */
interface CreativeSupplementService {
    fun init()

    fun update(creative: Creative): Single<Creative>
}
