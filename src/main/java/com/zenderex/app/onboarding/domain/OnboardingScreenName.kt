/*
 * Names each app screen with a fixed lower-case string exposed through the value property of the
 * imported ScreenName interface, used here under the alias ValueProvider. Entries are grouped as
 * sign-in, onboarding-flow and profile or job-alert screens, and no two share a string, so the
 * string alone identifies an entry.
 */
package com.zenderex.app.onboarding.domain

import analytics.ScreenName as ValueProvider

/**
 * The constructor property overrides the interface's value, so code holding only a ValueProvider
 * reads the same text as code holding this enum.
 */
enum class OnboardingScreenName(override val value: String) : ValueProvider {
    SIGN_UP(value = "sign up"),
    SIGN_IN(value = "sign in"),
    OPT_IN_AND_TERMS(value = "opt in and terms"),
    FACEBOOK_EMAIL(value = "facebook email"),

    /**
     * Most onboarding strings end in " - onboarding", while the matching edit screens below end in
     * " - profile", so the same step in each flow reports different text.
     */
    ONBOARDING_CREATE_YOUR_PROFILE_PROMPT(value = "create your profile prompt - onboarding"),
    ONBOARDING_RESUME_UPLOAD_PROMPT(value = "resume upload prompt - onboarding"),
    ONBOARDING_RESUME_REVIEW(value = "resume review - onboarding"),
    ONBOARDING_BASIC_INFO(value = "basic info"),
    ONBOARDING_SMS_CONFIRMATION(value = "sms confirmation - onboarding"),
    ONBOARDING_BUILD_A_PROFILE_PROMPT(value = "build a profile prompt - onboarding"),
    ONBOARDING_WORK_EXPERIENCE(value = "work experience - onboarding"),
    ONBOARDING_EDIT_WORK_EXPERIENCE(value = "add/edit experience - onboarding"),
    ONBOARDING_EDUCATION(value = "education - onboarding"),
    ONBOARDING_EDIT_EDUCATION(value = "add/edit education - onboarding"),
    ONBOARDING_SKILLS(value = "skills - onboarding"),
    ONBOARDING_SUMMARY(value = "summary - onboarding"),
    ONBOARDING_EDIT_SUMMARY(value = "add/edit summary - onboarding"),
    ONBOARDING_VISIBILITY(value = "visibility - onboarding"),
    ONBOARDING_GENERATED_RESUME_PREVIEW(value = "view resume - profile"),
    ONBOARDING_SEARCH_PREFERENCES(value = "onboarding - search preferences"),

    /**
     * Declaration order sets each entry's ordinal and the order of entries(), so inserting or
     * reordering entries shifts those for every later one.
     */
    PROFILE_HEADER(value = "profile me tab"),
    EDIT_PROFILE_BASIC_INFO("basic info - profile"),
    EDIT_PROFILE_WORK_EXPERIENCE("work experience - profile"),
    EDIT_PROFILE_EDIT_WORK_EXPERIENCE("add/edit work experience - profile"),
    EDIT_PROFILE_EDUCATION("education - profile"),
    EDIT_PROFILE_EDIT_EDUCATION("add/edit education - profile"),
    EDIT_PROFILE_SKILLS("skills - profile"),
    EDIT_PROFILE_SUMMARY("summary - profile"),
    EDIT_PROFILE_EDIT_SUMMARY("add/edit summary - profile"),
    EDIT_PROFILE_VISIBILITY("visibility - profile"),
    EDIT_PROFILE_DOCUMENTS("manage document - profile"),
    EDIT_PROFILE_GENERATED_RESUME("documents"),
    EDIT_PROFILE_SMS_CONFIRMATION("sms confirmation - profile"),
    EDIT_PROFILE_JOB_SEARCH_PREFERENCES("preferences - profile"),
    WORK_AUTHORIZATION("work authorization - profile"),
    PROFILE_VISIBILITY("profile - profile visibility"),
    APPLY_SETTINGS(value = "apply settings"),
    PROFILE_HEADLINE_EDIT(value = "profile headline edit"),
    EDIT_AVATAR(value = "profile detail - avatar"),
    CREATE_JOB_ALERT(value = "create job alert"),
    EDIT_JOB_ALERT(value = "edit job alert"),
    JOB_ALERTS_ALERT_LIST(value = "explicit job alerts"),
    TYPEAHEAD_SELECT_JOB_TITLE(value = "select job title"),
    TYPEAHEAD_SELECT_COUNTRY(value = "select country"),
    TYPEAHEAD_SELECT_LOCATION(value = "select location"),
    APPLY_REQUIREMENTS(value = "what i need to apply"),
    /**
     * Like every entry, this one carries a non-empty literal, so reading value never yields an
     * empty string.
     */
    UNDEFINED(value = "not specified")
}
