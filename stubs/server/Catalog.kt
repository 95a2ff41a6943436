package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

internal class Country(val code: String, val name: String, val regionVisible: Boolean, val markets: List<String>)

internal class Region(val id: String, val name: String, val code: String, val countryCode: String)

internal class City(
    val id: String,
    val name: String,
    val regionId: String?,
    val countryCode: String,
    val latitude: Double,
    val longitude: Double,
    val postalCodes: List<String>,
)

internal class Company(
    val name: String,
    val description: String?,
    val url: String?,
    val employees: Int?,
    val founded: String?,
    val cityId: String?,
)

internal class Salary(val currency: String, val min: Double?, val max: Double?, val unit: String)

internal class Job(
    val id: String,
    val title: String,
    val company: String,
    val cityId: String,
    val remote: Boolean,
    val employmentTypes: List<String>,
    val salary: Salary?,
    val datePosted: Instant,
    val industry: String?,
    val description: String,
    val responsibilities: String?,
    val educationRequirements: String?,
    val experienceRequirements: String?,
    val skills: List<String>,
    val benefits: List<String>,
    val applyType: String,
    val applyUrl: String?,
    val phoneNumberRequired: Boolean,
    val promoted: Boolean,
    val postingId: String?,
    val positionAdId: String?,
    /** How the job's ad is priced (1 duration, 2 pay per click, 3 aggregated) and its posting folder. */
    val pricingTypeId: Int?,
    val folderId: Long?,
    val provider: String?,
    val videoIds: List<String>,
    val questionnaire: JsonObject?,
)

internal class Video(val id: String, val url: String, val images: JsonArray)

internal class Article(
    val id: String,
    val slug: String?,
    val topic: String?,
    val locale: String,
    val title: String,
    val subtitle: String?,
    val author: String,
    val created: Instant,
    val image: String?,
    val color: String,
    val summary: String,
    val content: String,
    val locations: List<String>,
)

internal class AppRelease(
    val releaseId: String,
    val nativeAppId: String,
    val nativeAppVersion: String,
    val adviceUpdate: Boolean,
    val deprecated: Boolean,
    val released: String,
)

/**
 * What the data file holds: places, companies, jobs, videos, reference lists ("lookups"),
 * career advice articles and app releases. Read once; the requests never change it.
 * A job's "postedDaysAgo" counts back from the time the file was read.
 */
internal class Catalog(root: JsonObject, loadedAt: Instant) {

    val countries: List<Country> = root.array("countries").map { it.asJsonObject }.map {
        Country(it.str("code"), it.str("name"), it.bool("regionVisible") ?: true, it.strings("markets"))
    }
    val regions: List<Region> = root.array("regions").map { it.asJsonObject }.map {
        Region(it.str("id"), it.str("name"), it.str("code"), it.str("countryCode"))
    }
    val cities: List<City> = root.array("cities").map { it.asJsonObject }.map {
        City(
            it.str("id"), it.str("name"), it.strOrNull("regionId"), it.str("countryCode"),
            it.double("latitude")!!, it.double("longitude")!!, it.strings("postalCodes"),
        )
    }
    val companies: Map<String, Company> = root.array("companies").map { it.asJsonObject }.associate {
        it.str("name") to Company(
            it.str("name"), it.strOrNull("description"), it.strOrNull("url"), it.int("employees"),
            it.strOrNull("founded"), it.strOrNull("cityId"),
        )
    }
    val jobs: List<Job> = root.array("jobs").map { it.asJsonObject }.map { job ->
        val apply = job.obj("apply") ?: JsonObject()
        Job(
            id = job.str("id"),
            title = job.str("title"),
            company = job.str("company"),
            cityId = job.str("cityId"),
            remote = job.bool("remote") ?: false,
            employmentTypes = job.strings("employmentTypes"),
            salary = job.obj("salary")?.let { Salary(it.str("currency"), it.double("min"), it.double("max"), it.str("unit")) },
            datePosted = job.strOrNull("datePosted")?.let(Instant::parse)
                ?: loadedAt.minus((job.int("postedDaysAgo") ?: 0).toLong(), ChronoUnit.DAYS),
            industry = job.strOrNull("industry"),
            description = job.str("description"),
            responsibilities = job.strOrNull("responsibilities"),
            educationRequirements = job.strOrNull("educationRequirements"),
            experienceRequirements = job.strOrNull("experienceRequirements"),
            skills = job.strings("skills"),
            benefits = job.strings("benefits"),
            applyType = apply.strOrNull("type") ?: "ONSITE",
            applyUrl = apply.strOrNull("url"),
            phoneNumberRequired = apply.bool("phoneNumberRequired") ?: false,
            promoted = job.bool("promoted") ?: false,
            postingId = job.strOrNull("postingId"),
            positionAdId = job.strOrNull("positionAdId"),
            pricingTypeId = job.int("pricingTypeId"),
            folderId = job.get("folderId")?.takeUnless { it.isJsonNull }?.let { runCatching { it.asLong }.getOrNull() },
            provider = job.strOrNull("provider"),
            videoIds = job.strings("videos"),
            questionnaire = job.obj("questionnaire"),
        )
    }
    val videos: List<Video> = root.array("videos").map { it.asJsonObject }.map {
        Video(it.str("id"), it.str("url"), it.array("images"))
    }
    val lookups: JsonObject = root.obj("lookups") ?: JsonObject()
    val articles: List<Article> = root.array("articles").map { it.asJsonObject }.map {
        Article(
            id = it.str("id"),
            slug = it.strOrNull("slug"),
            topic = it.strOrNull("topic"),
            locale = it.strOrNull("locale") ?: "en-US",
            title = it.str("title"),
            subtitle = it.strOrNull("subtitle"),
            author = it.str("author"),
            created = Instant.parse(it.str("created")),
            image = it.strOrNull("image"),
            color = it.strOrNull("color") ?: "#000000",
            summary = it.str("summary"),
            content = it.str("content"),
            locations = it.strings("locations"),
        )
    }
    val appReleases: List<AppRelease> = root.array("appReleases").map { it.asJsonObject }.map {
        AppRelease(
            it.str("releaseId"), it.str("nativeAppId"), it.str("nativeAppVersion"),
            it.bool("adviceUpdate") ?: false, it.bool("deprecated") ?: false, it.strOrNull("released") ?: "",
        )
    }

    val loadedAt: Instant = loadedAt

    fun job(id: String): Job? = jobs.firstOrNull { it.id == id }
    fun city(id: String?): City? = cities.firstOrNull { it.id == id }
    fun region(id: String?): Region? = regions.firstOrNull { it.id == id }
    fun country(code: String?): Country? = countries.firstOrNull { it.code.equals(code, ignoreCase = true) }
    fun cityOf(job: Job): City = city(job.cityId) ?: error("Job ${job.id} names unknown city ${job.cityId}")

    /** A lookup list of the data file (e.g. "genders"); empty when the file has none. */
    fun lookup(name: String): List<JsonObject> = lookups.array(name).map { it.asJsonObject }

    fun lookupStrings(name: String): List<String> = lookups.strings(name)

    /** The label of a lookup entry by its id, as the profile shows it next to the id. */
    fun lookupLabel(name: String, id: String?, idField: String = "id", labelField: String = "label"): String? =
        lookup(name).firstOrNull { it.strOrNull(idField) == id }?.strOrNull(labelField)

    companion object {
        const val DEFAULT_DATA_FILE = "stubs/server/data.json"

        /**
         * Reads [file], or the default data file: looked for from the working directory up (the
         * project root when run by Maven).
         */
        fun load(file: File? = null, now: Instant = Instant.now()): Catalog {
            val dataFile = file ?: findDefault() ?: error("No $DEFAULT_DATA_FILE in the working directory or above it")
            val root = JsonParser.parseString(dataFile.readText()).asJsonObject
            return Catalog(root, now.truncatedTo(ChronoUnit.SECONDS))
        }

        private fun findDefault(): File? {
            System.getProperty("stubserver.data")?.let { return File(it) }
            var dir: File? = File("").absoluteFile
            while (dir != null) {
                val candidate = File(dir, DEFAULT_DATA_FILE)
                if (candidate.isFile) return candidate
                dir = dir.parentFile
            }
            return null
        }
    }
}

// Small readers for the data file and for request bodies.

internal fun JsonObject.strOrNull(name: String): String? =
    get(name)?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }

internal fun JsonObject.str(name: String): String = strOrNull(name) ?: error("\"$name\" is missing")

internal fun JsonObject.bool(name: String): Boolean? =
    get(name)?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asJsonPrimitive else null }?.let {
        if (it.isBoolean) it.asBoolean else it.asString.toBooleanStrictOrNull()
    }

internal fun JsonObject.int(name: String): Int? =
    get(name)?.takeUnless { it.isJsonNull }?.let { runCatching { it.asInt }.getOrNull() }

internal fun JsonObject.double(name: String): Double? =
    get(name)?.takeUnless { it.isJsonNull }?.let { runCatching { it.asDouble }.getOrNull() }

internal fun JsonObject.obj(name: String): JsonObject? = get(name)?.takeIf { it.isJsonObject }?.asJsonObject

internal fun JsonObject.array(name: String): JsonArray = get(name)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()

internal fun JsonObject.strings(name: String): List<String> =
    array(name).filter { !it.isJsonNull }.map { it.asString }

/** Builds a JSON object; values are turned into JSON with [gson] (nulls are kept as null). */
internal fun json(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply {
    pairs.forEach { (name, value) -> add(name, toJson(value)) }
}

internal fun toJson(value: Any?): JsonElement = when (value) {
    is JsonElement -> value
    null -> com.google.gson.JsonNull.INSTANCE
    else -> gson.toJsonTree(value)
}

internal fun jsonArray(items: Iterable<Any?>): JsonArray = JsonArray().apply { items.forEach { add(toJson(it)) } }

/** Lower case, with everything that is no letter or digit turned into single spaces. */
internal fun normalize(text: String?): String =
    text.orEmpty().lowercase().replace(Regex("[^\\p{L}\\p{N}]+"), " ").trim()

internal fun words(text: String?): List<String> = normalize(text).split(' ').filter { it.isNotEmpty() }

/** Whether every word of [query] starts a word of [text]. */
internal fun matchesWords(text: String?, query: String?): Boolean {
    val textWords = words(text)
    return words(query).all { q -> textWords.any { it.startsWith(q) } }
}

/** Great-circle distance in kilometres. */
internal fun distanceKm(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
    val r = 6371.0
    val dLat = Math.toRadians(lat2 - lat1)
    val dLon = Math.toRadians(lon2 - lon1)
    val a = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2).pow(2)
    return 2 * r * asin(sqrt(a))
}
