package adtech

import com.zenderex.app.domain.job.model.v2.IngestionMethod
import jobmodel.Job

/**
 * A job as its ad-tech events report it.
 */
class AdTechJob(val details: AdTechJobDetails)

/**
 * The values of a job that its ad-tech events carry: its posting id, the company, how the job
 * came to the job platform ([sourceInfo]), its provider code ([jobType]) and the id of its pricing
 * type.
 */
class AdTechJobDetails(
    private val jobId: String?,
    private val company: AdTechCompany,
    private val sourceInfo: IngestionMethod?,
    private val jobType: String?,
    private val pricingType: Int?,
) {
    fun jobId(): String? = jobId

    fun company(): AdTechCompany = company

    fun sourceInfo(): IngestionMethod? = sourceInfo

    fun jobType(): String? = jobType

    fun pricingType(): Int? = pricingType
}

/**
 * The hiring company: its [name] as posted and the name the company knowledge base gives it.
 */
class AdTechCompany(private val name: String, private val normalizedName: String?) {

    /**
     * The company's name as one token: the normalized name where there is one, else the posted
     * name, in lower case with every run of other characters than letters and digits made a "-".
     * Null when the job names no company.
     */
    fun tokenisedName(): String? =
        (normalizedName?.takeIf { it.isNotBlank() } ?: name)
            .lowercase()
            .replace(Regex("[^\\p{L}\\p{N}]+"), "-")
            .trim('-')
            .takeIf { it.isNotEmpty() }
}

fun Job.toAdTechJob(): AdTechJob = AdTechJob(toAdTechJobDetails())

fun Job.toAdTechJobDetails(): AdTechJobDetails = AdTechJobDetails(
    jobId = jobAdInfo.postingId,
    company = AdTechCompany(companyInfo.name, jobAdInfo.identity.normalizedName),
    sourceInfo = jobAdInfo.ingestionMethod,
    jobType = jobAdInfo.providerCode,
    pricingType = jobAdInfo.pricingType?.id,
)
