package jobdetails

import jobmodel.Job

/**
 * What the apply flow reads of a job: its id, company, title, first location, apply URL and
 * country.
 */
data class JobDetails(
    val jobId: String,
    val companyName: String?,
    val title: String,
    val location: String?,
    val applyUrl: String?,
    val countryCode: String?,
)

/**
 * The job's details; a blank company name or country counts as none, and the location is the
 * first listed place's locality and region.
 */
fun Job.toJobDetails(): JobDetails = JobDetails(
    jobId = jobId,
    companyName = companyInfo.name.ifBlank { null },
    title = jobPosting.title,
    location = jobPosting.locations.firstOrNull()
        ?.let { listOfNotNull(it.locality, it.region).filter(String::isNotBlank).joinToString(", ") }
        ?.ifBlank { null },
    applyUrl = applyInfo.applyUrl,
    countryCode = jobPosting.countryCode.ifBlank { null },
)
