/*
 * Turns a stored Job into a nested JsonObject in the job services' shape. It looks up the job's
 * city, that city's region, the company and the company's city in the Catalog, and builds its
 * links from the origin the client used. "now" is set only when a pricing type or folder id
 * exists, and "jobAd" tracking links only when the job is promoted; otherwise both are null.
 * Employment type translations take the catalog's labels, falling back to the raw name.
 */
package stubserver

import com.google.gson.JsonObject

/**
 * A stored job in the job services' shape (JobDto: jobPosting, enrichments, derivedProperties,
 * apply, provider, videoObjects, externalIdentifiers, fieldTranslations, jobAd). [origin] is this
 * server's address as the client used it, for the links in the job.
 */
internal fun Catalog.jobJson(job: Job, origin: String): JsonObject {
    val city = cityOf(job)
    val region = region(city.regionId)
    val company = companies[job.company]
    val companyCity = city(company?.cityId)
    val address = json(
        "addressLocality" to city.name,
        "addressRegion" to region?.code,
        "addressCountry" to city.countryCode,
    )
    val place = json(
        "address" to address,
        "geo" to json("latitude" to city.latitude.toString(), "longitude" to city.longitude.toString()),
    )
    val employmentTypeLabels = employmentTypeLabels()
    return json(
        "jobId" to job.id,
        "jobPosting" to json(
            "datePosted" to job.datePosted.toString(),
            "title" to job.title,
            "description" to job.description,
            "industry" to job.industry,
            "baseSalary" to job.salary?.let {
                json(
                    "currency" to it.currency,
                    "value" to json("minValue" to it.min, "maxValue" to it.max, "value" to null, "unitText" to it.unit),
                )
            },
            "responsibilities" to job.responsibilities,
            "educationRequirements" to job.educationRequirements,
            "experienceRequirements" to job.experienceRequirements,
            "hiringOrganization" to json(
                "name" to job.company,
                "description" to company?.description,
                "numberOfEmployees" to company?.employees?.let {
                    json("minValue" to null, "maxValue" to null, "value" to it.toDouble(), "unitText" to null)
                },
                "foundingDate" to company?.founded,
                "address" to companyCity?.let {
                    json("addressLocality" to it.name, "addressRegion" to region(it.regionId)?.code, "addressCountry" to it.countryCode)
                },
                "logo" to null,
                "url" to company?.url,
            ),
            "jobLocation" to jsonArray(listOf(place)),
            "qualifiedSkills" to jsonArray(job.skills.map { json("name" to it) }),
            "qualifications" to jsonArray(listOfNotNull(job.educationRequirements, job.experienceRequirements)),
        ),
        "enrichments" to json(
            "employmentTypes" to jsonArray(job.employmentTypes.map { json("name" to it) }),
            "companyKb" to json(
                "normalizedCompanyName" to job.company,
                "normalizedCompanyGuid" to java.util.UUID.nameUUIDFromBytes(job.company.toByteArray()).toString(),
            ),
            "mescos" to jsonArray(emptyList()),
            "normalizedJobLocations" to jsonArray(
                listOf(json("countryCode" to city.countryCode, "postalAddress" to place, "locationId" to city.id)),
            ),
            "normalizedTitles" to jsonArray(listOf(json("title" to job.title))),
            "localizedMonsterUrls" to jsonArray(
                listOf(json("locationId" to city.id, "url" to "$origin/job-openings/${job.id}")),
            ),
        ),
        "derivedProperties" to json("promoted" to job.promoted, "remote" to job.remote),
        "apply" to json("applyType" to job.applyType, "applyUrl" to job.applyUrl),
        "provider" to json("code" to job.provider),
        "videoObjects" to jsonArray(job.videoIds.mapNotNull { id -> videos.firstOrNull { it.id == id } }.map { json("contentUrl" to it.url) }),
        "externalIdentifiers" to jsonArray(
            listOfNotNull(
                job.postingId?.let { json("identifierName" to "NOW_POSTING_ID", "identifierValue" to it) },
                job.positionAdId?.let { json("identifierName" to "POSITION_AD_ID", "identifierValue" to it) },
            ),
        ),
        "fieldTranslations" to jsonArray(
            job.employmentTypes.map {
                json("fieldName" to "EmploymentType", "name" to it, "translation" to (employmentTypeLabels[it] ?: it))
            } + job.benefits.map {
                json("fieldName" to "BenefitsType", "name" to it, "translation" to it)
            } + listOfNotNull(job.salary?.let {
                json("fieldName" to "SalaryBaseType", "name" to it.unit, "translation" to salaryUnitLabel(it.unit))
            }),
        ),
        "now" to if (job.pricingTypeId != null || job.folderId != null) {
            json("jobAdPricingTypeId" to job.pricingTypeId, "folderId" to job.folderId)
        } else {
            null
        },
        "jobAd" to if (job.promoted) {
            json(
                "tracking" to json(
                    "clickUrl" to "$origin/ad-tracking/click?jobId=${job.id}",
                    "impressionUrl" to "$origin/ad-tracking/impression?jobId=${job.id}",
                ),
            )
        } else {
            null
        },
    )
}

internal fun Catalog.employmentTypeLabels(): Map<String, String> =
    lookup("employmentTypes").associate { it.str("id") to it.str("label") }

private fun salaryUnitLabel(unit: String): String = when (unit.uppercase()) {
    "HOUR" -> "Per hour"
    "DAY" -> "Per day"
    "WEEK" -> "Per week"
    "MONTH" -> "Per month"
    "YEAR" -> "Per year"
    else -> unit
}
