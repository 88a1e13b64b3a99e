package com.zenvitec.buzzad.benefit.presentation.feed.config

/**
 * Features that a feed can offer the user to turn on.
 */
enum class OptInFeature {
    Pop,
}
