/*
 * Immutable configuration assembled by a fluent Builder: app id, instance name and three pluggable
 * strategies for headers, parameters and network blocking. Each strategy starts as a default and
 * can be replaced by a setter that returns the builder for chaining. build() takes a snapshot of
 * the current choices.
 */
package com.zenvitec.bi

class BIConfig private constructor(
    val appId: String,
    val instanceName: String,
    val headersBuilder: HeadersBuilder,
    val paramsBuilder: ParamsBuilder,
    val networkBlocker: NetworkBlocker,
) {
    class Builder(
        private val appId: String,
        private val instanceName: String,
        private val buzzUUID: String,
    ) {
        /**
         * The default header builder is created eagerly from buzzUUID, so replacing it through
         * headersBuilder() means buzzUUID is no longer sent by default.
         */
        private var headersBuilder: HeadersBuilder = DefaultHeaderBuilder(
            buzzUUId = buzzUUID,
        )
        private var paramsBuilder: ParamsBuilder = DefaultParamsBuilder()
        private var networkBlocker: NetworkBlocker = DefaultNetworkBlocker()

        fun build() = BIConfig(
            appId = appId,
            instanceName = instanceName,
            headersBuilder = headersBuilder,
            paramsBuilder = paramsBuilder,
            networkBlocker = networkBlocker,
        )

        fun headersBuilder(headersBuilder: HeadersBuilder): Builder {
            this.headersBuilder = headersBuilder
            return this
        }

        fun networkBlocker(networkBlocker: NetworkBlocker): Builder {
            this.networkBlocker = networkBlocker
            return this
        }

        fun paramsBuilder(paramsBuilder: ParamsBuilder): Builder {
            this.paramsBuilder = paramsBuilder
            return this
        }
    }
}
