/*
 * Each ad type carries the JSON fragment that is sent to the server to declare which kinds of ad a
 * request can show. buildJsonString splits the requested types into plain types and SDK variants.
 * Plain types add their own fragment. The SDK variants are merged into one "SDK" key that lists
 * SDK names, and that key is dropped when no names are found.
 */
package com.zenvitec.buzzad.benefit.core.ad

import com.zenvitec.adnadloader.SdkIntegrationChecker

enum class AdType(val jsonString: String) {
    NATIVE("\"NATIVE\":[]"),
    IMAGE("\"IMAGE\":[\"FULLSCREEN\", \"INTERSTITIAL\", \"VERTICAL\"]"),
    WEB("\"WEB\":[]"),
    HTML("\"HTML\":[]"),

    SDK(""),
    SDK_BANNER(""),
    SDK_BANNER_LARGE(""),
    SDK_VIDEO("");

    companion object {
        private const val TAG = "AdType"

        /**
         * Builds the result by joining fragments in request order inside braces. For example,
         * [NATIVE, SDK_VIDEO] gives {"NATIVE":[], "SDK":["COVI_SDK"]}, and an empty array gives
         * {}. A repeated plain type is added twice.
         */
        @JvmStatic
        fun buildJsonString(types: Array<AdType>, sdkIntegrationChecker: SdkIntegrationChecker): String =
            mutableListOf<String>().apply {
                val (nonSdkTypes, sdkTypes) =
                    types.partition { type ->
                        type != SDK &&
                            type != SDK_BANNER_LARGE &&
                            type != SDK_BANNER &&
                            type != SDK_VIDEO
                    }

                nonSdkTypes.forEach { add(it.jsonString) }
                buildSdkJson(sdkTypes, sdkIntegrationChecker)?.let { add(it) }
            }.joinToString(
                prefix = "{",
                separator = ", ",
                postfix = "}",
            )

        /**
         * Only SDK_BANNER_LARGE and SDK_VIDEO add names here, so SDK or SDK_BANNER on their own
         * give no names and return null.
         */
        private fun buildSdkJson(
            sdkTypes: List<AdType>,
            sdkIntegrationChecker: SdkIntegrationChecker,
        ): String? {
            val sdkNames =
                mutableListOf<String>().apply {
                    if (sdkTypes.contains(SDK_BANNER_LARGE)) {
                        addAll(getIntegratedSdkNames(sdkIntegrationChecker))
                    }

                    if (sdkTypes.contains(SDK_VIDEO)) {
                        addAll(getCoviSdkNames())
                    }
                }

            if (sdkNames.isEmpty()) {
                // SDK key removal due to non-integration
                return null
            }

            val sdkNamesString = sdkNames.joinToString(", ") { "\"$it\"" }

            return "\"SDK\":[$sdkNamesString]"
        }

        /**
         * Each name is added only when the checker reports that SDK as integrated, so the result
         * can be empty.
         */
        private fun getIntegratedSdkNames(sdkIntegrationChecker: SdkIntegrationChecker): MutableList<String> =
            mutableListOf<String>().apply {
                if (sdkIntegrationChecker.hasFiveBannerIntegrated()) add("FIVE")
                if (sdkIntegrationChecker.hasIgaworksNativeIntegrated()) add("IGAW_NATIVE")
                if (sdkIntegrationChecker.hasIgaworksBannerIntegrated()) add("IGAW_BANNER")
            }

        private fun getCoviSdkNames(): MutableList<String> =
            mutableListOf<String>().apply {
                add("COVI_SDK")
            }
    }
}
