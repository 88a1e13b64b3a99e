/*
 * Immutable record of one external auth provider; its landingUrl is opened when the provider is
 * selected.
 */
package com.zenvitec.buzzad.benefit.extauth.presentation.model

data class ExternalAuthProvider(
    val id: String,
    val name: String,
    val pointName: String,
    val pointUnit: String,
    val landingUrl: String,
    val iconUrl: String?,
)
