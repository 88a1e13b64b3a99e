/*
 * Contract exposing a flag that tells whether network use is blocked.
 */
package com.zenvitec.bi

interface NetworkBlocker {
    val isBlocked: Boolean
}
