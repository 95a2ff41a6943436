/*
 * Registers routes that read the catalog's articles and app releases, and routes that record
 * reported events through store.track and answer with no content. Articles are matched by the
 * locale's language, which is the part before '-' or '_' in lower case, so en-GB matches en-US; a
 * blank locale returns all articles. The article list filters by word-prefix query and by
 * location, sorts newest first unless sort=title, and pages with a default size of 10. The
 * tracking GETs store their query parameters, with repeated values joined by commas and apikey
 * left out. ad-tracking also needs a known jobId, or it fails through notFound.
 */
package stubserver

import com.google.gson.JsonObject

/**
 * Career advice articles (CareerAdviceService), app release status (AppReleaseService), and what
 * the app reports: ad-tech events (AdTechApi), server-side events (SsetService) and the tracking
 * URLs that the analytics executors GET (cloudapi pixels, v2/tracking/track, a job ad's click and
 * impression URLs). Reported events are kept in the store; their answer is 204.
 */
internal fun Router.contentAndTrackingRoutes(store: Store) {
    val catalog = store.catalog

    fun language(locale: String?): String = locale.orEmpty().substringBefore('-').substringBefore('_').lowercase()

    fun articles(locale: String?) = catalog.articles.filter { language(it.locale) == language(locale) || locale.isNullOrBlank() }

    // The advice home (the site's /career-advice) is the category of all the locale's articles.
    val home = "career-advice"

    get("/career-advice/content-ids/{id}") { request ->
        val id = request.path("id")
        val article = articles(request.param("locale")).firstOrNull { it.id == id || it.slug == id }
        val topic = catalog.articles.firstOrNull { it.topic == id }?.topic
        when {
            article != null -> Response.json(json("id" to article.id, "type" to "article"))
            topic != null -> Response.json(json("id" to topic, "type" to "topic"))
            id == home -> Response.json(json("id" to home, "type" to "category"))
            else -> notFound("Career advice content $id")
        }
    }

    get("/career-advice/articles/{id}") { request ->
        val id = request.path("id")
        val article = articles(request.param("locale")).firstOrNull { it.id == id || it.slug == id } ?: notFound("Article $id")
        Response.json(
            json(
                "id" to article.id,
                "title" to article.title,
                "subtitle" to article.subtitle,
                "subtitleExtra" to null,
                "author" to article.author,
                "content" to article.content,
                "created" to article.created.toString(),
                "image" to article.image,
                "attachments" to emptyList<Any>(),
                "color" to article.color,
                "summary" to article.summary,
            ),
        )
    }

    get("/career-advice/articles") { request ->
        val query = request.param("query")?.takeIf { it.isNotBlank() && it != home }
        val location = request.param("location")?.takeIf { it.isNotBlank() }
        val found = articles(request.param("locale"))
            .filter { query == null || matchesWords("${it.title} ${it.subtitle.orEmpty()} ${it.summary} ${it.content} ${it.topic.orEmpty()}", query) }
            .filter { location == null || it.locations.isEmpty() || it.locations.any { l -> l.equals(location, true) || matchesWords(location, l) } }
            .let { list -> if (request.param("sort") == "title") list.sortedBy { it.title } else list.sortedByDescending { it.created } }
        val page = (request.intParam("page") ?: 0).coerceAtLeast(0)
        val pageSize = (request.intParam("pageSize") ?: 10).takeIf { it > 0 } ?: 10
        val content = found.drop(page * pageSize).take(pageSize)
        Response.json(
            json(
                "content" to content.map {
                    json(
                        "author" to it.author, "color" to it.color, "created" to it.created.toString(), "id" to it.id,
                        "image" to it.image, "summary" to it.summary, "title" to it.title, "topic" to it.topic,
                    )
                },
                "empty" to content.isEmpty(),
                "numberOfElements" to content.size,
                "pageNumber" to page,
                "pageSize" to pageSize,
                "totalElements" to found.size,
            ),
        )
    }

    // The releases of the app (channel: its native app id) at the version it runs (platform
    // carries the version, as AppReleaseRepositoryImpl calls it); none for a version not listed.
    get("/app-releases") { request ->
        val appId = request.param("channel")
        val version = request.param("platform")
        Response.json(
            catalog.appReleases
                .filter { appId.isNullOrBlank() || it.nativeAppId == appId }
                .filter { version.isNullOrBlank() || it.nativeAppVersion == version }
                .sortedByDescending { it.released }
                .map {
                    json(
                        "releaseId" to it.releaseId, "adviceUpdate" to it.adviceUpdate, "deprecated" to it.deprecated,
                        "nativeAppId" to it.nativeAppId, "nativeAppVersion" to it.nativeAppVersion,
                    )
                },
        )
    }

    fun queryJson(request: Request): JsonObject = JsonObject().apply {
        request.query.forEach { (name, values) -> if (name != "apikey") addProperty(name, values.joinToString(",")) }
    }

    post("/adtech/events/apply") { request ->
        store.track("adtech/apply", request.json().takeIf { it.isJsonObject }?.asJsonObject ?: badRequest("A JSON object body is needed"))
        Response.noContent()
    }
    post("/adtech/events/job-view") { request ->
        store.track("adtech/job-view", request.json().takeIf { it.isJsonObject }?.asJsonObject ?: badRequest("A JSON object body is needed"))
        Response.noContent()
    }
    post("/sset/events") { request ->
        val user = store.user(request)
        val body = request.json().takeIf { it.isJsonObject }?.asJsonObject ?: badRequest("A JSON object body is needed")
        listOf("eventTime", "eventType", "ver", "payload").forEach { if (body.strOrNull(it) == null) badRequest("$it is missing") }
        body.addProperty("userId", user.id)
        store.track("sset/${body.str("eventType")}", body)
        Response.noContent()
    }
    get("/cloudapi/{kind}/pixel.gif") { request ->
        store.track("cloudapi/${request.path("kind")}", queryJson(request))
        Response.noContent()
    }
    get("/v2/tracking/track") { request ->
        store.track("tracking/${request.param("LogType") ?: "-1"}", queryJson(request))
        Response.noContent()
    }
    get("/ad-tracking/{kind}") { request ->
        catalog.job(request.param("jobId").orEmpty()) ?: notFound("Job ${request.param("jobId")}")
        store.track("ad-tracking/${request.path("kind")}", queryJson(request))
        Response.noContent()
    }
}
