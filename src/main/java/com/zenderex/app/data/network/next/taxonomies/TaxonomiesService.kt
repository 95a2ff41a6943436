package com.zenderex.app.data.network.next.taxonomies

import com.zenderex.app.data.network.dto.GeocodedLocationDto
import com.zenderex.app.data.network.dto.PostalCodeDto
import com.zenderex.app.data.network.dto.TaxonomyCountryDto
import com.zenderex.app.data.network.dto.TaxonomyPlaceDto
import com.zenderex.app.data.network.next.profileservice.response.CityDto
import com.zenderex.app.data.network.next.profileservice.response.CountryLookupDTO
import com.zenderex.app.data.network.next.profileservice.response.EducationLevelDTO
import com.zenderex.app.data.network.next.profileservice.response.ItemsResponse
import com.zenderex.app.data.network.next.profileservice.response.RegionDto
import com.zenderex.app.data.network.next.profileservice.response.SkillLevelDTO
import com.zenderex.app.data.network.next.profileservice.response.StudyFieldLookupDTO
import com.zenderex.app.data.network.next.profileservice.response.VisibilityStatusDTO
import com.zenderex.app.profile.data.CompanyNamesSuggestion
import com.zenderex.app.profile.data.DegreeNamesSuggestion
import com.zenderex.app.profile.data.JobTitleSuggestion
import com.zenderex.app.profile.data.SchoolSuggestions
import com.zenderex.app.profile.data.SkillSuggestions
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import taxonomy.ItemDto

/**
 * Reference lists (countries, regions, cities, postal codes, demographics, levels) and name
 * suggestions for the profile forms. Nothing here needs the user's token.
 */
interface TaxonomiesService {

    // Places

    /**
     * The countries of a market (e.g. "US").
     */
    @GET("taxonomies/countries")
    suspend fun getCountries(
        @Query("apikey") apiKey: String,
        @Query("market") market: String,
    ): List<TaxonomyCountryDto>

    /**
     * One page of the countries whose name matches [query] (all when null).
     */
    @GET("taxonomies/countries/search")
    suspend fun searchCountries(
        @Query("apikey") apiKey: String,
        @Query("language") language: String,
        @Query("query") query: String?,
        @Query("page") page: Int,
    ): List<CountryLookupDTO>

    @GET("taxonomies/countries/{countryId}/regions")
    suspend fun getRegions(
        @Query("apikey") apiKey: String,
        @Path("countryId") countryId: String,
        @Query("language") language: String,
        @Query("query") query: String,
        @Query("site") site: String,
        @Query("page") page: Int,
    ): List<RegionDto>

    /**
     * Whether the address forms of a country ask for a region.
     */
    @GET("taxonomies/countries/{id}/region-visible")
    suspend fun isRegionVisible(
        @Query("apikey") apiKey: String,
        @Path("id") id: String,
    ): Boolean

    @GET("taxonomies/countries/{countryId}/cities")
    suspend fun getCities(
        @Query("apikey") apiKey: String,
        @Path("countryId") countryId: String,
        @Query("query") query: String,
        @Query("language") language: String,
        @Query("site") site: String,
        @Query("regionId") regionId: String,
        @Query("page") page: Int,
    ): List<CityDto>

    @GET("taxonomies/countries/{countryId}/postal-codes")
    suspend fun getPostalCodes(
        @Query("apikey") apiKey: String,
        @Query("language") language: String,
        @Query("query") query: String,
        @Query("max") max: Int,
        @Path("countryId") countryId: String,
    ): List<PostalCodeDto>

    /**
     * Places (cities, regions) of a country whose name starts with [query].
     */
    @GET("taxonomies/countries/{countryId}/places")
    suspend fun getPlaces(
        @Query("apikey") apiKey: String,
        @Query("language") language: String,
        @Query("query") query: String,
        @Query("max") max: Int,
        @Path("countryId") countryId: String,
    ): List<TaxonomyPlaceDto>

    /**
     * The places at a position, nearest first.
     */
    @GET("taxonomies/geocode/reverse")
    suspend fun geocodeReverse(
        @Query("apikey") apiKey: String,
        @Query("size") size: Int,
        @Query("language") language: String,
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("location") location: String?,
    ): List<GeocodedLocationDto>

    // Profile reference lists

    @GET("taxonomies/profile-visibility-statuses")
    suspend fun getProfileVisibilityStatuses(
        @Query("apikey") apiKey: String,
        @Query("language") language: String,
    ): List<VisibilityStatusDTO>

    /**
     * [filter] narrows the levels to those of a country.
     */
    @GET("taxonomies/education-levels")
    suspend fun getEducationLevels(
        @Query("apikey") apiKey: String,
        @Query("language") language: String,
        @Query("filter") filter: String,
    ): List<EducationLevelDTO>

    @GET("taxonomies/disabilities")
    suspend fun disabilities(
        @Query("apikey") apiKey: String,
        @Query("language") language: String,
    ): List<ItemDto>

    @GET("taxonomies/ethnicities")
    suspend fun ethnicities(
        @Query("apikey") apiKey: String,
        @Query("language") language: String,
    ): List<ItemDto>

    @GET("taxonomies/genders")
    suspend fun genders(
        @Query("apikey") apiKey: String,
        @Query("language") language: String,
    ): List<ItemDto>

    @GET("taxonomies/veteran-statuses")
    suspend fun veteranStatuses(
        @Query("apikey") apiKey: String,
        @Query("language") language: String,
    ): List<ItemDto>

    @GET("taxonomies/opt-ins")
    suspend fun optIns(
        @Query("apikey") apiKey: String,
        @Query("language") language: String,
    ): List<ItemDto>

    @GET("taxonomies/skill-levels")
    suspend fun skillLevels(
        @Query("apikey") apiKey: String,
        @Query("language") language: String,
    ): List<SkillLevelDTO>

    // Suggestions

    @GET("taxonomies/suggestions/job-titles")
    suspend fun getJobTitleSuggestion(
        @Query("apikey") apiKey: String,
        @Query("query") query: String,
        @Query("placeType") placeType: String,
        @Query("language") language: String,
        @Query("max") max: Int,
    ): JobTitleSuggestion

    @GET("taxonomies/suggestions/company-names")
    suspend fun getCompanyNames(
        @Query("apikey") apiKey: String,
        @Query("query") query: String,
        @Query("locale") locale: String,
        @Query("max") limit: Int,
    ): CompanyNamesSuggestion

    @GET("taxonomies/suggestions/degree-names")
    suspend fun getDegreeNames(
        @Query("apikey") apiKey: String,
        @Query("query") query: String,
        @Query("locale") locale: String,
        @Query("max") limit: Int,
    ): DegreeNamesSuggestion

    @GET("taxonomies/suggestions/schools")
    suspend fun suggestSchools(
        @Query("apikey") apiKey: String,
        @Query("query") query: String,
        @Query("countryCode") countryCode: String,
        @Query("locale") locale: String,
        @Query("max") count: Int,
    ): SchoolSuggestions

    @GET("taxonomies/suggestions/skills")
    suspend fun suggestSkills(
        @Query("apikey") apiKey: String,
        @Query("query") query: String,
        @Query("locale") locale: String,
        @Query("max") count: Int,
    ): SkillSuggestions

    @GET("taxonomies/suggestions/study-fields")
    suspend fun getStudyFieldSuggestions(
        @Query("apikey") apiKey: String,
        @Query("query") query: String,
        @Query("language") language: String,
        @Query("max") limit: Int,
    ): ItemsResponse<StudyFieldLookupDTO>
}
