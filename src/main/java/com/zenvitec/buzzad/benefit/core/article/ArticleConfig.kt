/*
 * Feature configuration holding the anonymity check; the no-argument constructor wires
 * IsAnonymousUsecase to a new DefaultAnonymousRepository.
 */
package com.zenvitec.buzzad.benefit.core.article

import com.zenvitec.buzzad.benefit.anonymous.IsAnonymousUsecase
import com.zenvitec.buzzad.benefit.anonymous.impl.DefaultAnonymousRepository
import com.zenvitec.buzzad.benefit.config.FeatureConfig

class ArticleConfig(@JvmField val isAnonymousUsecase: IsAnonymousUsecase) : FeatureConfig {
    constructor(): this(IsAnonymousUsecase(DefaultAnonymousRepository()))
}
