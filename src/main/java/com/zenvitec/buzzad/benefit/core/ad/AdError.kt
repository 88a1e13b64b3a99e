package com.zenvitec.buzzad.benefit.core.ad

/**
 * Error of an ad or article load. Wrapping another AdError keeps its type; any other cause is
 * UNKNOWN.
 */
class AdError : Exception {
    val adErrorType: AdErrorType

    constructor() : super() {
        adErrorType = AdErrorType.UNKNOWN
    }

    constructor(message: String) : super(message) {
        adErrorType = AdErrorType.UNKNOWN
    }

    constructor(cause: Throwable) : super(cause) {
        adErrorType = (cause as? AdError)?.adErrorType ?: AdErrorType.UNKNOWN
    }

    constructor(adErrorType: AdErrorType) : super(adErrorType.name) {
        this.adErrorType = adErrorType
    }

    enum class AdErrorType {
        EMPTY_RESPONSE,
        GOOGLE_AGE_POLICY,
        INVALID_PARAMETERS,
        SERVER_ERROR,
        UNKNOWN,
    }
}
