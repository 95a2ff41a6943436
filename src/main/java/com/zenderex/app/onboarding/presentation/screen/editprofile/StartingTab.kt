package com.zenderex.app.onboarding.presentation.screen.editprofile

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * How EditProfileActivity was opened (for a result or from the account, from a fragment, or on
 * its own, or on the part an apply needs or shows), passed as its "extra-starting-tab" extra;
 * [index] is the tab it opens on: the basic info tab (the first) for the first three, then the
 * experience, education and documents tabs.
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

    /** Opens on the experience tab (an apply that needs work experience). */
    @Parcelize
    object Experience : StartingTab(EXPERIENCE_TAB)

    /** Opens on the education tab (an apply that needs education). */
    @Parcelize
    object Education : StartingTab(EDUCATION_TAB)

    /** Opens on the documents tab (an apply that shows the user's documents). */
    @Parcelize
    object Documents : StartingTab(DOCUMENTS_TAB)

    private companion object {
        // Positions in EditProfileActivity.createTabs().
        const val BASIC_INFO_TAB = 0
        const val EXPERIENCE_TAB = 1
        const val EDUCATION_TAB = 2
        const val DOCUMENTS_TAB = 6
    }
}
