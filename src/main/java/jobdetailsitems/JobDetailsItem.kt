package jobdetailsitems

/**
 * One section of the job details body, in the order the screen shows them.
 */
sealed interface JobDetailsItem

/** The job's title with its company. */
data class TitleItem(val title: String, val companyName: String) : JobDetailsItem

/** The job's facts in short: pay, employment types, industry, experience and education asked. */
data class SummaryItem(val facts: List<String>) : JobDetailsItem

/** What the job asks of the hire day to day (its responsibilities). */
data class ActionItem(val responsibilities: String) : JobDetailsItem

/** A link to the company's own site. */
data class ButtonItem(val companyName: String, val url: String) : JobDetailsItem

/** The job's description, as the service sends it (HTML). */
data class DescriptionItem(val description: String) : JobDetailsItem

/** The place of the similar jobs row. */
data object SimilarJobsItem : JobDetailsItem

/** The job's id and when it was posted. */
data class FooterItem(val jobId: String, val postedDate: String?) : JobDetailsItem

/** The employer's equal-opportunity questions that the job's application asks. */
data class DemographicsItem(
    val disability: Boolean,
    val gender: Boolean,
    val veteran: Boolean,
    val ethnicity: Boolean,
) : JobDetailsItem
