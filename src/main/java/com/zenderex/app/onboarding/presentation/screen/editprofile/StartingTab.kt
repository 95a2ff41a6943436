package com.zenderex.app.onboarding.presentation.screen.editprofile

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * How EditProfileActivity was opened (for a result or from the account, from a fragment, or on
 * its own), passed as its "extra-starting-tab" extra; [index] is the tab it opens on, the basic
 * info tab (the first) for each.
 */
sealed class StartingTab(val index: Int) : Parcelable {

    @Parcelize
    object Tab : StartingTab(BASIC_INFO_TAB) {

        /** The starting tab when the intent carries none. */
        val DEFAULT: StartingTab
            get() = this
    }

    @Parcelize
    object Embedded : StartingTab(BASIC_INFO_TAB)

    @Parcelize
    object Standalone : StartingTab(BASIC_INFO_TAB)

    private companion object {
        const val BASIC_INFO_TAB = 0
    }
}
