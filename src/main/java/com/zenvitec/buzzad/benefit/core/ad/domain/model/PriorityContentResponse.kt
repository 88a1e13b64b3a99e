package com.zenvitec.buzzad.benefit.core.ad.domain.model

/**
 * The body is not read by the SDK, so no field is mapped.
 */
class PriorityContentResponse
