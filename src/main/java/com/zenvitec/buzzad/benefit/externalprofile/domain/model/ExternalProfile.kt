package com.zenvitec.buzzad.benefit.externalprofile.domain.model

/**
 * The user's profile at the roulette partner, as the roulette module takes it.
 */
class ExternalProfile
