/*
 * Parses job JSON with the Gson from ApiClientFactory, maps it through JobDtoMapper with isServer
 * set and checks the result field by field. One test feeds a nearly complete job and checks
 * translated, formatted and derived values. The other feeds only an id, a status and an apply type
 * and checks the defaults the mapper falls back to.
 */
package com.zenderex.app.data.network.next.profileservice.mapper

import com.zenderex.app.data.network.ApiClientFactory
import com.zenderex.app.data.network.dto.JobDto
import com.zenderex.app.data.network.next.SalaryFormatter
import com.zenderex.app.domain.job.model.v2.JobApplyType
import com.zenderex.app.domain.job.model.v2.JobStatusV2
import com.zenderex.app.domain.job.model.v2.PricingType
import java.util.Locale
import jobmodel.AdTracking
import jobmodel.EeoInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A job as the jobs service sends it (read with the app's Gson) becomes the app's job.
 */
@RunWith(RobolectricTestRunner::class)
class JobDtoMapperTest {

    /**
     * Parsing goes through ApiClientFactory's Gson, so field naming and adapters match those used
     * when reading service responses.
     */
    private fun map(json: String) =
        JobDtoMapper().mapJob(ApiClientFactory.createGson().fromJson(json, JobDto::class.java), isServer = true)

    @Test
    fun aFullJobKeepsTranslatedTypesSalaryCompanyAndIds() {
        val job = map(
            """
            {"jobId": "j1", "status": "EXPIRED",
             "jobPosting": {"title": "Nurse",
               "baseSalary": {"currency": "USD", "value": {"minValue": 68000, "maxValue": 82000, "unitText": "YEAR"}},
               "hiringOrganization": {"name": "Riverbend", "numberOfEmployees": {"minValue": 10.7, "maxValue": 50},
                 "address": {"addressLocality": "Austin", "addressRegion": " ", "addressCountry": "US"}}},
             "enrichments": {"employmentTypes": [{"name": "PART_TIME"}, {"name": "TEMP"}, {"name": "FULL_TIME"}],
               "normalizedJobLocations": [{"countryCode": "US", "postalAddress": {"address": {"addressRegion": "TX"}}},
                                          {"countryCode": "CA"}]},
             "fieldTranslations": [
               {"fieldName": "EmploymentType", "name": "FULL_TIME", "translation": "Full-time"},
               {"fieldName": "EmploymentType", "name": "PART_TIME", "translation": "Part-time"},
               {"fieldName": "SalaryBaseType", "name": "YEAR", "translation": "per year"}],
             "externalIdentifiers": [{"identifierName": "NOW_POSTING_ID", "identifierValue": " "},
                                     {"identifierName": "POSITION_AD_ID", "identifierValue": "910"}],
             "apply": {"applyType": "ONSITE"}, "now": {"jobAdPricingTypeId": 2}, "jobAd": {}}
            """,
        )
        // Types in the lookup's order, untranslated ones left out.
        assertEquals(listOf("PART_TIME" to "Part-time", "FULL_TIME" to "Full-time"), job.jobPosting.employmentTypes.map { it.name to it.value })
        // 68000 and 82000 USD with unit YEAR format under Locale.US as $68,000 - $82,000, and the
        // YEAR translation adds "per year".
        assertEquals("$68,000 - $82,000 per year", SalaryFormatter(Locale.US).format(job.jobPosting.salary))
        // The blank region is left out, so only locality and country are joined.
        assertEquals("Austin, US", job.companyInfo.address)
        // 10.7 comes out as 10, not 11, so the lower bound is cut down, not rounded.
        assertEquals("10 - 50", job.companyInfo.employeeCountRange)
        assertEquals("US", job.jobPosting.countryCode)
        assertEquals(JobStatusV2.EXPIRED, job.jobPosting.status)
        assertEquals(JobApplyType.ONSITE, job.applyInfo.applyType)
        // Pricing type id 2 maps to PPC.
        assertEquals(PricingType.PPC, job.jobAdInfo.pricingType)
        // The blank NOW_POSTING_ID value leaves postingId null, while POSITION_AD_ID keeps its
        // 910.
        assertNull(job.jobAdInfo.postingId)
        assertEquals("910", job.jobAdInfo.qNowPositionAdId)
        // The state code comes from the normalized location's postal region, TX, not from the
        // company address, whose region is blank.
        assertEquals("TX", job.jobAdInfo.analyticsStateCode)
        // An empty jobAd object gives tracking URLs that are both null, while the bare job below,
        // with no jobAd at all, gets NoAdTracking.
        assertEquals(AdTracking.AdTrackingUrls(null, null), job.jobAdInfo.adTracking)
    }

    @Test
    fun aBareJobGetsEmptyTextsAndNoSalaryOrAd() {
        // The status and apply type are lowercase here and map to UNKNOWN and NONE, while the
        // uppercase forms in the other test do map, so matching depends on case.
        val job = map("""{"jobId": "j2", "status": "active", "apply": {"applyType": "onsite"}}""")
        assertEquals("", job.jobPosting.title)
        assertEquals("", job.companyInfo.employeeCountRange)
        assertNull(job.jobPosting.salary)
        assertEquals(JobStatusV2.UNKNOWN, job.jobPosting.status)
        assertEquals(JobApplyType.NONE, job.applyInfo.applyType)
        assertEquals(AdTracking.NoAdTracking, job.jobAdInfo.adTracking)
        assertEquals(EeoInfo.empty(), job.companyInfo.eeo)
        assertNull(job.jobAdInfo.pricingType)
        assertFalse(job.jobPosting.remote)
    }
}
