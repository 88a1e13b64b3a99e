/*
 * Keys under which feature configs are added to the config and looked up again.
 */
package com.zenvitec.buzzad.benefit.config

enum class ConfigurableFeature {
    AD,
    ARTICLE,
    EXTAUTH,
    EXTAUTH_PROVIDER,
    EXTENSION,
}
