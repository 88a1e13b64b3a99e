/*
 * Builds strings of letters and digits from a per-instance Random seeded with the construction
 * time.
 */
package com.zenvitec.buzzad.benefit.core.utils

import java.util.Random

class RandomUtils {
    private val random = Random(System.currentTimeMillis())

    private fun pickRandomChar(items: List<Char>) = items[random.nextInt(items.size)]

    fun generateRandomAlphanumericString(length: Int): String {
        val charSet = ('A'..'Z') + ('a'..'z') + ('0'..'9')

        // A length of zero or less gives an empty range, so the result is an empty string.
        return (1..length).map { pickRandomChar(charSet) }
            .joinToString("")
    }
}
