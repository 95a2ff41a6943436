/*
 * Maps each profile visibility level to a string id plus title and description string resources,
 * and resolves a level back from that id.
 */
package com.zenderex.app.onboarding.presentation.base.visibility

import com.lorsalin.jobr.R.string as StringRes

enum class ProfileVisibilityType(
    val id: String,
    val title: Int,
    val description: Int,
) {

    PUBLIC("16000", StringRes.publicVisibilityTitle, StringRes.publicVisibilityDescription),
    CONFIDENTIAL("16001", StringRes.confidentialVisibilityTitle, StringRes.confidentialVisibilityDescription),
    PRIVATE("16002", StringRes.privateVisibilityTitle, StringRes.privateVisibilityDescription),
    ;

    companion object {

        /**
         * Matches the id exactly, so any id outside the three defined, such as "16003", returns
         * null rather than a default level.
         */
        fun fromId(id: String): ProfileVisibilityType? {
            return when (id) {
                PUBLIC.id -> PUBLIC
                PRIVATE.id -> PRIVATE
                CONFIDENTIAL.id -> CONFIDENTIAL
                else -> null
            }
        }
    }
}
