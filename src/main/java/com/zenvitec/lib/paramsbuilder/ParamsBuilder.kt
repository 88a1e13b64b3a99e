package com.zenvitec.lib.paramsbuilder

import com.zenvitec.lib.paramsbuilder.annotation.Key

/**
 * Turns a request object into form parameters: each field marked with [Key] whose value is not
 * null, as its string form.
 */
class ParamsBuilder<T : Any> {
    fun build(request: T): Map<String, String> {
        val params = LinkedHashMap<String, String>()
        var type: Class<*>? = request.javaClass
        while (type != null && type != Any::class.java) {
            for (field in type.declaredFields) {
                val key = field.getAnnotation(Key::class.java) ?: continue
                field.isAccessible = true
                field.get(request)?.let { params[key.value] = it.toString() }
            }
            type = type.superclass
        }
        return params
    }
}
