package newlabel

import logging.Logger
import java.time.Duration
import java.time.Instant
import java.time.OffsetDateTime
import java.time.format.DateTimeParseException

/**
 * Whether a job card shows the "new" label: the job was posted less than [NEW_JOB_MAX_AGE]
 * ago. A posting date that can't be read is reported with the job's id and shows no label.
 */
class ShouldShowNewLabelUseCase(
    private val now: () -> Instant = Instant::now,
) {
    operator fun invoke(jobPostedDate: String, jobId: String): Boolean {
        val posted = try {
            OffsetDateTime.parse(jobPostedDate).toInstant()
        } catch (e: DateTimeParseException) {
            Logger.report(e, "Unreadable posting date '$jobPostedDate'. Job ID: $jobId")
            return false
        }
        val age = Duration.between(posted, now())
        return !age.isNegative && age < NEW_JOB_MAX_AGE
    }

    private companion object {
        val NEW_JOB_MAX_AGE: Duration = Duration.ofDays(1)
    }
}
