/*
 * Lists the screens the app names in analytics, each constant carrying the fixed string it
 * supplies as ScreenName's value. Code that takes a ScreenName can be handed any constant, and it
 * is the string, not the constant's name, that is passed on. JobContextAnalytics stores two of
 * these as its previous and current screen; because it is Parcelable and Serializable, an enum
 * there is written by its constant name, so renaming a constant stops older saved copies from
 * being read back, while editing a value string does not.
 */
package com.zenderex.app.domain.analytics

import analytics.ScreenName

/**
 * value is a constructor property, so every constant must give its string; nothing here maps a
 * string back to its constant.
 */
enum class AppScreenName(override val value: String) : ScreenName {
  SPLASH("splash screen"),
  WELCOME("welcome screen"),
  WEB_AUTHENTICATION("mobile authentication"),
  /**
   * Value and name need not match: this reports "upgrade message", so search reports by the
   * string.
   */
  UPDATE_APP("upgrade message"),
  GATED_CONTENT("gated content"),
  SEARCH_LIST("search list"),
  /**
   * Unlike its neighbours, this value joins words with an underscore; it is reported exactly as
   * written.
   */
  SEARCH_LOCATION("location_search"),
  DATE_POSTED_FILTER("date posted filters"),
  DISTANCE_FILTER("distance filters"),
  JOB_FILTERS("job filters"),
  JOB_DETAILS("job details"),
  START_YOUR_SEARCH("start your search"),
  SEARCH_RESULTS("job search results"),
  RECOMMENDED_JOBS("job feed - recommended"),
  RECENT_SEARCHES("job feed - recent searches"),
  NOTIFICATIONS_LIST("notifications list"),
  NOTIFICATIONS_DETAIL("notifications detail"),
  SAVED_JOBS("saved jobs"),
  CAREER_ADVICE("career content"),
  APPLY_SETTINGS("apply settings"),
  WORK_AUTHORIZATION("work authorization - profile"),
  COMMUNICATION_PREFERENCES("communications preferences"),
  REVIEW_DOCUMENT("review doc - submit as application"),
  APPLY_DIALOG_WORK_AUTHORIZATION("apply - work authorization"),
  /**
   * This and PROFILE_INCOMPLETE_APPLY_DIALOG share the "apply confirmation" prefix with
   * APPLY_CONFIRMATION, but each value is its own string, so a report matching only the prefix
   * counts all three.
   */
  APPLY_DIALOG_FIRST_APPLY("apply confirmation - complete"),
  APPLY_DIALOG_FIRST_APPLY_WITH_RESUME("ready to apply with document"),
  APPLY_DIALOG_DIVERSITY_QUESTIONS("apply - diversity questions"),
  APPLY_DIVERSITY_DISABILITY("apply - diversity - disability"),
  APPLY_DIVERSITY_VETERAN("apply - diversity - veteran"),
  APPLY_DIVERSITY_GENDER("apply - diversity - gender"),
  APPLY_DIVERSITY_ETHNICITY("apply - diversity - ethnicity"),
  PROFILE_INCOMPLETE_APPLY_DIALOG("apply confirmation - incomplete"),
  APPLY_DIALOG_SELECT_APPLY_METHOD("select apply method"),
  APPLY_OPTIONS("resume upload prompt - apply"),
  APPLY_DIALOG_CORRUPTED_FILE("apply flow - corrupted file"),
  APPLY_DIALOG_MISSING_PHONE_NUMBER("apply flow - missing phone"),
  APPLY_CONFIRMATION("apply confirmation"),
  APPLY_REQUIREMENTS("what i need to apply"),
  KNOCKOUT_QUESTIONS("custom employer questions"),
  SELECT_KO_Q_ANSWER("custom questions select"),
  EMAIL_VERIFICATION("email verification"),
  PUSH_NOTIFICATION_PERMISSION_DIALOG("get notified notification detail"),
  OFFSITE_APPLY_VIEW("offsite apply"),
  INBOX_LIST("message - inbox list"),
  INBOX_MESSAGES("message - view"),
  ONBOARDING_CREATE_YOUR_PROFILE_PROMPT("create profile - onboarding"),
  ONBOARDING_RESUME_UPLOAD_PROMPT("resume upload prompt - onboarding"),
  ONBOARDING_RESUME_REVIEW("resume review - onboarding"),
  ONBOARDING_BASIC_INFO("basic info"),
  ONBOARDING_SMS_CONFIRMATION("sms confirmation - onboarding"),
  ONBOARDING_WORK_EXPERIENCE("work experience - onboarding"),
  ONBOARDING_EDIT_WORK_EXPERIENCE("add/edit experience - onboarding"),
  ONBOARDING_EDUCATION("education - onboarding"),
  ONBOARDING_EDIT_EDUCATION("add/edit education - onboarding"),
  ONBOARDING_SKILLS("skills - onboarding"),
  ONBOARDING_SUMMARY("summary - onboarding"),
  ONBOARDING_EDIT_SUMMARY("add/edit summary - onboarding"),
  ONBOARDING_VISIBILITY("visibility - onboarding"),
  /**
   * Named for onboarding, yet its value ends in "- profile", like most EDIT_PROFILE screens.
   */
  ONBOARDING_GENERATED_RESUME_PREVIEW("view resume - profile"),
  ONBOARDING_SEARCH_PREFERENCES("onboarding - search preferences"),
  PROFILE_HEADER("profile me tab"),
  PROFILE_HEADLINE_EDIT("profile headline edit"),
  EDIT_AVATAR("profile detail - avatar"),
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
  EDIT_PROFILE_PREFERENCES("preferences - profile"),
  CREATE_JOB_ALERT("create job alert"),
  EDIT_JOB_ALERT("edit job alert"),
  JOB_ALERTS_ALERT_LIST("explicit job alerts"),
  TYPEAHEAD_SELECT_JOB_TITLE("select job title"),
  TYPEAHEAD_SELECT_COUNTRY("country selectors screen"),
  TYPEAHEAD_SELECT_POSTAL_CODE("zipcode selectors screen"),
  TYPEAHEAD_SELECT_REGION("state selectors screen"),
  TYPEAHEAD_SELECT_CITY("city selectors screen"),
  CAREER_ADVICE_ARTICLE_DETAILS("career advice - article"),
  CAREER_ADVICE_CATEGORY("career advice - category"),
  CAREER_ADVICE_TOPIC("career advice - topic"),
  JOB_TRACKER_MY_JOBS("my jobs tracker"),
  JOB_TRACKER_IN_PROGRESS_JOBS("in-progress jobs"),
  JOB_TRACKER_APPLY_COMPLETED_JOBS("applied jobs"),
  MENU("menu"),
  MENU_SETTINGS("settings"),
  MENU_MANAGE_ACCOUNT("manage account"),
  /**
   * Last constant, so it takes no trailing comma; the enum has no body, so no semicolon follows,
   * and new constants go above it.
   */
  UNDEFINED("undefined")
}
