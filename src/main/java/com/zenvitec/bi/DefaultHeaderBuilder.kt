/*
 * Supplies a JSON content type header and the UUID header; the getter builds a new map on every
 * read.
 */
package com.zenvitec.bi

class DefaultHeaderBuilder(private val buzzUUId: String) : HeadersBuilder {
    override val headers: Map<String, String> get() = mapOf(
        BUZZ_HEADER_CONTENT_TYPE to "application/json",
        BUZZ_HEADER_BUZZ_UUID to buzzUUId,
    )

    companion object {
        const val BUZZ_HEADER_CONTENT_TYPE = "Content-Type"
        const val BUZZ_HEADER_BUZZ_UUID = "Buzz-UUId"
    }
}
