/*
 * Turns a job and its status into a similar job's card. A blank logo URL becomes null, and the
 * date falls back from the formatted date to the recency text. A job is new when its posting time
 * parses and is at most two days before the injected clock, which tests can replace.
 */
package jobcards

import com.alsatro.design.compose.components.DialogDefaults
import com.zenderex.app.data.network.next.SalaryFormatter
import com.zenderex.app.jobs.status.JobStatus
import com.zenderex.app.jobs.status.SavedStatus
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeParseException
import jobmodel.Job
import model.SimilarJobCardInfo

/**
 * Builds a similar job's card from the job and what the user did with it.
 */
class JobCardInfoMapper(
    private val salaryFormatter: SalaryFormatter,
    private val now: () -> Instant = Instant::now,
) {

    /**
     * Only the first location is shown. A locality "Berlin" with a blank region gives "Berlin",
     * and both blank give null.
     */
    fun map(job: Job, status: JobStatus): SimilarJobCardInfo = SimilarJobCardInfo(
        jobId = job.jobId,
        title = job.jobPosting.title,
        companyName = job.companyInfo.name,
        logo = DialogDefaults(logoUrl = job.companyInfo.logo.ifBlank { null }, companyName = job.companyInfo.name),
        location = job.jobPosting.locations.firstOrNull()
            ?.let { listOfNotNull(it.locality, it.region).filter(String::isNotBlank).joinToString() }
            ?.ifBlank { null },
        datePosted = job.dateInfo.formattedDate ?: job.dateInfo.dateRecency,
        salary = salaryFormatter.format(job.jobPosting.salary),
        employmentTypes = job.jobPosting.employmentTypes.map { it.value },
        activelyHiring = job.jobPosting.promoted,
        isNew = isNew(job.dateInfo.datePosted),
        isDisliked = status.savedStatus == SavedStatus.DISLIKED,
    )

    fun mapToPair(job: Job, status: JobStatus): Pair<Job, SimilarJobCardInfo> = job to map(job, status)

    /**
     * Posted within the last two days. The service sends an ISO-8601 time ("2024-05-01T10:00:00Z")
     * or date ("2024-05-01"); anything else counts as not new.
     */
    private fun isNew(datePosted: String?): Boolean {
        // A null or unparseable date returns false before the clock is read.
        val posted = datePosted?.let(::parse) ?: return false
        // A job exactly two days old still counts as new, and a future date gives a negative
        // duration, which also counts as new.
        return Duration.between(posted, now()) <= NEW_JOB_AGE
    }

    private fun parse(text: String): Instant? = try {
        OffsetDateTime.parse(text).toInstant()
    } catch (e: DateTimeParseException) {
        try {
            // A bare date is taken as midnight UTC, so "2024-05-01" stays new until
            // 2024-05-03T00:00Z.
            LocalDate.parse(text).atStartOfDay().toInstant(ZoneOffset.UTC)
        } catch (e: DateTimeParseException) {
            null
        }
    }

    private companion object {
        val NEW_JOB_AGE: Duration = Duration.ofDays(2)
    }
}
