/*
 * Default NetworkBlocker that always reports the network as not blocked.
 */
package com.zenvitec.bi

class DefaultNetworkBlocker : NetworkBlocker {
    override val isBlocked: Boolean
        get() = false
}
