package com.zenderex.app.util

/**
 * Hands out the [SignOutHandler] only when it is asked for, so that what needs one (the network
 * layer, the token use case) can be built before the handler and what the handler itself needs.
 */
class LazySignOutHandler(private val provider: () -> SignOutHandler) {

    /**
     * Looks the handler up again on every call.
     */
    fun get(): SignOutHandler = provider()
}
