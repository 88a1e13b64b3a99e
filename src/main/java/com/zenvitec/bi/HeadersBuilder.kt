/*
 * Contract for supplying a map of header names to values.
 */
package com.zenvitec.bi

interface HeadersBuilder {
    val headers: Map<String, String>
}
