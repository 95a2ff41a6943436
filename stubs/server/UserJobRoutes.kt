package stubserver

import com.google.gson.JsonObject

/**
 * The signed-in user's jobs: saved and disliked jobs (one record per job, of type LIKED or
 * DISLIKED: saving a disliked job makes it saved and the other way round), applications, and the
 * in-app notifications drawn from the alerts and saved jobs.
 */
internal fun Router.userJobRoutes(store: Store) {
    val catalog = store.catalog

    fun savedJobJson(user: UserData, saved: SavedJob, origin: String): JsonObject = json(
        "id" to saved.id,
        "profileId" to user.id,
        "job" to catalog.jobJson(catalog.job(saved.jobId)!!, origin),
        "createdDate" to saved.created.toString(),
        "modifiedDate" to saved.modified.toString(),
        "savedJobType" to saved.type,
    )

    fun mark(user: UserData, jobId: String?, type: String): SavedJob {
        if (jobId.isNullOrBlank()) badRequest("jobId is missing")
        catalog.job(jobId) ?: notFound("Job $jobId")
        val now = store.now()
        val existing = user.savedJobs[jobId]
        if (existing != null) {
            if (existing.type != type) {
                existing.type = type
                existing.modified = now
            }
            return existing
        }
        return SavedJob(store.newId(), jobId, type, now, now).also { user.savedJobs[jobId] = it }
    }

    fun listed(user: UserData, type: String) = user.savedJobs.values.filter { it.type == type }.sortedByDescending { it.modified }

    fun unmark(user: UserData, jobId: String, type: String): Response {
        if (user.savedJobs[jobId]?.type == type) user.savedJobs.remove(jobId)
        return Response.noContent()
    }

    // SavedJobsService
    get("/saved-jobs") { request ->
        val user = store.user(request)
        Response.json(jsonArray(listed(user, "LIKED").map { savedJobJson(user, it, request.origin) }))
    }
    post("/saved-jobs") { request ->
        val user = store.user(request)
        val body = request.json().takeIf { it.isJsonObject }?.asJsonObject ?: badRequest("A JSON object body is needed")
        Response.json(savedJobJson(user, mark(user, body.strOrNull("jobId"), "LIKED"), request.origin))
    }
    delete("/saved-jobs/{jobId}") { request -> unmark(store.user(request), request.path("jobId"), "LIKED") }

    // DislikeJobsApi
    get("/disliked-jobs") { request ->
        val user = store.user(request)
        Response.json(jsonArray(listed(user, "DISLIKED").map { savedJobJson(user, it, request.origin) }))
    }
    post("/disliked-jobs") { request ->
        val user = store.user(request)
        val body = request.json().takeIf { it.isJsonObject }?.asJsonObject ?: badRequest("A JSON object body is needed")
        Response.json(savedJobJson(user, mark(user, body.strOrNull("jobId"), "DISLIKED"), request.origin))
    }
    delete("/disliked-jobs/{jobId}") { request -> unmark(store.user(request), request.path("jobId"), "DISLIKED") }

    // AppliedJobsService
    fun applicationJson(application: Application, origin: String): JsonObject = json(
        "id" to application.id,
        "jobId" to application.jobId,
        "applyStatusId" to application.statusId,
        "applyStartDate" to application.started.toString(),
        "applyCompleteDate" to application.completed?.toString(),
        "resumeTypeId" to application.resumeTypeId,
        // The job as the user sees it: with the dates of the user's application to it.
        "job" to catalog.job(application.jobId)?.let { job ->
            catalog.jobJson(job, origin).apply {
                addProperty("applyStartDate", application.started.toString())
                application.completed?.let { addProperty("applyCompleteDate", it.toString()) }
            }
        },
    )

    get("/applied-jobs") { request ->
        val user = store.user(request)
        val statusId = request.intParam("statusId")
        val typeId = request.intParam("typeId")
        var applications = user.applications.values
            .filter { statusId == null || it.statusId == statusId }
            .filter { typeId == null || applyTypeId(catalog.job(it.jobId)?.applyType) == typeId }
            .sortedByDescending { it.started }
        request.intParam("maxResults")?.let { applications = applications.take(it.coerceAtLeast(0)) }
        val offset = request.intParam("offset")
        val page = request.intParam("page")
        applications = when {
            offset != null || request.intParam("limit") != null ->
                applications.drop(offset?.coerceAtLeast(0) ?: 0).take(request.intParam("limit")?.coerceAtLeast(0) ?: Int.MAX_VALUE)
            page != null -> {
                val size = request.intParam("pageSize")?.takeIf { it > 0 } ?: 20
                applications.drop(page.coerceAtLeast(0) * size).take(size)
            }
            else -> applications
        }
        Response.json(jsonArray(applications.map { applicationJson(it, request.origin) }))
    }

    post("/applied-jobs") { request ->
        val user = store.user(request)
        val body = request.json().takeIf { it.isJsonObject }?.asJsonObject ?: badRequest("A JSON object body is needed")
        val jobId = body.strOrNull("jobId")?.takeIf { it.isNotBlank() } ?: badRequest("jobId is missing")
        catalog.job(jobId) ?: notFound("Job $jobId")
        val statusId = body.int("applyStatusId") ?: STARTED
        if (statusId != STARTED && statusId != COMPLETED) badRequest("Unknown applyStatusId $statusId")
        val now = store.now()
        val application = user.applications.getOrPut(jobId) { Application(store.newId(), jobId, statusId, now) }
        if (statusId == COMPLETED && application.statusId != COMPLETED) {
            application.statusId = COMPLETED
            application.completed = now
        }
        Response.json(applicationJson(application, request.origin))
    }

    put("/applied-jobs/{jobId}/complete") { request ->
        val user = store.user(request)
        // The app completes an application by the id the start gave it; a job id is taken too.
        val id = request.path("jobId")
        val jobId = user.applications.values.firstOrNull { it.id == id }?.jobId ?: id
        val job = catalog.job(jobId) ?: notFound("Job $id")
        val body = request.json().takeIf { it.isJsonObject }?.asJsonObject ?: badRequest("A JSON object body is needed")
        val answers = body.obj("questionnaireResponse")
        job.questionnaire?.let { checkAnswers(it, answers, user) }
        val now = store.now()
        val application = user.applications.getOrPut(job.id) { Application(store.newId(), job.id, STARTED, now) }
        val firstCompletion = application.statusId != COMPLETED
        application.statusId = COMPLETED
        application.completed = now
        application.resumeTypeId = body.int("resumeTypeId")
        application.answers = answers
        if (firstCompletion) {
            store.openConversation(
                user, job,
                "Thank you for applying for the ${job.title} position at ${job.company}. " +
                    "We have received your application and will be in touch.",
            )
        }
        Response.json(applicationJson(application, request.origin))
    }

    // NotificationsWebService: one "JOB_RECOMMENDATIONS" notification per enabled alert (the jobs
    // that match it, the first MAX_NOTIFICATION_JOBS of them in full) and one "SAVED_JOBS"
    // notification about the saved jobs.
    get("/notifications") { request ->
        val user = store.user(request)
        val search = JobSearch(catalog)
        val now = store.now()
        val notifications = mutableListOf<JsonObject>()
        user.alerts.values.filter { it.body.bool("enabled") == true }.forEach { alert ->
            val location = alert.body.obj("location")
            val city = catalog.city(location?.strOrNull("cityLocationId"))
            val region = catalog.region(location?.strOrNull("regionLocationId"))
            val place = city?.name ?: region?.name ?: location?.strOrNull("countryCode")
            val remote = alert.body.strOrNull("remoteWorkAreaType")?.let { letters(it) == "remote" || letters(it) == "fullyremote" }
            val searchRequest = json(
                "query" to alert.body.strOrNull("jobTitle"),
                "location" to place?.let { json("name" to it, "countryCode" to location?.strOrNull("countryCode")) },
                "filters" to json("remote" to if (remote == true) listOf("true") else emptyList<String>()),
                "page" to 1,
                "pageSize" to 100,
            )
            val jobs = search.search(searchRequest, now).jobs
            val jobIds = jobs.map { it.id }
            if (jobIds.isNotEmpty()) {
                notifications += json(
                    "id" to "alert-${alert.id}",
                    "type" to "JOB_RECOMMENDATIONS",
                    "date" to alert.created.toString(),
                    "read" to false,
                    "jobsCount" to jobIds.size,
                    "jobIds" to jobIds,
                    "searchTerm" to alert.body.strOrNull("jobTitle"),
                    "jobs" to jobs.take(MAX_NOTIFICATION_JOBS).map { catalog.jobJson(it, request.origin) },
                )
            }
        }
        val saved = listed(user, "LIKED")
        if (saved.isNotEmpty()) {
            notifications += json(
                "id" to "saved-${user.id}",
                "type" to "SAVED_JOBS",
                "date" to saved.first().modified.toString(),
                "read" to false,
                "jobsCount" to saved.size,
                "jobIds" to saved.map { it.jobId },
                "searchTerm" to null,
            )
        }
        val term = request.param("searchTerm")?.takeIf { it.isNotBlank() }
        val unreadOnly = request.boolParam("unreadOnly") == true
        Response.json(
            jsonArray(
                notifications
                    .filter { !unreadOnly || it.bool("read") == false }
                    .filter { term == null || matchesWords(it.strOrNull("searchTerm"), term) }
                    .sortedByDescending { it.str("date") },
            ),
        )
    }
}

private const val STARTED = 1
private const val MAX_NOTIFICATION_JOBS = 20
private const val COMPLETED = 2

/** The apply type's id as the applied jobs' typeId filter names it. */
private fun applyTypeId(applyType: String?): Int? = when (applyType) {
    "OFFSITE" -> 51
    "ONSITE" -> 52
    "INTEGRATED" -> 53
    else -> null
}

/**
 * The answers (QuestionnaireResponse: questionnaireId, questionnaireVersion, questions of
 * questionKey and answer values) must answer the job's questionnaire: every required question
 * whose condition holds has an answer, choices are among the options and within min/max, and
 * documents are ones the user uploaded. A 400 names what is wrong.
 */
private fun checkAnswers(questionnaire: JsonObject, answers: JsonObject?, user: UserData) {
    if (answers == null) badRequest("The job's questionnaire is not answered")
    if (answers.strOrNull("questionnaireId") != questionnaire.str("id")) badRequest("The answers are for another questionnaire")
    val given = answers.array("questions").map { it.asJsonObject }
        .associate { it.str("questionKey") to it.strings("answer").filter { value -> value.isNotBlank() } }
    val problems = mutableListOf<Triple<String, String, String?>>()
    questionnaire.array("questions").map { it.asJsonObject }.forEach { question ->
        val key = question.str("questionKey")
        val condition = question.obj("condition")
        if (condition != null && condition.str("value") !in given[condition.str("parentQuestionKey")].orEmpty()) return@forEach
        val values = given[key].orEmpty()
        val type = question.strOrNull("inputType")
        if (values.isEmpty()) {
            if (question.bool("required") == true && type != "Information") problems += Triple("Required", "\"$key\" needs an answer", key)
            return@forEach
        }
        when (type) {
            "Select", "Multiselect" -> {
                val options = question.array("options").map { it.asJsonObject.str("value") }.toSet()
                values.filter { it !in options }.forEach { problems += Triple("InvalidOption", "\"$it\" is no option of \"$key\"", key) }
                question.int("min")?.let { if (values.size < it) problems += Triple("TooFew", "\"$key\" needs at least $it choices", key) }
                question.int("max")?.let { if (values.size > it) problems += Triple("TooMany", "\"$key\" takes at most $it choices", key) }
            }
            "Text", "Textarea" -> {
                val text = values.joinToString(" ")
                if (question.strOrNull("dataType") in setOf("Integer", "Decimal")) {
                    val number = text.toDoubleOrNull()
                    if (number == null) problems += Triple("NotANumber", "\"$key\" needs a number", key)
                    else {
                        question.double("min")?.let { if (number < it) problems += Triple("TooSmall", "\"$key\" is below $it", key) }
                        question.double("max")?.let { if (number > it) problems += Triple("TooLarge", "\"$key\" is above $it", key) }
                    }
                } else {
                    question.int("max")?.let { if (text.length > it) problems += Triple("TooLong", "\"$key\" takes at most $it characters", key) }
                }
            }
            "Document" -> values.filter { it !in user.questionnaireDocuments }.forEach {
                problems += Triple("UnknownDocument", "Document $it was not uploaded", key)
            }
        }
    }
    if (problems.isNotEmpty()) throw HttpError(400, "The questionnaire answers are not valid", "InvalidQuestionnaireResponse", problems)
}
