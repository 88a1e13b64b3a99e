package com.zenvitec.buzzad.benefit.core.ad

import android.content.Context
import com.zenvitec.buzzad.benefit.anonymous.IsAnonymousUsecase
import com.zenvitec.buzzad.benefit.anonymous.impl.DefaultAnonymousRepository
import com.zenvitec.buzzad.benefit.config.FeatureConfig
import com.zenvitec.buzzad.benefit.presentation.login.CheckLoginAction
import com.zenvitec.buzzad.benefit.presentation.login.CheckLoginActionFactory
import com.zenvitec.buzzad.benefit.presentation.login.CheckLoginContinuator
import com.zenvitec.buzzad.benefit.presentation.login.OnLoggedInListener

/**
 * How ads are loaded and clicked. By default the user is not anonymous and no login is checked
 * before a click.
 */
class AdConfig(
    @JvmField val isAnonymousUsecase: IsAnonymousUsecase,
    @JvmField val checkLoginActionFactory: CheckLoginActionFactory,
) : FeatureConfig {
    constructor() : this(IsAnonymousUsecase(DefaultAnonymousRepository()), NoLoginCheckActionFactory)
}

/**
 * Continues at once: used where no external login is configured.
 */
internal object NoLoginCheckActionFactory : CheckLoginActionFactory {
    override fun with(context: Context, unitId: String): CheckLoginActionFactory = this

    override fun getCheckLoginAction(onLoggedInListener: OnLoggedInListener): CheckLoginAction =
        CheckLoginContinuator(onLoggedInListener)
}
