package com.zenvitec.dagger.base

/**
 * Component providers registered by the SDK modules under their keys, e.g. "BuzzAdBenefit".
 */
object Injection {
    @get:JvmName("providerMap")
    val providerMap: MutableMap<String, Any> = HashMap()

    fun getProviderMap(): MutableMap<String, Any> = providerMap
}
