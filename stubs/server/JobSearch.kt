package stubserver

import com.google.gson.JsonObject
import java.time.Instant
import java.time.temporal.ChronoUnit

/**
 * The job search (POST jobs/search): which stored jobs match a JobSearchRequest, best first.
 *
 * - query: every word must start a word of the job's title, company, skills, industry,
 *   employment types or description; the title counts most in the ranking.
 * - companyName: words of the company's name.
 * - location {name, countryCode, latitude, longitude}: a city (by name, "City, RC" or position)
 *   gives the jobs within the radius of it; a region or country by name or code gives the jobs in
 *   it; remote jobs match any place of their country. No location, or a blank name without a
 *   position, leaves the place open.
 * - filters (names compared without case or punctuation; unknown names are ignored):
 *   radius / distance ("20", "20mi", "50 km"; default 20 miles) with radiusUnit ("mi", "km");
 *   datePosted / postedWithin (days, or Today, LastTwoDays, LastWeek, LastTwoWeeks, LastMonth,
 *   Anytime); employmentType / jobType (FULL_TIME, FullTime, "Full-time", ...; All for any);
 *   remote (true / REMOTE, false / ONSITE, All); applyType (ONSITE, OFFSITE, INTEGRATED);
 *   sort / sortBy (date or relevance).
 * - includedJobIds come first, excludedJobIds are left out; page counts from 1, pageSize
 *   defaults to 20.
 */
internal class JobSearch(private val catalog: Catalog) {

    class Result(val jobs: List<Job>, val total: Int, val page: Int, val relatedSearches: List<String>?)

    fun search(request: JsonObject, now: Instant): Result {
        val query = request.strOrNull("query")?.takeIf { it.isNotBlank() }
        val filters = readFilters(request.obj("filters"))
        val companyName = request.strOrNull("companyName")?.takeIf { it.isNotBlank() }
            ?: filters.firstValue("company", "companyname")
        val location = request.obj("location")
        val included = request.strings("includedJobIds")
        val excluded = request.strings("excludedJobIds").toSet()

        val radiusKm = radiusKm(filters)
        val maxAgeDays = filters.firstValue("dateposted", "postedwithin", "recency")?.let(::ageInDays)
        val employmentTypes = filters.values("employmenttype", "employmenttypes", "jobtype", "jobtypes")
            .map(::letters).filter { it != "all" && it.isNotEmpty() }.toSet()
        val remote = filters.firstValue("remote", "remotework", "workplace", "remoteworkareatype")?.let(::remoteWanted)
        val applyTypes = filters.values("applytype", "applytypes").map { it.uppercase() }.toSet()
        val byDate = filters.firstValue("sort", "sortby")?.let(::letters)?.startsWith("date") == true
        val place = location?.let { resolvePlace(it) }

        val scored = catalog.jobs
            .asSequence()
            .filter { it.id !in excluded }
            .filter { companyName == null || matchesWords(it.company, companyName) }
            .filter { place == null || place.contains(it, radiusKm) }
            .filter { maxAgeDays == null || !it.datePosted.isBefore(now.minus(maxAgeDays.toLong(), ChronoUnit.DAYS)) }
            .filter { employmentTypes.isEmpty() || it.employmentTypes.any { type -> letters(type) in employmentTypes } }
            .filter { remote == null || it.remote == remote }
            .filter { applyTypes.isEmpty() || it.applyType in applyTypes }
            .mapNotNull { job -> score(job, query)?.let { job to it } }
            .toList()
        val ranked = if (byDate) {
            scored.sortedByDescending { it.first.datePosted }
        } else {
            scored.sortedWith(compareByDescending<Pair<Job, Int>> { it.second }.thenByDescending { it.first.datePosted })
        }.map { it.first }

        val first = included.filter { it !in excluded }.mapNotNull(catalog::job)
        val all = (first + ranked).distinctBy { it.id }
        val page = (request.int("page") ?: 1).coerceAtLeast(1)
        val pageSize = (request.int("pageSize") ?: 20).takeIf { it > 0 } ?: 20
        val related = query?.let { q ->
            ranked.map { it.title }.distinct().filter { normalize(it) != normalize(q) }.take(5)
        }
        return Result(all.drop((page - 1) * pageSize).take(pageSize), all.size, page, related)
    }

    /** The ranking of [job] for [query]; null when the job doesn't match. */
    private fun score(job: Job, query: String?): Int? {
        if (query == null) return 0
        val fields = listOf(
            job.title to 5,
            job.company to 3,
            job.skills.joinToString(" ") to 2,
            (job.industry.orEmpty() + " " + job.employmentTypes.joinToString(" ") { it.replace('_', ' ') } +
                " " + catalog.employmentTypeLabels().filterKeys { it in job.employmentTypes }.values.joinToString(" ")) to 1,
            job.description to 1,
        ).map { (text, weight) -> words(text) to weight }
        var total = 0
        for (word in words(query)) {
            val hits = fields.filter { (fieldWords, _) -> fieldWords.any { it.startsWith(word) } }
            if (hits.isEmpty()) return null
            total += hits.sumOf { it.second }
        }
        return total
    }

    /** A place the search names. */
    private sealed class Place {
        abstract fun contains(job: Job, radiusKm: Double): Boolean
    }

    private inner class Around(val lat: Double, val lon: Double, val countryCode: String?) : Place() {
        override fun contains(job: Job, radiusKm: Double): Boolean {
            val city = catalog.cityOf(job)
            if (job.remote && (countryCode == null || city.countryCode.equals(countryCode, true))) return true
            return distanceKm(lat, lon, city.latitude, city.longitude) <= radiusKm
        }
    }

    private inner class InRegion(val region: Region) : Place() {
        override fun contains(job: Job, radiusKm: Double): Boolean {
            val city = catalog.cityOf(job)
            return city.regionId == region.id || (job.remote && city.countryCode == region.countryCode)
        }
    }

    private inner class InCountry(val countryCode: String) : Place() {
        override fun contains(job: Job, radiusKm: Double): Boolean =
            catalog.cityOf(job).countryCode.equals(countryCode, ignoreCase = true)
    }

    private object Nowhere : Place() {
        override fun contains(job: Job, radiusKm: Double) = false
    }

    private fun resolvePlace(location: JsonObject): Place? {
        val name = location.strOrNull("name")?.trim().orEmpty()
        val countryCode = location.strOrNull("countryCode")?.trim()?.takeIf { it.isNotEmpty() }
        val lat = location.double("latitude")
        val lon = location.double("longitude")
        if (name.isEmpty()) {
            return when {
                lat != null && lon != null -> Around(lat, lon, countryCode)
                countryCode != null -> InCountry(countryCode)
                else -> null
            }
        }
        val inCountry = { code: String -> countryCode == null || code.equals(countryCode, ignoreCase = true) }
        // "Austin, TX" and "Austin, Texas, US" name the city first.
        val parts = name.split(',').map { it.trim() }.filter { it.isNotEmpty() }
        val head = normalize(parts.first())
        val city = catalog.cities.firstOrNull { normalize(it.name) == head && inCountry(it.countryCode) && qualifierFits(it, parts.drop(1)) }
        if (city != null) return Around(lat ?: city.latitude, lon ?: city.longitude, city.countryCode)
        val region = catalog.regions.firstOrNull {
            (normalize(it.name) == head || normalize(it.code) == head) && inCountry(it.countryCode)
        }
        if (region != null) return InRegion(region)
        val country = catalog.countries.firstOrNull { normalize(it.name) == head || normalize(it.code) == head }
        if (country != null) return InCountry(country.code)
        if (lat != null && lon != null) return Around(lat, lon, countryCode)
        return Nowhere
    }

    private fun qualifierFits(city: City, qualifiers: List<String>): Boolean {
        val region = catalog.region(city.regionId)
        val country = catalog.country(city.countryCode)
        return qualifiers.all { q ->
            val n = normalize(q)
            n == normalize(region?.code) || n == normalize(region?.name) || n == normalize(country?.code) || n == normalize(country?.name)
        }
    }

    private class Filters(val entries: Map<String, List<String>>) {
        fun values(vararg names: String): List<String> = names.flatMap { entries[it].orEmpty() }
        fun firstValue(vararg names: String): String? = values(*names).firstOrNull { it.isNotBlank() }
    }

    private fun readFilters(filters: JsonObject?): Filters {
        val entries = LinkedHashMap<String, List<String>>()
        filters?.entrySet()?.forEach { (name, value) ->
            val values = when {
                value.isJsonArray -> value.asJsonArray.filter { !it.isJsonNull }.map { if (it.isJsonPrimitive) it.asString else it.toString() }
                value.isJsonNull -> emptyList()
                value.isJsonPrimitive -> listOf(value.asString)
                else -> listOf(value.toString())
            }
            entries[letters(name)] = values
        }
        return Filters(entries)
    }

    private fun radiusKm(filters: Filters): Double {
        val raw = filters.firstValue("radius", "distance") ?: return 20 * KM_PER_MILE
        val number = Regex("[0-9]+(\\.[0-9]+)?").find(raw)?.value?.toDouble() ?: return 20 * KM_PER_MILE
        val unit = letters(raw.replace(Regex("[0-9.]"), "")).ifEmpty { letters(filters.firstValue("radiusunit", "distanceunit", "unit").orEmpty()) }
        return if (unit.startsWith("km") || unit.startsWith("kilo")) number else number * KM_PER_MILE
    }

    private fun ageInDays(value: String): Int? = when (letters(value)) {
        "anytime", "all", "any" -> null
        "today", "1" -> 1
        "lasttwodays", "2" -> 2
        "lastweek", "7" -> 7
        "lasttwoweeks", "14" -> 14
        "lastmonth", "30" -> 30
        else -> value.trim().toIntOrNull()
    }

    private fun remoteWanted(value: String): Boolean? = when (letters(value)) {
        "true", "remote", "yes", "fullyremote" -> true
        "false", "onsite", "no", "inperson" -> false
        else -> null
    }

    private companion object {
        const val KM_PER_MILE = 1.609344
    }
}

/** Lower-case letters and digits only: "FULL_TIME", "FullTime" and "Full-time" are all "fulltime". */
internal fun letters(text: String): String = text.lowercase().filter { it.isLetterOrDigit() }
