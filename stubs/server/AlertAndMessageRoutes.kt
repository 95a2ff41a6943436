/*
 * Registers the job-alert and message-center routes on the Router; every handler acts on the
 * requesting user's data from store.user. alertBody checks a request body and rebuilds it with
 * country, city and region names from the catalog, and the region falls back to the city's own. A
 * new alert whose title matches an existing one case-insensitively, with equal location and remote
 * type, is refused with 409. Conversations are listed by newest last message first. Reading a
 * conversation's messages sets its unread count to zero, and posting adds a CANDIDATE message
 * named from the profile.
 */
package stubserver

import com.google.gson.JsonObject

/**
 * Job alerts (JobAlertService) and the message center (MessageCenterWebService). Conversations
 * are opened by employers: the server opens one when an application is completed.
 */
internal fun Router.alertAndMessageRoutes(store: Store) {
    val catalog = store.catalog

    fun alertBody(request: Request): JsonObject {
        val body = request.json().takeIf { it.isJsonObject }?.asJsonObject ?: badRequest("A JSON object body is needed")
        val title = body.strOrNull("jobTitle")?.trim()?.takeIf { it.isNotEmpty() } ?: badRequest("jobTitle is missing")
        val location = body.obj("location") ?: badRequest("location is missing")
        val country = catalog.country(location.strOrNull("countryCode")) ?: badRequest("Unknown countryCode ${location.strOrNull("countryCode")}")
        val city = location.strOrNull("cityLocationId")?.takeIf { it.isNotBlank() }?.let { catalog.city(it) ?: badRequest("Unknown cityLocationId $it") }
        val region = (location.strOrNull("regionLocationId")?.takeIf { it.isNotBlank() } ?: city?.regionId)
            ?.let { catalog.region(it) ?: badRequest("Unknown regionLocationId $it") }
        if (city != null && city.countryCode != country.code) badRequest("City ${city.id} is not in ${country.code}")
        return json(
            "jobTitle" to title,
            "enabled" to (body.bool("enabled") ?: badRequest("enabled is missing")),
            "jobEmploymentTypes" to body.array("jobEmploymentTypes"),
            "location" to json(
                "countryCode" to country.code,
                "country" to country.name,
                "cityLocationId" to city?.id,
                "city" to city?.name,
                "regionLocationId" to region?.id,
                "region" to region?.name,
            ),
            "remoteWorkAreaType" to body.strOrNull("remoteWorkAreaType"),
        )
    }

    fun alertJson(alert: Alert): JsonObject = JsonObject().apply {
        addProperty("id", alert.id)
        alert.body.entrySet().forEach { (name, value) -> add(name, value) }
    }

    post("/job-alerts") { request ->
        val user = store.user(request)
        val alert = Alert(store.newId(), alertBody(request), store.now())
        // A second alert with the same title, place and remote type is a duplicate (409 Conflict).
        val same = listOf("location", "remoteWorkAreaType")
        if (user.alerts.values.any { old -> old.body.strOrNull("jobTitle").equals(alert.body.strOrNull("jobTitle"), ignoreCase = true) && same.all { old.body[it] == alert.body[it] } }) {
            throw HttpError(409, "An alert with this title, place and remote type exists already")
        }
        user.alerts[alert.id] = alert
        Response.json(alertJson(alert))
    }
    get("/job-alerts") { request ->
        Response.json(store.user(request).alerts.values.map(::alertJson))
    }
    put("/job-alerts/{id}") { request ->
        val user = store.user(request)
        val alert = user.alerts[request.path("id")] ?: notFound("Job alert ${request.path("id")}")
        alert.body = alertBody(request)
        Response.json(alertJson(alert))
    }
    delete("/job-alerts/{id}") { request ->
        store.user(request).alerts.remove(request.path("id")) ?: notFound("Job alert ${request.path("id")}")
        Response.noContent()
    }

    fun messageJson(message: Message): JsonObject = json(
        "id" to message.id,
        "senderType" to message.senderType,
        "senderName" to message.senderName,
        "text" to message.text,
        "sentDateTime" to message.sentAt.toString(),
    )

    fun conversationJson(conversation: Conversation): JsonObject = json(
        "id" to conversation.id,
        "subject" to conversation.subject,
        "companyName" to conversation.companyName,
        "jobTitle" to conversation.jobTitle,
        "lastMessage" to conversation.messages.lastOrNull()?.let(::messageJson),
        "unreadCount" to conversation.unreadCount,
    )

    fun newestFirst(user: UserData) = user.conversations.values.sortedByDescending { it.messages.lastOrNull()?.sentAt }

    get("/message-center/conversations") { request ->
        val user = store.user(request)
        val all = newestFirst(user)
        val offset = (request.intParam("offset") ?: 0).coerceAtLeast(0)
        val limit = (request.intParam("limit") ?: 20).coerceAtLeast(0)
        Response.json(json("conversations" to all.drop(offset).take(limit).map(::conversationJson), "totalCount" to all.size))
    }
    get("/message-center/conversations/search") { request ->
        val query = request.param("query")?.trim().orEmpty()
        val found = newestFirst(store.user(request)).filter { conversation ->
            query.isNotEmpty() && conversation.messages.any { it.text.contains(query, ignoreCase = true) }
        }
        Response.json(json("conversations" to found.map(::conversationJson), "totalCount" to found.size))
    }
    delete("/message-center/conversations/{conversationId}") { request ->
        store.user(request).conversations.remove(request.path("conversationId")) ?: notFound("Conversation ${request.path("conversationId")}")
        Response.noContent()
    }
    get("/message-center/conversations/{conversationId}/messages") { request ->
        val conversation = store.user(request).conversations[request.path("conversationId")]
            ?: notFound("Conversation ${request.path("conversationId")}")
        conversation.unreadCount = 0
        Response.json(json("conversationId" to conversation.id, "messages" to conversation.messages.map(::messageJson)))
    }
    post("/message-center/conversations/{conversationId}/messages") { request ->
        val user = store.user(request)
        val conversation = user.conversations[request.path("conversationId")] ?: notFound("Conversation ${request.path("conversationId")}")
        val body = request.json().takeIf { it.isJsonObject }?.asJsonObject ?: badRequest("A JSON object body is needed")
        val text = body.strOrNull("text")?.trim()?.takeIf { it.isNotEmpty() } ?: badRequest("The message is empty")
        val name = user.profile.obj("user")?.let { listOfNotNull(it.strOrNull("firstName"), it.strOrNull("lastName")).joinToString(" ") }
        val message = Message(store.newId(), "CANDIDATE", name?.ifBlank { null }, text, store.now())
        conversation.messages += message
        Response.json(messageJson(message))
    }
}
