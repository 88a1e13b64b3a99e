package com.zenvitec.buzzad.benefit.core.models

enum class AdnetworkCampaignType(val value: Int) {
    UNKNOWN(0);

    companion object {
        /**
         * A value no constant carries maps to UNKNOWN.
         */
        fun from(value: Int): AdnetworkCampaignType = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
