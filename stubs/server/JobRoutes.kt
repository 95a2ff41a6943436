/*
 * Registers the job endpoints on a Router. Search goes to JobSearch; single-job routes answer 404
 * for unknown ids; an upload stores the "document" part in the user's questionnaireDocuments; the
 * public page escapes each inserted text with html(). Recommendations take jobId values, repeated
 * or comma-separated, and find jobs similar to those. Without them they give picks for the user,
 * reused from the cache when useCache is true. An empty result is 204; otherwise the page counts
 * from 0, the default size is 10, and rank counts across all pages. Recommender adds 3 per shared
 * title word, 2 per shared skill, 1 each for a place, industry or remote match, and 2 for the same
 * company in similarTo. It drops zero scores, sorts by score and then newest, and leaves out
 * disliked and applied jobs. When nothing scores, forUser gives all candidates newest first,
 * labelled NEW.
 */
package stubserver

import com.google.gson.JsonObject

/**
 * Jobs: search, a job, its apply options and questionnaire, the documents that answer a
 * questionnaire, a job's public page, video stills, and recommendations.
 */
internal fun Router.jobRoutes(store: Store) {
    val catalog = store.catalog
    val search = JobSearch(catalog)

    // JobsService.search
    post("/jobs/search") { request ->
        val body = request.json().takeIf { it.isJsonObject }?.asJsonObject ?: badRequest("A search needs a JSON object body")
        val result = search.search(body, store.now())
        Response.json(
            json(
                "searchId" to store.newId(),
                "jobs" to jsonArray(result.jobs.map { catalog.jobJson(it, request.origin) }),
                "totalSize" to result.total,
                "page" to result.page,
                "relatedSearches" to result.relatedSearches,
            ),
        )
    }

    // JobsService.getJob
    get("/jobs/{jobId}") { request ->
        val job = catalog.job(request.path("jobId")) ?: notFound("Job ${request.path("jobId")}")
        Response.json(catalog.jobJson(job, request.origin))
    }

    // JobsService.getApplyOptions
    get("/jobs/{jobId}/apply-options") { request ->
        val job = catalog.job(request.path("jobId")) ?: notFound("Job ${request.path("jobId")}")
        Response.json(json("hasQuestionnaire" to (job.questionnaire != null), "phoneNumberRequired" to job.phoneNumberRequired))
    }

    // QuestionnaireService.fetchQuestionnaire
    get("/jobs/{jobId}/questionnaire") { request ->
        val job = catalog.job(request.path("jobId")) ?: notFound("Job ${request.path("jobId")}")
        val questionnaire = job.questionnaire ?: notFound("Questionnaire of job ${job.id}")
        Response.json(questionnaireJson(questionnaire, catalog))
    }

    // QuestionnaireService.uploadDocument: a file that answers a file-upload question.
    post("/questionnaires/documents") { request ->
        val user = store.user(request)
        val part = request.multipart().firstOrNull { it.name == "document" } ?: badRequest("No \"document\" part")
        if (part.bytes.isEmpty()) badRequest("The document is empty")
        val now = store.now()
        val file = StoredFile(store.newId(), part.fileName ?: "document", part.contentType ?: "application/octet-stream", part.bytes, now)
        user.questionnaireDocuments[file.id] = file
        Response.json(json("id" to file.id, "createdDate" to now.toString(), "modifiedDate" to now.toString()))
    }

    // The job's public page (the link that a shared job carries).
    get("/job-openings/{jobId}") { request ->
        val job = catalog.job(request.path("jobId")) ?: notFound("Job ${request.path("jobId")}")
        val city = catalog.cityOf(job)
        Response.html(
            "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>${html(job.title)}</title></head><body>" +
                "<h1>${html(job.title)}</h1><p>${html(job.company)} &middot; ${html(city.name)}, ${html(city.countryCode)}</p>" +
                "<p>${html(job.description)}</p></body></html>",
        )
    }

    // VimeoWebService.getVideoImages
    get("/videos/{videoId}/images") { request ->
        val video = catalog.videos.firstOrNull { it.id == request.path("videoId") } ?: notFound("Video ${request.path("videoId")}")
        Response.json(video.images)
    }

    // RecommendedJobsService.getJobRecommendations
    get("/recommendations/jobs") { request ->
        val user = store.user(request)
        val forJobs = request.params("jobId").flatMap { it.split(',') }.map { it.trim() }.filter { it.isNotEmpty() }
        val recommendations = if (forJobs.isEmpty()) {
            val cached = user.cachedRecommendations
            if (request.boolParam("useCache") == true && cached != null) {
                cached
            } else {
                Recommender(catalog).forUser(user).also { user.cachedRecommendations = it }
            }
        } else {
            Recommender(catalog).similarTo(forJobs, user)
        }
        val sorted = when (letters(request.param("sortBy").orEmpty())) {
            "date", "dateposted", "posted" -> {
                val byDate = recommendations.sortedBy { it.job.datePosted }
                if (letters(request.param("sortOrder").orEmpty()) == "asc") byDate else byDate.reversed()
            }
            else -> recommendations
        }
        if (sorted.isEmpty()) return@get Response.noContent()
        val page = (request.intParam("page") ?: 0).coerceAtLeast(0)
        val pageSize = (request.intParam("pageSize") ?: 10).takeIf { it > 0 } ?: 10
        val content = sorted.withIndex().drop(page * pageSize).take(pageSize)
        Response.json(
            json(
                "content" to jsonArray(content.map { (index, it) ->
                    json("rank" to index + 1, "labels" to it.labels, "job" to catalog.jobJson(it.job, request.origin))
                }),
                "pageNumber" to page,
                "pageSize" to pageSize,
                "empty" to content.isEmpty(),
                "numberOfElements" to content.size,
                "totalElements" to sorted.size,
                "searchId" to store.newId(),
            ),
        )
    }
}

/** A questionnaire of the data file in the questionnaire service's shape (QuestionnaireDto). */
internal fun questionnaireJson(questionnaire: JsonObject, catalog: Catalog): JsonObject = json(
    "id" to questionnaire.str("id"),
    "createdDate" to (questionnaire.strOrNull("createdDate") ?: catalog.loadedAt.toString()),
    "languageTag" to (questionnaire.strOrNull("languageTag") ?: "en-US"),
    "modifiedDate" to (questionnaire.strOrNull("modifiedDate") ?: catalog.loadedAt.toString()),
    "name" to questionnaire.strOrNull("name"),
    "questionnaireVersion" to (questionnaire.strOrNull("questionnaireVersion") ?: "1"),
    "questions" to questionnaire.array("questions"),
    "usageType" to (questionnaire.strOrNull("usageType") ?: "APPLY"),
)

internal fun html(text: String): String =
    text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

/**
 * Recommendations: jobs like given ones, or jobs for a user from what the profile and the saved
 * jobs say they look for. Jobs the user disliked or applied to are left out.
 */
internal class Recommender(private val catalog: Catalog) {

    fun similarTo(jobIds: List<String>, user: UserData): List<Recommendation> {
        val seeds = jobIds.mapNotNull(catalog::job)
        if (seeds.isEmpty()) return emptyList()
        val skip = jobIds.toSet() + excluded(user)
        return catalog.jobs.filter { it.id !in skip }.mapNotNull { job ->
            val labels = linkedSetOf<String>()
            var score = 0
            seeds.forEach { seed ->
                val shared = titleWords(seed.title).intersect(titleWords(job.title).toSet())
                if (shared.isNotEmpty()) { score += 3 * shared.size; labels += "SIMILAR_TITLE" }
                if (seed.company == job.company) { score += 2; labels += "SAME_COMPANY" }
                val skills = seed.skills.map(::normalize).intersect(job.skills.map(::normalize).toSet())
                if (skills.isNotEmpty()) { score += 2 * skills.size; labels += "SHARED_SKILLS" }
                if (seed.industry != null && seed.industry == job.industry) { score += 1; labels += "SAME_INDUSTRY" }
                if (nearby(seed, job)) { score += 1; labels += "NEARBY" }
            }
            if (score == 0) null else Triple(job, score, labels.toList())
        }.sortedWith(compareByDescending<Triple<Job, Int, List<String>>> { it.second }.thenByDescending { it.first.datePosted })
            .map { Recommendation(it.first, it.third) }
    }

    fun forUser(user: UserData): List<Recommendation> {
        val profile = user.profile
        val titles = profile.array("idealJobTitles").mapNotNull { it.asJsonObject.strOrNull("jobTitle") } +
            profile.array("experiences").mapNotNull { it.asJsonObject.strOrNull("jobTitle") } +
            listOfNotNull(profile.strOrNull("headline")) +
            user.savedJobs.values.filter { it.type == "LIKED" }.mapNotNull { catalog.job(it.jobId)?.title }
        val titleTerms = titles.flatMap(::titleWords).toSet()
        val skills = profile.array("skills").mapNotNull { it.asJsonObject.strOrNull("name") }.map(::normalize).toSet()
        val cityIds = profile.array("idealJobLocations").mapNotNull { it.asJsonObject.strOrNull("cityLocationId") } +
            listOfNotNull(profile.obj("address")?.strOrNull("cityLocationId"))
        val regionIds = profile.array("idealJobLocations").mapNotNull { it.asJsonObject.strOrNull("regionLocationId") }
        val wantsRemote = profile.bool("willingnessToWorkRemotely") == true
        // Jobs already saved are not recommended again.
        val skip = excluded(user) + user.savedJobs.values.filter { it.type == "LIKED" }.map { it.jobId }
        val candidates = catalog.jobs.filter { it.id !in skip }
        val scored = candidates.mapNotNull { job ->
            val labels = linkedSetOf<String>()
            var score = 0
            val sharedTitle = titleWords(job.title).count { it in titleTerms }
            if (sharedTitle > 0) { score += 3 * sharedTitle; labels += "MATCHES_TITLE" }
            val sharedSkills = job.skills.count { normalize(it) in skills }
            if (sharedSkills > 0) { score += 2 * sharedSkills; labels += "MATCHES_SKILLS" }
            val city = catalog.cityOf(job)
            if (city.id in cityIds || city.regionId in regionIds) { score += 1; labels += "PREFERRED_LOCATION" }
            if (wantsRemote && job.remote) { score += 1; labels += "REMOTE" }
            if (score == 0) null else Triple(job, score, labels.toList())
        }
        if (scored.isEmpty()) {
            // Nothing known about the user yet: the newest jobs.
            return candidates.sortedByDescending { it.datePosted }.map { Recommendation(it, listOf("NEW")) }
        }
        return scored.sortedWith(compareByDescending<Triple<Job, Int, List<String>>> { it.second }.thenByDescending { it.first.datePosted })
            .map { Recommendation(it.first, it.third) }
    }

    private fun excluded(user: UserData): Set<String> =
        user.savedJobs.values.filter { it.type == "DISLIKED" }.map { it.jobId }.toSet() + user.applications.keys

    private fun nearby(a: Job, b: Job): Boolean {
        val ca = catalog.cityOf(a)
        val cb = catalog.cityOf(b)
        return distanceKm(ca.latitude, ca.longitude, cb.latitude, cb.longitude) <= 80.0
    }

    private fun titleWords(title: String): List<String> = words(title).filter { it.length > 2 && it !in STOP_WORDS }

    private companion object {
        val STOP_WORDS = setOf("and", "the", "for", "with", "senior", "junior", "lead")
    }
}
