/*
 * Constant keys naming the benefit provider and its pop provider.
 */
package com.zenvitec.buzzad.benefit.di

class BuzzAdBenefitProviderKey {
    companion object {
        const val providerKey = "BuzzAdBenefit"
        const val providerPopKey = "BuzzAdBenefit-pop"
    }
}
