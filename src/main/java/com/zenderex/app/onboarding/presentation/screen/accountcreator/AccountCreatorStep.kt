/*
 * Lists the steps the account creator can start from, passed to it as an intent extra.
 */
package com.zenderex.app.onboarding.presentation.screen.accountcreator

public enum class AccountCreatorStep {

    UPLOAD_RESUME_DECISION,

    UPLOAD_RESUME_FILE,

    RESUME_REVIEW,

    BASIC_INFO,

    SMS_OPT_INS,

    VISIBILITY,

    SEARCH_PREFERENCES,
}
