/*
 * Converts a job DTO from the profile service into the domain Job model, turning absent optional
 * fields into empty strings, false, empty lists or null. mapJob is the only public entry point. It
 * first builds two lookup tables: field translations grouped by field name, and external
 * identifiers keyed by name. Many of the private helpers then read from these tables. The
 * normalized job locations are also mapped once up front, and that single list feeds both the
 * normalized titles and the analytics fields of the ad info.
 */
package com.zenderex.app.data.network.next.profileservice.mapper

import com.zenderex.app.data.network.dto.EeoDto as EeoDTO
import com.zenderex.app.data.network.dto.ExternalIdentifierDto as ExternalIdentifierDTO
import com.zenderex.app.data.network.dto.JobAdDto as JobAdDTO
import com.zenderex.app.data.network.dto.JobDto as JobDTO
import com.zenderex.app.data.network.dto.JobFieldTranslationDto as JobFieldTranslationDTO
import com.zenderex.app.data.network.dto.LookupValueDto as LookupValueDTO
import com.zenderex.app.data.network.dto.MescoDto as MescoDTO
import com.zenderex.app.data.network.dto.NormalizedJobLocationDto as NormalizedJobLocationDTO
import com.zenderex.app.data.network.dto.PlaceDto as PlaceDTO
import com.zenderex.app.data.network.dto.PostalAddressDto as PostalAddressDTO
import com.zenderex.app.data.network.dto.QuantitativeValueDto as QuantitativeValueDTO
import com.zenderex.app.domain.job.model.v2.JobApplyType
import com.zenderex.app.domain.job.model.v2.JobStatusV2
import com.zenderex.app.domain.job.model.v2.PricingType
import jobmapping.SalaryMapper
import jobmapping.TrackingContext
import jobmapping.VideoMapper
import jobmodel.AdTracking
import jobmodel.CompanyIdentity
import jobmodel.CompanyInfo
import jobmodel.DateInfo
import jobmodel.EeoInfo
import jobmodel.ApplyInfo
import jobmodel.Flags
import jobmodel.IngestionMethodMapper
import jobmodel.Job
import jobmodel.JobAdInfo
import jobmodel.JobPosting
import jobmodel.Location
import com.zenderex.app.domain.job.model.Mesco
import jobmodel.NameValue
import jobmodel.NormalizedTitles
import jobmodel.PlaceInfo

/**
 * Has no fields, so one instance can map any number of jobs.
 */
class JobDtoMapper {

    /**
     * Keeps only identifiers whose name and value are both non-blank. If a name repeats, toMap
     * keeps the last value, so [("A","1"),("A","2")] gives {"A":"2"}. mapJob reads NOW_POSTING_ID
     * and POSITION_AD_ID from this map and gets null when a key is missing.
     */
    private fun mapExternalIdentifiers(identifiers: List<ExternalIdentifierDTO>?): Map<String, String> =
        (identifiers ?: emptyList()).mapNotNull { identifier ->
            val name = identifier.identifierName
            val value = identifier.identifierValue
            if (!name.isNullOrBlank() && !value.isNullOrBlank()) {
                name to value
            } else {
                null
            }
        }.toMap()

    /**
     * Entries with a null or blank name are dropped, then the rest are grouped by fieldName, so a
     * null fieldName becomes its own null key. groupBy keeps the input order inside each group,
     * which is why "first" in mapJob means the earliest entry received. A null input gives an
     * empty map.
     */
    private fun groupFieldTranslations(
        fieldTranslations: List<JobFieldTranslationDTO>?,
    ): Map<String?, List<JobFieldTranslationDTO>> =
        (fieldTranslations ?: emptyList())
            .filter { !it.name.isNullOrBlank() }
            .groupBy { it.fieldName }

    /**
     * Drops null or blank parts and joins the rest with the default ", " separator. For example,
     * locality "Austin", a null region and country "US" give "Austin, US". If every part is blank,
     * the result is "".
     */
    private fun formatPostalAddress(address: PostalAddressDTO): String =
        listOf(address.addressLocality, address.addressRegion, address.addressCountry)
            .filterNot { it.isNullOrBlank() }
            .joinToString()

    /**
     * A null address gives "" instead of failing.
     */
    private fun formatPostalAddressOrEmpty(address: PostalAddressDTO?): String =
        address?.let(::formatPostalAddress).orEmpty()

    /**
     * Each missing flag defaults to false. A null DTO falls back to EeoInfo.empty() rather than an
     * all-false instance built here.
     */
    private fun mapEeo(eeo: EeoDTO?): EeoInfo =
        eeo?.let {
            EeoInfo(
                it.disability ?: false,
                it.gender ?: false,
                it.veteran ?: false,
                it.ethnicity ?: false,
            )
        } ?: EeoInfo.empty()

    /**
     * Returns null when either side is missing, so callers using mapNotNull simply drop that pair.
     */
    private fun nonNullNameValuePair(name: String?, value: String?): NameValue? =
        if (name != null && value != null) NameValue(name, value) else null

    /**
     * The lookup list decides which types appear and in what order. The translations only supply
     * the display value for each one.
     */
    private fun mapEmploymentTypes(
        fieldTranslations: List<JobFieldTranslationDTO>?,
        lookupEmploymentTypes: List<LookupValueDTO>?,
    ): List<NameValue> {
        // associate keeps the last translation when a name repeats.
        val byTranslationName = (fieldTranslations ?: emptyList())
            .filter { it.fieldName == "EmploymentType" }
            .associate { it.name to it.translation }
        // A lookup value with no matching translation, or with a null name, is dropped. For
        // example, lookups FULL_TIME and PART_TIME with only FULL_TIME translated give a single
        // NameValue for FULL_TIME.
        return (lookupEmploymentTypes ?: emptyList()).mapNotNull { lookupValue ->
            nonNullNameValuePair(lookupValue.name, byTranslationName[lookupValue.name])
        }
    }

    /**
     * A missing ad yields NoAdTracking. An ad with no tracking block still yields AdTrackingUrls
     * with both URLs null, so callers can tell "no ad" apart from "ad without URLs".
     */
    private fun mapJobAdTracking(ad: JobAdDTO?): AdTracking {
        return if (ad == null) {
            AdTracking.NoAdTracking
        } else {
            AdTracking.AdTrackingUrls(
                impressionUrl = ad.tracking?.impressionUrl,
                clickUrl = ad.tracking?.clickUrl,
            )
        }
    }

    /**
     * Every field is nullable, so a null place or a missing address or geo produces a PlaceInfo
     * whose fields are null rather than an error.
     */
    private fun mapPlace(place: PlaceDTO?): PlaceInfo {
        return PlaceInfo(
            locality = place?.address?.addressLocality,
            region = place?.address?.addressRegion,
            country = place?.address?.addressCountry,
            latitude = place?.geo?.latitude,
            longitude = place?.geo?.longitude,
        )
    }

    /**
     * Uses only the first normalized location. Returns "" when the list is null or empty, or when
     * that location has no country code.
     */
    private fun firstLocationCountryCode(
        normalizedJobLocations: List<NormalizedJobLocationDTO>?,
    ): String =
        (normalizedJobLocations ?: emptyList()).firstOrNull()?.countryCode ?: ""

    /**
     * Only the id is carried over to the domain model.
     */
    private fun mapMesco(mesco: MescoDTO): Mesco = Mesco(id = mesco.id)

    /**
     * The location's postalAddress holds both a nested address and geo coordinates, and either one
     * may be absent.
     */
    private fun mapNormalizedLocation(location: NormalizedJobLocationDTO): Location {
        val address = location.postalAddress
        return Location(
            locationId = location.locationId,
            locality = address?.address?.addressLocality,
            region = address?.address?.addressRegion,
            country = address?.address?.addressCountry,
            countryCode = location.countryCode,
            latitude = address?.geo?.latitude,
            longitude = address?.geo?.longitude,
        )
    }

    /**
     * Both bounds must be present. With only one, the result is "" rather than an open range. Each
     * bound goes through toInt() before joining, so 50 and 200 become "50 - 200".
     */
    private fun getNumbersOfEmployees(numberOfEmployees: QuantitativeValueDTO?): String {
        val minValue = numberOfEmployees?.minValue
        val maxValue = numberOfEmployees?.maxValue
        return if (minValue != null && maxValue != null) {
            listOf(minValue.toInt(), maxValue.toInt()).joinToString(" - ")
        } else {
            ""
        }
    }

    /**
     * Without a trackingContext, requestId and trackingIds stay null. isServer is passed straight
     * into Flags.
     */
    fun mapJob(
        jobDTO: JobDTO,
        trackingContext: TrackingContext? = null,
        isServer: Boolean = false
    ): Job {
        // Grouped once and shared by the salary base type, employment type, benefit and
        // compensation lookups below.
        val fieldTranslations = groupFieldTranslations(jobDTO.fieldTranslations)
        val externalIds = mapExternalIdentifiers(jobDTO.externalIdentifiers)
        // Mapped once because both NormalizedTitles and the analytics fields in JobAdInfo read
        // this list. The analytics country, zip and state come from its first entry and are null
        // when it is empty.
        val mappedLocations = (jobDTO.enrichments?.normalizedJobLocations ?: emptyList()).map { location ->
            mapNormalizedLocation(location)
        }

        // Text fields default to "" when missing. Dates, the apply URL, provider code and the
        // tracking fields stay nullable. legacyTrackingToken is always null here.
        return Job(
            jobId = jobDTO.jobId,
            jobPosting = JobPosting(
                title = jobDTO.jobPosting?.title ?: "",
                salary = SalaryMapper.map(
                    baseSalary = jobDTO.jobPosting?.baseSalary,
                    salaryBaseType = fieldTranslations["SalaryBaseType"]?.firstOrNull()?.translation,
                ),
                employmentTypes = mapEmploymentTypes(
                    fieldTranslations = fieldTranslations["EmploymentType"],
                    lookupEmploymentTypes = jobDTO.enrichments?.employmentTypes,
                ),
                experienceRequirements = jobDTO.jobPosting?.experienceRequirements ?: "",
                educationRequirements = jobDTO.jobPosting?.educationRequirements ?: "",
                responsibilities = jobDTO.jobPosting?.responsibilities ?: "",
                description = jobDTO.jobPosting?.description ?: "",
                industry = jobDTO.jobPosting?.industry ?: "",
                locations = (jobDTO.jobPosting?.jobLocation ?: emptyList()).map(::mapPlace),
                countryCode = firstLocationCountryCode(jobDTO.enrichments?.normalizedJobLocations),
                status = JobStatusV2.parse(jobDTO.status),
                promoted = jobDTO.derivedProperties?.promoted ?: false,
                remote = jobDTO.derivedProperties?.remote ?: false,
                benefits = (fieldTranslations["BenefitsType"] ?: emptyList()).mapNotNull { it.translation },
                compensationTypes = (fieldTranslations["AdditionalCompensationType"] ?: emptyList()).mapNotNull { it.translation },
                qualifiedSkills = (jobDTO.jobPosting?.qualifiedSkills ?: emptyList()).mapNotNull { it.name },
            ),
            companyInfo = CompanyInfo(
                name = jobDTO.jobPosting?.hiringOrganization?.name ?: "",
                description = jobDTO.jobPosting?.hiringOrganization?.description ?: "",
                foundingDate = jobDTO.jobPosting?.hiringOrganization?.foundingDate ?: "",
                companyUrl = jobDTO.jobPosting?.hiringOrganization?.url ?: "",
                employeeCountRange = getNumbersOfEmployees(
                    numberOfEmployees = jobDTO.jobPosting?.hiringOrganization?.numberOfEmployees,
                ),
                address = formatPostalAddressOrEmpty(jobDTO.jobPosting?.hiringOrganization?.address),
                logo = jobDTO.jobPosting?.hiringOrganization?.logo ?: "",
                eeo = mapEeo(jobDTO.now?.eeo),
            ),
            video = VideoMapper.map(jobDTO.videoObjects?.firstOrNull()),
            monsterUrl = jobDTO.enrichments?.localizedMonsterUrls?.firstOrNull()?.url ?: "",
            applyInfo = ApplyInfo(
                applyType = JobApplyType.fromApplyType(jobDTO.apply?.applyType),
                applyStartDate = jobDTO.applyStartDate ?: "",
                applyCompleteDate = jobDTO.applyCompleteDate ?: "",
                applyUrl = jobDTO.apply?.applyUrl,
            ),
            dateInfo = DateInfo(
                datePosted = jobDTO.jobPosting?.datePosted,
                formattedDate = jobDTO.formattedDate,
                dateRecency = jobDTO.dateRecency,
            ),
            normalizedTitles = NormalizedTitles(
                locations = mappedLocations,
                title = jobDTO.enrichments?.normalizedTitles?.firstOrNull()?.title ?: "",
            ),
            flags = Flags(isServer),
            jobAdInfo = JobAdInfo(
                adTracking = mapJobAdTracking(jobDTO.jobAd),
                pricingType = PricingType.fromId(jobDTO.now?.jobAdPricingTypeId),
                requestId = trackingContext?.requestId(),
                trackingIds = trackingContext?.trackingIds(),
                providerCode = jobDTO.provider?.code,
                postingId = externalIds["NOW_POSTING_ID"],
                identity = CompanyIdentity(
                    normalizedName = jobDTO.enrichments?.companyKb?.normalizedCompanyName,
                    normalizedGuid = jobDTO.enrichments?.companyKb?.normalizedCompanyGuid,
                ),
                ingestionMethod = jobDTO.ingestionMethod?.let(IngestionMethodMapper::map),
                mesccos = (jobDTO.enrichments?.mescos ?: emptyList()).map(::mapMesco),
                folderId = jobDTO.now?.folderId,
                qNowPositionAdId = externalIds["POSITION_AD_ID"],
                analyticsCountryCode = mappedLocations.firstOrNull()?.countryCode,
                analyticsZipCode = mappedLocations.firstOrNull()?.locality,
                analyticsStateCode = mappedLocations.firstOrNull()?.region,
                accountId = jobDTO.accountId,
                searchEngine = jobDTO.searchEngine,
                legacyTrackingToken = null,
            ),
        )
    }
}
