package com.zenvitec.buzzad.benefit.externalprofile.data.model

/**
 * The partner profile as the server answers it.
 */
class ExternalProfile
