package jobmodel

import com.zenderex.app.domain.job.model.v2.JobStatusV2

/**
 * What the employer posted: the texts of the job, where it is and on what terms.
 */
data class JobPosting(
    val title: String,
    val salary: Salary?,
    val employmentTypes: List<NameValue>,
    val experienceRequirements: String,
    val educationRequirements: String,
    val responsibilities: String,
    val description: String,
    val industry: String,
    val locations: List<PlaceInfo>,
    val countryCode: String,
    val status: JobStatusV2,
    val promoted: Boolean,
    val remote: Boolean,
    val benefits: List<String>,
    val compensationTypes: List<String>,
    val qualifiedSkills: List<String>,
)
