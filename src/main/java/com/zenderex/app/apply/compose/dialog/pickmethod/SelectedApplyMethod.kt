package com.zenderex.app.apply.compose.dialog.pickmethod

/**
 * Enum representing the user's selected apply method from the pick apply method dialog.
 */
internal enum class SelectedApplyMethod {
    /**
     * None means no apply method was picked.
     */
    Profile, Document, None
}
