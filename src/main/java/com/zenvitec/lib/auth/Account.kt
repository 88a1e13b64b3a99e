package com.zenvitec.lib.auth

/**
 * The publisher's user of an app.
 */
data class Account(val appId: String, val userId: String)
