/*
 * Turns string and plural resource ids into ready texts, all read through the one Context. Some
 * members return fixed texts; others pass their arguments as format arguments to the resource.
 * Plural texts go through getQuantityString, and the three list formatters share joinList. The
 * get() properties and the functions read their resource again on each access, and nothing is
 * cached.
 */
package strings

import android.content.Context
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import com.lorsalin.jobr.R
import java.text.DateFormat
import java.util.Date

/**
 * Texts for view models, read from the app's resources through [context] (so they follow the
 * app's language).
 */
class StringsProvider(private val context: Context) {

    /**
     * A getter, so context.resources is fetched anew on each use instead of being held from
     * construction.
     */
    private val resources get() = context.resources

    fun getString(@StringRes stringRes: Int): String = context.getString(stringRes)

    /**
     * The plural form of [pluralsRes] for [quantity]; the quantity is also its format argument.
     */
    fun getQuantityString(@PluralsRes pluralsRes: Int, quantity: Int): String =
        resources.getQuantityString(pluralsRes, quantity, quantity)

    // Lists shown on job cards, joined by the list separator.

    fun formatLocations(locations: List<String>): String = joinList(locations)

    /**
     * Blank entries are dropped, so a list of only blank types gives an empty text.
     */
    fun formatEmploymentTypes(employmentTypes: List<String>): String = joinList(employmentTypes)

    fun formatTags(tags: List<String>): String = joinList(tags)

    /**
     * Blank items are dropped before joining. For example, ["Berlin", " ", "Munich"] gives
     * "Berlin", the separator resource, then "Munich". An empty list or an all-blank list gives
     * "".
     */
    private fun joinList(items: List<String>): String =
        items.filter { it.isNotBlank() }.joinToString(context.getString(R.string.base_list_separator))

    // Form validation and labels

    val requiredMessage: String get() = context.getString(R.string.base_field_required)

    val presentLabel: String get() = context.getString(R.string.base_present)

    val endBeforeStartMessage: String get() = context.getString(R.string.base_end_before_start)

    val futureDateMessage: String get() = context.getString(R.string.base_end_date_in_future)

    val startDateFutureMessage: String get() = context.getString(R.string.base_start_date_in_future)

    val placeholder: String get() = context.getString(R.string.base_select_placeholder)

    // Headline

    val defaultHeadline: String get() = context.getString(R.string.base_default_headline)

    fun getDefaultPlaceholder(): String = context.getString(R.string.base_headline_default_placeholder)

    // Phone number

    fun invalidNumberMessage(): String = context.getString(R.string.base_phone_invalid)

    fun mobileAcceptedMessage(): String = context.getString(R.string.base_phone_mobile_accepted)

    fun mobileNotAcceptedMessage(): String = context.getString(R.string.base_phone_mobile_required)

    fun defaultErrorMessage(): String = context.getString(R.string.base_phone_error)

    // Searches

    fun noSearchesMessage(): String = context.getString(R.string.base_no_searches)

    fun recentSearchesMessage(): String = context.getString(R.string.base_recent_searches)

    fun currentLocationTitle(): String = context.getString(R.string.base_jobs_near_you)

    /**
     * The query fills the resource's format argument exactly as given, without trimming.
     */
    fun searchInLocationTitle(query: String): String = context.getString(R.string.base_jobs_matching, query)

    fun companyJobsTitle(companyName: String): String = context.getString(R.string.base_company_jobs, companyName)

    fun allJobsTitle(): String = context.getString(R.string.base_all_jobs)

    // Saved jobs

    fun emptyStateTitle(): String = context.getString(R.string.base_saved_jobs_empty_title)

    fun emptyStateMessage(): String = context.getString(R.string.base_saved_jobs_empty_message)

    /**
     * The count both picks the plural form under the locale's rules and is inserted into the text.
     * For example, 3 gives the form for three with "3" in it.
     */
    fun savedJobsCount(count: Int): String = getQuantityString(R.plurals.base_saved_jobs_count, count)

    fun formatExpiredTitle(title: String): String = context.getString(R.string.base_expired_title, title)

    // Top picks

    fun getPassedJobsText(count: Int): String = getQuantityString(R.plurals.base_passed_jobs, count)

    /**
     * The limit picks the plural form and fills its number, as the count does for savedJobsCount.
     */
    fun getJobsLimitText(limit: Int): String = getQuantityString(R.plurals.base_jobs_limit, limit)

    /**
     * "Posted" and the date in the device's medium date format; no date gives an empty text.
     */
    fun formatPostedDate(postedDate: Date?): String =
        if (postedDate == null) {
            ""
        } else {
            // DateFormat.getDateInstance takes the JVM's default locale at each call, not the
            // Context's configuration. The formatted date is the single argument of
            // base_posted_on.
            context.getString(R.string.base_posted_on, DateFormat.getDateInstance(DateFormat.MEDIUM).format(postedDate))
        }

    fun getSwipeHintText(): String = context.getString(R.string.base_swipe_hint)

    /**
     * The zero-based [position] as a one-based page of [total], e.g. "3 of 10".
     */
    fun getPageText(position: Int, total: Int): String = context.getString(R.string.base_page_of, position + 1, total)

    // Apply confirmation and similar jobs

    fun appliedTitle(count: Int): String = getQuantityString(R.plurals.base_applied_title, count)

    fun appliedSubtitle(): String = context.getString(R.string.base_applied_subtitle)

    /**
     * Same plural handling as appliedTitle: the count selects the form and fills the text.
     */
    fun savedTitle(count: Int): String = getQuantityString(R.plurals.base_saved_title, count)

    fun savedSubtitle(): String = context.getString(R.string.base_saved_subtitle)

    fun noSimilarJobs(): String = context.getString(R.string.base_no_similar_jobs)

    fun similarJobsHeader(): String = context.getString(R.string.base_similar_jobs)

    // Message center

    fun todayText(): String = context.getString(R.string.base_today)

    fun yesterdayText(): String = context.getString(R.string.base_yesterday)

    // Apply requirements

    fun getMissingPhoneNumberMessage(companyName: String): String =
        context.getString(R.string.base_missing_phone_number, companyName)

    /**
     * The company name is inserted as the resource's format argument.
     */
    fun getDiversityQuestionsMessage(companyName: String): String =
        context.getString(R.string.base_diversity_questions, companyName)

    /**
     * A null country name is passed as "", so the message still formats, just without a country.
     */
    fun getWorkAuthorizationMessage(countryName: String?): String =
        context.getString(R.string.base_work_authorization, countryName.orEmpty())
}
