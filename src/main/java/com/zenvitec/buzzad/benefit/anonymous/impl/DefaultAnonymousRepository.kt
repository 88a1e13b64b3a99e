package com.zenvitec.buzzad.benefit.anonymous.impl

/**
 * Without an external login the user is never anonymous: the publisher's user id identifies them.
 */
class DefaultAnonymousRepository {
    fun isAnonymous(): Boolean = false
}
