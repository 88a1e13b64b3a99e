package com.zenvitec.lib.paramsbuilder.annotation

/**
 * The request parameter name of a field.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Key(val value: String)
