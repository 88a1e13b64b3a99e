package com.zenvitec.lib.unit.domain.model

/**
 * The message is the error type's name, e.g. "CLIENT_ERROR".
 */
class UnitError(val errorType: ErrorType) : Exception(errorType.name)
