/*
 * Kinds of failure a unit fetch can report through UnitError.
 */
package com.zenvitec.lib.unit.domain.model

enum class ErrorType {
    INVALID_RESPONSE, INVALID_UNIT_TYPE, CLIENT_ERROR, SERVER_ERROR, UNKNOWN
}
