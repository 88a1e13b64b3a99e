package com.zenvitec.lib.unit.domain.model.settings

/**
 * Supertype of the settings of each unit kind.
 */
interface Settings
