/*
 * Checks at runtime whether the BuzzCovi class can be loaded, and creates a new BuzzCovi on each
 * get() call, which depends on that class being present.
 */
package com.zenvitec.buzzad.benefit.core.video

import com.zenvitec.lib.BuzzLog
import com.zenvitec.lib.covi.BuzzCovi

class BuzzCoviAgent {

    fun isIntegrated() = runCatching {
        Class.forName(BuzzCovi::class.java.name)
        true
    }.getOrElse { e ->
        when (e) {
            is NoClassDefFoundError -> {
                BuzzLog.d(TAG, "BuzzCovi is not integrated")
                false
            }
            is ClassNotFoundException -> {
                BuzzLog.d(TAG, "BuzzCovi is not integrated")
                false
            }
            else -> throw e
        }
    }

    fun get(): BuzzCovi {
        return BuzzCovi()
    }

    companion object {
        private const val TAG = "BuzzCoviAgent"
    }
}
