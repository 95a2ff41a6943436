package com.zenderex.app.presentation.menu

/**
 * The menu's state: whether the app runs without a signed-in account (a guest), in which case the
 * account entries ask the user to sign in first.
 */
data class ApplyEvent(
    val isRandomAccount: Boolean,
) {
    fun from(isRandomAccount: Boolean): ApplyEvent = copy(isRandomAccount = isRandomAccount)

    companion object {
        val initial = ApplyEvent(isRandomAccount = false)
    }
}
