/*
 * Receives the ticket count, or onFailure when no count can be read.
 */
package com.zenvitec.buzzad.benefit

interface RouletteAvailableTicketCountListener {
    fun onSuccess(count: Int)

    fun onFailure()
}
