package com.zenvitec.buzzad.benefit.externalprofile.domain.usecase

import com.zenvitec.buzzad.benefit.core.network.ExternalProfileServiceApi
import javax.inject.Inject

/**
 * The user's profile at the roulette partner, which the roulette module reads.
 */
class GetExternalProfileUseCase @Inject constructor(
    private val externalProfileServiceApi: ExternalProfileServiceApi,
)
