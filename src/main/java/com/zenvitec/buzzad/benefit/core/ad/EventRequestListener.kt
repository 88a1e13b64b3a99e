/*
 * Callback pair through which CampaignEventDispatcher reports one request's success or RewardError
 * failure.
 */
package com.zenvitec.buzzad.benefit.core.ad

import com.zenvitec.buzzad.benefit.core.ad.reward.RewardError

interface EventRequestListener {

    fun onSuccess()

    fun onFailure(error: RewardError)
}
