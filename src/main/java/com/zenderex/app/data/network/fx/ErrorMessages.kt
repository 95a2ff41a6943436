package com.zenderex.app.data.network.fx

/**
 * The text a failure of an Fx API source is reported with.
 */
object ErrorMessages {
    fun messageFor(error: FxError): String = error.toErrorMessage()
}
