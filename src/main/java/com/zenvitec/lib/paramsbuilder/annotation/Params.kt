package com.zenvitec.lib.paramsbuilder.annotation

/**
 * The API path a request class is sent to.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Params(val path: String)
