package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

private const val MAX_UPLOAD_BYTES = 5 * 1024 * 1024

/**
 * The signed-in user's profile and its parts (ProfileApi, ProfileLocalStore, ContactInfoService,
 * the ideal-job services). Each PUT stores its part; GET profile returns what is stored.
 * Ids of places and reference lists are checked against the data file and their names filled in.
 */
internal fun Router.profileRoutes(store: Store) {
    val catalog = store.catalog

    fun bodyObject(request: Request): JsonObject =
        request.json().takeIf { it.isJsonObject }?.asJsonObject ?: badRequest("A JSON object body is needed")

    /** A place as the profile holds it (LocationDto / AddressDTO fields), from ids. */
    fun location(cityId: String?, regionId: String?, countryCode: String?): JsonObject {
        val city = cityId?.takeIf { it.isNotBlank() }?.let { catalog.city(it) ?: badRequest("Unknown cityLocationId $it") }
        val region = (regionId?.takeIf { it.isNotBlank() } ?: city?.regionId)?.let { catalog.region(it) ?: badRequest("Unknown regionLocationId $it") }
        val code = countryCode?.takeIf { it.isNotBlank() } ?: city?.countryCode ?: region?.countryCode
        val country = code?.let { catalog.country(it) ?: badRequest("Unknown countryCode $it") }
        if (city != null && country != null && city.countryCode != country.code) badRequest("City ${city.id} is not in ${country.code}")
        return json(
            "cityLocationId" to city?.id,
            "city" to city?.name,
            "regionLocationId" to region?.id,
            "region" to region?.name,
            "countryCode" to (country?.code ?: badRequest("countryCode is missing")),
            "country" to country.name,
        )
    }

    fun optionalLocation(body: JsonObject?): JsonObject? = body?.let {
        location(it.strOrNull("cityLocationId"), it.strOrNull("regionLocationId"), it.strOrNull("countryCode"))
    }

    fun lookupId(list: String, id: String?, idField: String = "id"): String {
        if (id.isNullOrBlank()) badRequest("An id of $list is missing")
        if (catalog.lookup(list).none { it.strOrNull(idField) == id }) badRequest("Unknown id $id of $list")
        return id
    }

    fun JsonObject.list(name: String): JsonArray = array(name).also { add(name, it) }

    fun JsonArray.removeById(id: String): Boolean {
        val index = indexOfFirst { it.isJsonObject && it.asJsonObject.strOrNull("id") == id }
        if (index < 0) return false
        remove(index)
        return true
    }

    fun JsonArray.replaceById(id: String, value: JsonObject): Boolean {
        val index = indexOfFirst { it.isJsonObject && it.asJsonObject.strOrNull("id") == id }
        if (index < 0) return false
        set(index, value)
        return true
    }

    fun education(id: String, body: JsonObject): JsonObject {
        val degreeName = body.strOrNull("degreeName")?.takeIf { it.isNotBlank() } ?: badRequest("degreeName is missing")
        val levelId = lookupId("educationLevels", body.strOrNull("educationLevelId"))
        val school = body.obj("school")?.let {
            json("name" to (it.strOrNull("name") ?: badRequest("The school's name is missing")), "location" to optionalLocation(it.obj("location")))
        }
        return json(
            "id" to id,
            "educationLevel" to catalog.lookupLabel("educationLevels", levelId),
            "educationLevelId" to levelId,
            "degreeName" to degreeName,
            "school" to school,
            "startYear" to body.int("startYear"),
            "startMonth" to body.int("startMonth"),
            "completionYear" to body.int("completionYear"),
            "completionMonth" to body.int("completionMonth"),
            "current" to body.bool("current"),
            "studyFields" to jsonArray(body.array("studyFields").map { json("name" to it.asJsonObject.str("name")) }),
            "summary" to body.strOrNull("summary"),
        )
    }

    fun experience(id: String, body: JsonObject): JsonObject {
        val title = body.strOrNull("jobTitle")?.takeIf { it.isNotBlank() } ?: badRequest("jobTitle is missing")
        val company = body.obj("company")?.let {
            json("name" to (it.strOrNull("name") ?: badRequest("The company's name is missing")), "location" to optionalLocation(it.obj("location")))
        }
        val current = body.bool("current") ?: false
        return json(
            "id" to id,
            "jobTitle" to title,
            "summary" to body.strOrNull("summary"),
            "company" to company,
            "startYear" to body.int("startYear"),
            "startMonth" to body.int("startMonth"),
            "endYear" to if (current) null else body.int("endYear"),
            "endMonth" to if (current) null else body.int("endMonth"),
            "current" to current,
        )
    }

    fun address(body: JsonObject): JsonObject {
        val place = location(body.strOrNull("cityLocationId"), body.strOrNull("regionLocationId"), body.strOrNull("countryCode"))
        return json(
            "id" to store.newId(),
            "city" to place.strOrNull("city"),
            "cityLocationId" to place.strOrNull("cityLocationId"),
            "region" to place.strOrNull("region"),
            "regionLocationId" to place.strOrNull("regionLocationId"),
            "country" to place.strOrNull("country"),
            "countryCode" to place.strOrNull("countryCode"),
            "postalCode" to body.strOrNull("postalCode"),
            "addressLine1" to body.strOrNull("addressLine1"),
            "type" to (body.strOrNull("type") ?: "USER_PRIMARY"),
        )
    }

    fun workAuthorizations(items: List<JsonElement>): JsonArray = jsonArray(items.map {
        val code = it.asJsonObject.strOrNull("countryCode") ?: badRequest("countryCode is missing")
        val country = catalog.country(code) ?: badRequest("Unknown countryCode $code")
        json("countryCode" to country.code, "country" to country.name)
    })

    fun skills(items: List<JsonElement>): JsonArray = jsonArray(items.map {
        val item = it.asJsonObject
        val name = item.strOrNull("name")?.takeIf { n -> n.isNotBlank() } ?: badRequest("A skill's name is missing")
        val levelId = item.strOrNull("skillLevelId")?.let { id -> lookupId("skillLevels", id) }
        json("id" to store.newId(), "name" to name, "skillLevel" to catalog.lookupLabel("skillLevels", levelId), "skillLevelId" to levelId)
    })

    /** A JSON body that must be one JSON string (headline, summary). */
    fun jsonString(request: Request): String? {
        val body = request.json()
        if (body.isJsonNull) return null
        if (!body.isJsonPrimitive || !body.asJsonPrimitive.isString) badRequest("The body must be a JSON string")
        return body.asString
    }

    fun jsonBoolean(request: Request): Boolean {
        val body = request.json()
        if (!body.isJsonPrimitive || !body.asJsonPrimitive.isBoolean) badRequest("The body must be true or false")
        return body.asBoolean
    }

    // ProfileApi

    get("/profile") { request -> Response.json(store.user(request).profile) }

    delete("/profile") { request ->
        val user = store.user(request)
        store.users.remove(user.id)
        store.accounts.values.removeIf { it.userId == user.id }
        store.accessTokens.values.removeIf { it == user.id }
        store.refreshTokens.values.removeIf { it == user.id }
        Response.noContent()
    }

    get("/profile/generated-resume") { request ->
        Response.bytes("application/pdf", Pdf.write(resumeLines(store.user(request).profile)))
    }

    get("/profile/resume-document") { request ->
        val document = store.user(request).resumeDocuments.lastOrNull() ?: notFound("Resume document")
        Response(200, document.contentType, document.bytes, mapOf("Content-Disposition" to "attachment; filename=\"${document.name}\""))
    }

    fun removeDocument(user: UserData, document: StoredFile) {
        user.resumeDocuments.remove(document)
        val latest = user.resumeDocuments.lastOrNull()
        user.profile.add("resumeDocument", latest?.let(::resumeDocumentJson) ?: JsonNull.INSTANCE)
        if (latest == null) user.profile.add("resumeUrl", JsonNull.INSTANCE)
    }

    delete("/profile/resume-document") { request ->
        val user = store.user(request)
        val document = user.resumeDocuments.lastOrNull() ?: notFound("Resume document")
        removeDocument(user, document)
        Response.noContent()
    }

    delete("/profile/resume-documents/{cvId}") { request ->
        val user = store.user(request)
        val document = user.resumeDocuments.firstOrNull { it.id == request.path("cvId") } ?: notFound("Resume document ${request.path("cvId")}")
        removeDocument(user, document)
        Response.noContent()
    }

    // ProfileLocalStore.uploadDocument
    post("/profile/resume-document") { request ->
        val user = store.user(request)
        val part = request.multipart().firstOrNull { it.name == "document" } ?: badRequest("No \"document\" part")
        if (part.bytes.isEmpty()) badRequest("The document is empty")
        if (part.bytes.size > MAX_UPLOAD_BYTES) throw HttpError(413, "A resume may have at most $MAX_UPLOAD_BYTES bytes")
        val type = part.contentType?.substringBefore(';')?.trim()?.lowercase() ?: "application/pdf"
        if (type !in RESUME_TYPES) throw HttpError(415, "A resume must be PDF or Word, not $type")
        val document = StoredFile(store.newId(), part.fileName ?: "resume.pdf", type, part.bytes, store.now())
        user.resumeDocuments += document
        user.profile.add("resumeDocument", resumeDocumentJson(document))
        user.profile.addProperty("resumeUrl", "${request.origin}/profile/resume-document")
        Response.json(resumeDocumentJson(document))
    }

    // ProfileLocalStore.uploadResume: the profile data read from a resume, for saveParsedResume.
    post("/profile/resume-parser") { request ->
        store.user(request)
        val part = request.multipart().firstOrNull { it.name == "resumeFile" } ?: badRequest("No \"resumeFile\" part")
        if (part.bytes.size > MAX_UPLOAD_BYTES) throw HttpError(413, "A resume may have at most $MAX_UPLOAD_BYTES bytes")
        val text = when {
            Pdf.isPdf(part.bytes) -> Pdf.extractText(part.bytes)
            part.contentType?.startsWith("text/") == true -> String(part.bytes, Charsets.UTF_8)
            else -> throw HttpError(400, "The file is no PDF", "InvalidResume")
        }
        if (text.isBlank()) throw HttpError(400, "No text could be read from the resume", "InvalidResume")
        Response.json(ResumeParser(catalog).parse(text, store.newId()))
    }

    put("/profile/parsed-resume") { request ->
        val user = store.user(request)
        val parsed = bodyObject(request)
        val profile = user.profile
        parsed.obj("user")?.let { parsedUser ->
            val stored = profile.obj("user") ?: JsonObject().also { profile.add("user", it) }
            listOf("firstName", "lastName").forEach { name -> parsedUser.strOrNull(name)?.let { stored.addProperty(name, it) } }
        }
        parsed.obj("contactInfo")?.let { contact ->
            val stored = profile.obj("contactInfo")!!
            if (stored.strOrNull("email") == null) contact.strOrNull("email")?.let { stored.addProperty("email", it) }
            contact.obj("primaryPhoneNumber")?.let { stored.add("primaryPhoneNumber", it) }
        }
        parsed.strOrNull("headline")?.let { if (profile.strOrNull("headline") == null) profile.addProperty("headline", it) }
        parsed.strOrNull("summary")?.let { if (profile.strOrNull("summary") == null) profile.addProperty("summary", it) }
        val storedSkills = profile.list("skills")
        val known = storedSkills.map { normalize(it.asJsonObject.strOrNull("name")) }.toMutableSet()
        parsed.array("skills").map { it.asJsonObject }.forEach { skill ->
            val name = skill.strOrNull("name") ?: return@forEach
            if (known.add(normalize(name))) storedSkills.add(json("id" to store.newId(), "name" to name, "skillLevel" to null, "skillLevelId" to null))
        }
        parsed.array("experiences").map { it.asJsonObject }.forEach { profile.list("experiences").add(experience(store.newId(), it)) }
        parsed.array("educations").map { it.asJsonObject }.forEach { profile.list("educations").add(education(store.newId(), it)) }
        parsed.array("addresses").firstOrNull()?.asJsonObject?.let { profile.add("address", address(it)) }
        if (parsed.has("workAuthorizations")) profile.add("workAuthorizations", workAuthorizations(parsed.array("workAuthorizations").toList()))
        parsed.strOrNull("documentId")?.let { profile.addProperty("lastParsedDocumentId", it) }
        Response.noContent()
    }

    get("/profile/native-app-instances") { request ->
        val user = store.user(request)
        val instance = user.appInstances.values.maxByOrNull { it.updated } ?: notFound("App instance")
        Response.json(json("nativeAppVersion" to instance.version))
    }

    fun saveInstance(user: UserData, id: String, body: JsonObject) {
        val version = body.strOrNull("nativeAppVersion") ?: badRequest("nativeAppVersion is missing")
        val instance = user.appInstances.getOrPut(id) { AppInstance(id, version, null, store.now()) }
        instance.version = version
        instance.pushToken = body.strOrNull("pushToken")
        instance.updated = store.now()
    }

    post("/profile/native-app-instances") { request ->
        val user = store.user(request)
        val body = bodyObject(request)
        saveInstance(user, body.strOrNull("id")?.takeIf { it.isNotBlank() } ?: badRequest("id is missing"), body)
        Response.noContent()
    }

    put("/profile/native-app-instances/{instanceId}") { request ->
        saveInstance(store.user(request), request.path("instanceId"), bodyObject(request))
        Response.noContent()
    }

    put("/profile/willing-to-work-remotely") { request ->
        store.user(request).profile.addProperty("willingnessToWorkRemotely", jsonBoolean(request))
        Response.noContent()
    }

    put("/profile/address") { request ->
        val user = store.user(request)
        val stored = address(bodyObject(request))
        user.profile.obj("address")?.strOrNull("id")?.let { stored.addProperty("id", it) }
        user.profile.add("address", stored)
        Response.json(stored)
    }

    fun demographic(path: String, field: String, list: String) {
        put("/profile/demographics/$path") { request ->
            val user = store.user(request)
            val id = lookupId(list, bodyObject(request).strOrNull(field))
            user.profile.obj("demographics")!!.add(if (path == "veteran-status") "veteranStatus" else path, json(field to id))
            Response.noContent()
        }
    }
    demographic("disability", "disabilityId", "disabilities")
    demographic("ethnicity", "ethnicityId", "ethnicities")
    demographic("gender", "genderId", "genders")
    demographic("veteran-status", "veteranStatusId", "veteranStatuses")

    put("/profile/demographics/diversity-flag") { request ->
        store.user(request).profile.addProperty("diversityFlag", jsonBoolean(request))
        Response.noContent()
    }

    post("/profile/educations") { request ->
        val user = store.user(request)
        val stored = education(store.newId(), bodyObject(request))
        user.profile.list("educations").add(stored)
        Response.json(stored)
    }
    put("/profile/educations/{id}") { request ->
        val user = store.user(request)
        val stored = education(request.path("id"), bodyObject(request))
        if (!user.profile.list("educations").replaceById(request.path("id"), stored)) notFound("Education ${request.path("id")}")
        Response.json(stored)
    }
    delete("/profile/educations/{id}") { request ->
        if (!store.user(request).profile.list("educations").removeById(request.path("id"))) notFound("Education ${request.path("id")}")
        Response.noContent()
    }

    post("/profile/experiences") { request ->
        val user = store.user(request)
        val stored = experience(store.newId(), bodyObject(request))
        user.profile.list("experiences").add(stored)
        Response.json(stored)
    }
    put("/profile/experiences/{id}") { request ->
        val user = store.user(request)
        val stored = experience(request.path("id"), bodyObject(request))
        if (!user.profile.list("experiences").replaceById(request.path("id"), stored)) notFound("Experience ${request.path("id")}")
        Response.json(stored)
    }
    delete("/profile/experiences/{id}") { request ->
        if (!store.user(request).profile.list("experiences").removeById(request.path("id"))) notFound("Experience ${request.path("id")}")
        Response.noContent()
    }

    put("/profile/headline") { request ->
        store.user(request).profile.add("headline", jsonString(request)?.let(::JsonPrimitive) ?: JsonNull.INSTANCE)
        Response.noContent()
    }

    put("/profile/summary") { request ->
        val user = store.user(request)
        user.profile.add("summary", jsonString(request)?.let(::JsonPrimitive) ?: JsonNull.INSTANCE)
        Response.json(user.profile.get("summary"))
    }

    put("/profile/visibility-status") { request ->
        val user = store.user(request)
        val id = lookupId("visibilityStatuses", bodyObject(request).strOrNull("visibilityStatusId"), "visibilityStatusId")
        user.profile.add(
            "visibilityStatus",
            json("name" to catalog.lookupLabel("visibilityStatuses", id, "visibilityStatusId", "name"), "visibilityStatusId" to id),
        )
        Response.noContent()
    }

    put("/profile/skills") { request ->
        val user = store.user(request)
        val stored = skills(bodyObject(request).array("skills").toList())
        user.profile.add("skills", stored)
        Response.json(json("skills" to stored))
    }

    put("/profile/user") { request ->
        val user = store.user(request)
        val body = bodyObject(request)
        user.profile.add("user", json("firstName" to body.strOrNull("firstName"), "lastName" to body.strOrNull("lastName")))
        Response.noContent()
    }

    put("/profile/work-authorizations") { request ->
        val user = store.user(request)
        val stored = workAuthorizations(bodyObject(request).array("workAuthorizations").toList())
        user.profile.add("workAuthorizations", stored)
        Response.json(json("workAuthorizations" to stored))
    }

    // The avatar: uploaded in the multipart field "filePart"; the v2 path is read too.
    post("/v3/me/avatar") { request ->
        val user = store.user(request)
        val part = request.multipart().firstOrNull { it.name == "filePart" } ?: badRequest("No \"filePart\" part")
        if (part.bytes.isEmpty()) badRequest("The picture is empty")
        if (part.bytes.size > MAX_UPLOAD_BYTES) throw HttpError(413, "A picture may have at most $MAX_UPLOAD_BYTES bytes")
        val type = part.contentType?.substringBefore(';')?.trim()?.lowercase() ?: imageType(part.bytes)
        if (type == null || !type.startsWith("image/")) throw HttpError(415, "The avatar must be an image")
        user.avatar = StoredFile(store.newId(), part.fileName ?: "avatar", type, part.bytes, store.now())
        Response.noContent()
    }
    delete("/v3/me/avatar") { request ->
        store.user(request).avatar = null
        Response.noContent()
    }
    val getAvatar: (Request) -> Response = { request ->
        val avatar = store.user(request).avatar ?: notFound("Avatar")
        Response.bytes(avatar.contentType, avatar.bytes)
    }
    get("/v3/me/avatar", getAvatar)
    get("/v2/me/avatar", getAvatar)

    post("/profile/opt-ins") { request ->
        val user = store.user(request)
        val id = lookupId("optIns", bodyObject(request).strOrNull("optinId"))
        val optins = user.profile.list("optins")
        if (optins.none { it.asJsonObject.strOrNull("optinId") == id }) optins.add(json("optinId" to id))
        Response.noContent()
    }
    delete("/profile/opt-ins/{optInType}") { request ->
        val optins = store.user(request).profile.list("optins")
        val index = optins.indexOfFirst { it.asJsonObject.strOrNull("optinId") == request.path("optInType") }
        if (index >= 0) optins.remove(index)
        Response.noContent()
    }

    // ContactInfoService
    put("/profile/contact-info") { request ->
        val user = store.user(request)
        val body = bodyObject(request)
        body.obj("user")?.let { user.profile.add("user", json("firstName" to it.strOrNull("firstName"), "lastName" to it.strOrNull("lastName"))) }
        body.obj("contactInfo")?.let { contact ->
            val stored = user.profile.obj("contactInfo")!!
            contact.strOrNull("email")?.let { email ->
                if (!EMAIL.matches(email)) badRequest("\"$email\" is no email address")
                stored.addProperty("email", email)
            }
            stored.add("textMessagesAccepted", toJson(contact.bool("textMessagesAccepted")))
            stored.add("pronoun", toJson(contact.strOrNull("pronoun")))
            stored.add(
                "primaryPhoneNumber",
                contact.obj("primaryPhoneNumber")?.takeIf { it.strOrNull("phoneNumber") != null }?.let {
                    json("phoneNumber" to it.str("phoneNumber"), "phoneTypeId" to it.strOrNull("phoneTypeId"))
                } ?: JsonNull.INSTANCE,
            )
        }
        Response.noContent()
    }

    // An email change waits for its verification; the verification answers with the new address.
    put("/profile/email-address") { request ->
        val user = store.user(request)
        val email = bodyObject(request).strOrNull("email")?.trim() ?: badRequest("email is missing")
        if (!EMAIL.matches(email)) badRequest("\"$email\" is no email address")
        val owner = store.accounts[email.lowercase()]
        if (owner != null && owner.userId != user.id) throw HttpError(409, "$email belongs to another account")
        val verification = EmailVerification(store.newId(), email)
        user.emailVerifications[verification.id] = verification
        Response.json(json("verificationId" to verification.id))
    }

    post("/profile/email-address/verification") { request ->
        val user = store.user(request)
        val body = bodyObject(request)
        val verification = user.emailVerifications[body.strOrNull("emailVerificationId")] ?: notFound("Email verification")
        if (!verification.newEmail.equals(body.strOrNull("verificationCode")?.trim(), ignoreCase = true)) {
            throw HttpError(403, "The verification does not match", "InvalidVerificationCode")
        }
        user.emailVerifications.remove(verification.id)
        store.accounts.values.removeIf { it.userId == user.id }
        store.accounts[verification.newEmail.lowercase()] = Account(user.id, verification.newEmail.lowercase())
        user.profile.obj("contactInfo")!!.apply {
            addProperty("email", verification.newEmail)
            addProperty("userValidated", true)
        }
        Response.json(json("status" to "VERIFIED"))
    }

    // IdealJobTitleService / IdealJobLocationService
    post("/profile/ideal-job/titles") { request ->
        val user = store.user(request)
        val title = bodyObject(request).strOrNull("jobTitle")?.trim()?.takeIf { it.isNotEmpty() } ?: badRequest("jobTitle is missing")
        val titles = user.profile.list("idealJobTitles")
        val existing = titles.map { it.asJsonObject }.firstOrNull { normalize(it.strOrNull("jobTitle")) == normalize(title) }
        val stored = existing ?: json("id" to store.newId(), "jobTitle" to title).also { titles.add(it) }
        Response.json(stored)
    }
    delete("/profile/ideal-job/titles/{id}") { request ->
        if (!store.user(request).profile.list("idealJobTitles").removeById(request.path("id"))) notFound("Ideal job title ${request.path("id")}")
        Response.noContent()
    }

    post("/profile/ideal-job/locations") { request ->
        val user = store.user(request)
        val body = bodyObject(request)
        if (body.strOrNull("cityLocationId").isNullOrBlank()) badRequest("cityLocationId is missing")
        val place = location(body.strOrNull("cityLocationId"), body.strOrNull("regionLocationId"), body.strOrNull("countryCode"))
        val locations = user.profile.list("idealJobLocations")
        val existing = locations.map { it.asJsonObject }.firstOrNull { it.strOrNull("cityLocationId") == place.strOrNull("cityLocationId") }
        val stored = existing ?: json(
            "country" to place.strOrNull("country"),
            "countryCode" to place.strOrNull("countryCode"),
            "id" to store.newId(),
            "city" to place.strOrNull("city"),
            "cityLocationId" to place.strOrNull("cityLocationId"),
            "region" to place.strOrNull("region"),
            "regionLocationId" to place.strOrNull("regionLocationId"),
        ).also { locations.add(it) }
        Response.json(stored)
    }
    delete("/profile/ideal-job/locations/{id}") { request ->
        if (!store.user(request).profile.list("idealJobLocations").removeById(request.path("id"))) notFound("Ideal job location ${request.path("id")}")
        Response.noContent()
    }
}

private val RESUME_TYPES = setOf(
    "application/pdf",
    "application/msword",
    "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
    "application/octet-stream",
)

private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")

private fun resumeDocumentJson(document: StoredFile): JsonObject = json(
    "resumeDocumentId" to document.id,
    "corrupted" to (document.contentType == "application/pdf" && !Pdf.isPdf(document.bytes)),
    "name" to document.name,
    "createdDate" to document.created.toString(),
)

private fun imageType(bytes: ByteArray): String? = when {
    bytes.size > 3 && bytes[0] == 0x89.toByte() && bytes[1] == 'P'.code.toByte() -> "image/png"
    bytes.size > 2 && bytes[0] == 0xFF.toByte() && bytes[1] == 0xD8.toByte() -> "image/jpeg"
    bytes.size > 11 && String(bytes, 8, 4, Charsets.ISO_8859_1) == "WEBP" -> "image/webp"
    else -> null
}

/** The lines of the resume generated from a profile. */
private fun resumeLines(profile: JsonObject): List<String> {
    val lines = mutableListOf<String>()
    val user = profile.obj("user")
    lines += listOfNotNull(user?.strOrNull("firstName"), user?.strOrNull("lastName")).joinToString(" ").ifBlank { "Resume" }
    profile.strOrNull("headline")?.let { lines += it }
    val contact = profile.obj("contactInfo")
    val address = profile.obj("address")
    lines += listOfNotNull(
        contact?.strOrNull("email"),
        contact?.obj("primaryPhoneNumber")?.strOrNull("phoneNumber"),
        listOfNotNull(address?.strOrNull("city"), address?.strOrNull("region"), address?.strOrNull("country")).joinToString(", ").ifBlank { null },
    ).joinToString("  |  ")
    profile.strOrNull("summary")?.let { lines += ""; lines += "Summary"; lines += wrap(it) }
    val experiences = profile.array("experiences").map { it.asJsonObject }
    if (experiences.isNotEmpty()) {
        lines += ""; lines += "Experience"
        experiences.forEach { e ->
            val period = listOfNotNull(e.int("startYear")?.toString(), if (e.bool("current") == true) "present" else e.int("endYear")?.toString())
            lines += listOfNotNull(e.strOrNull("jobTitle"), e.obj("company")?.strOrNull("name")).joinToString(", ") +
                if (period.isEmpty()) "" else " (${period.joinToString(" - ")})"
            e.strOrNull("summary")?.let { lines += wrap(it) }
        }
    }
    val educations = profile.array("educations").map { it.asJsonObject }
    if (educations.isNotEmpty()) {
        lines += ""; lines += "Education"
        educations.forEach { e ->
            lines += listOfNotNull(e.strOrNull("degreeName"), e.obj("school")?.strOrNull("name")).joinToString(", ") +
                (e.int("completionYear")?.let { " ($it)" } ?: "")
        }
    }
    val skills = profile.array("skills").mapNotNull { it.asJsonObject.strOrNull("name") }
    if (skills.isNotEmpty()) {
        lines += ""; lines += "Skills"; lines += wrap(skills.joinToString(", "))
    }
    return lines
}

private fun wrap(text: String, width: Int = 90): List<String> {
    val lines = mutableListOf<String>()
    var line = StringBuilder()
    text.split(Regex("\\s+")).filter { it.isNotEmpty() }.forEach { word ->
        if (line.isNotEmpty() && line.length + 1 + word.length > width) {
            lines += line.toString(); line = StringBuilder()
        }
        if (line.isNotEmpty()) line.append(' ')
        line.append(word)
    }
    if (line.isNotEmpty()) lines += line.toString()
    return lines
}

/**
 * Reads profile data out of a resume's text: the name (the first line of two to four words), an
 * email address, a phone number, the skills and job titles of the reference lists that it names,
 * and the headline (the first of those titles).
 */
internal class ResumeParser(private val catalog: Catalog) {
    fun parse(text: String, documentId: String): JsonObject {
        val lines = text.lines().map { it.trim() }.filter { it.isNotEmpty() }
        val email = Regex("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+").find(text)?.value
        val phone = Regex("\\+?\\d[\\d ().-]{7,}\\d").find(text)?.value?.trim()
        val nameLine = lines.firstOrNull { line ->
            val parts = line.split(Regex("\\s+"))
            parts.size in 2..4 && parts.all { it.first().isUpperCase() && it.all { c -> c.isLetter() || c == '-' || c == '\'' || c == '.' } }
        }
        val normalizedText = " " + normalize(text) + " "
        fun named(candidates: List<String>) = candidates.filter { normalizedText.contains(" " + normalize(it) + " ") }
        val skills = named(catalog.lookupStrings("skills"))
        val titles = named(catalog.lookupStrings("jobTitles") + catalog.jobs.map { it.title }).distinct()
        val nameParts = nameLine?.split(Regex("\\s+"))
        return json(
            "documentId" to documentId,
            "user" to json("firstName" to nameParts?.first(), "lastName" to nameParts?.drop(1)?.joinToString(" ")),
            "contactInfo" to json(
                "email" to email,
                "primaryPhoneNumber" to phone?.let { json("phoneNumber" to it, "phoneTypeId" to null) },
            ),
            "headline" to titles.firstOrNull(),
            "skills" to jsonArray(skills.map { json("name" to it) }),
            "experiences" to jsonArray(titles.map { json("jobTitle" to it, "current" to false) }),
        )
    }
}
