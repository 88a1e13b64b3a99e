/*
 * Contract for a version string and a map of parameters.
 */
package com.zenvitec.bi

interface ParamsBuilder {
    val version: String
    fun build(): Map<String, Any>
}
