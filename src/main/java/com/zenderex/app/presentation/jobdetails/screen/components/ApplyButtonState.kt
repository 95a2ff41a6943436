/*
 * Lists four apply-button states: onsite, offsite, continuing onsite, and unspecified.
 */
package com.zenderex.app.presentation.jobdetails.screen.components

internal enum class ApplyButtonState {
    ONSITE_APPLY,
    OFFSITE_APPLY,
    CONTINUE_ONSITE_APPLY,
    UNSPECIFIED,
}
