/*
 * Default parameters: the device OS API level as a string and the device model, with a fixed
 * version string.
 */
package com.zenvitec.bi

import android.os.Build

class DefaultParamsBuilder : ParamsBuilder {
    override val version: String get() = "51300"

    override fun build(): Map<String, Any> {
        return mapOf(
            "device_os" to Build.VERSION.SDK_INT.toString(),
            "device_name" to Build.MODEL,
        )
    }
}
