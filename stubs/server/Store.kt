package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.security.MessageDigest
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.UUID

/** The job a user saved ("LIKED") or marked as not interesting ("DISLIKED"); one per job. */
internal class SavedJob(val id: String, val jobId: String, var type: String, val created: Instant, var modified: Instant)

internal class Application(
    val id: String,
    val jobId: String,
    var statusId: Int,
    val started: Instant,
    var completed: Instant? = null,
    var resumeTypeId: Int? = null,
    var answers: JsonObject? = null,
)

internal class Alert(val id: String, var body: JsonObject, val created: Instant)

internal class Message(val id: String, val senderType: String, val senderName: String?, val text: String, val sentAt: Instant)

internal class Conversation(
    val id: String,
    val subject: String?,
    val companyName: String?,
    val jobTitle: String?,
    val jobId: String?,
    val messages: MutableList<Message> = mutableListOf(),
    var unreadCount: Int = 0,
)

internal class StoredFile(val id: String, val name: String, val contentType: String, val bytes: ByteArray, val created: Instant)

internal class EmailVerification(val id: String, val newEmail: String)

internal class AppInstance(val id: String, var version: String, var pushToken: String?, var updated: Instant)

/** Everything the server keeps for one user (one bearer token's owner). */
internal class UserData(val id: String, email: String?, now: Instant, visibilityStatus: JsonObject) {
    /**
     * The profile in the profile service's shape (ProfileDTO): PUTs change it, GET returns it. A
     * new account holds [visibilityStatus] (the platform's default) until its user chooses another.
     */
    val profile: JsonObject = json(
        "id" to id,
        "user" to json("firstName" to null, "lastName" to null),
        "contactInfo" to json(
            "email" to email,
            "pronoun" to null,
            "textMessagesAccepted" to false,
            "primaryPhoneNumber" to null,
            "userValidated" to (email != null),
        ),
        "address" to null,
        "resumeUrl" to null,
        "lastParsedDocumentId" to null,
        "sourceId" to null,
        "summary" to null,
        "educations" to JsonArray(),
        "experiences" to JsonArray(),
        "skills" to JsonArray(),
        "workAuthorizations" to JsonArray(),
        "optins" to JsonArray(),
        "demographics" to json("disability" to null, "ethnicity" to null, "gender" to null, "veteranStatus" to null),
        "resumeDocument" to null,
        "visibilityStatus" to visibilityStatus,
        "diversityFlag" to null,
        "headline" to null,
        "idealJobTitles" to JsonArray(),
        "idealJobLocations" to JsonArray(),
        "willingnessToWorkRemotely" to null,
        "createdDate" to now.toString(),
    )
    val savedJobs = LinkedHashMap<String, SavedJob>()
    val applications = LinkedHashMap<String, Application>()
    val alerts = LinkedHashMap<String, Alert>()
    val conversations = LinkedHashMap<String, Conversation>()
    val resumeDocuments = mutableListOf<StoredFile>()
    val questionnaireDocuments = LinkedHashMap<String, StoredFile>()
    var avatar: StoredFile? = null
    val appInstances = LinkedHashMap<String, AppInstance>()
    val emailVerifications = LinkedHashMap<String, EmailVerification>()
    /** The recommendations computed last, handed out again when a request allows the cache. */
    var cachedRecommendations: List<Recommendation>? = null
}

internal class Recommendation(val job: Job, val labels: List<String>)

internal class Account(val userId: String, val email: String)

internal class AuthCode(
    val code: String,
    val userId: String,
    val clientId: String?,
    val redirectUri: String?,
    val codeChallenge: String?,
    val codeChallengeMethod: String?,
    val scope: String?,
)

/** An event the app reported (tracking pixel, ad-tech or server-side event): kept, never answered with data. */
internal class TrackedEvent(val kind: String, val at: Instant, val data: JsonObject)

/**
 * The in-memory store: the catalog read from the data file, and what requests change (users and
 * their data, sign-in codes and tokens, reported events). Requests are served one at a time under
 * its lock (see StubServer).
 */
class Store internal constructor(internal val catalog: Catalog) {

    /**
     * The email the sign-in form is filled with when the app asks to sign in without a hint: on the
     * local server the app has no browser for a user to type into (null: the form is shown).
     */
    var signInEmail: String? = null

    internal val users = LinkedHashMap<String, UserData>()
    internal val accounts = LinkedHashMap<String, Account>()
    internal val accessTokens = LinkedHashMap<String, String>()
    internal val refreshTokens = LinkedHashMap<String, String>()
    internal val authCodes = LinkedHashMap<String, AuthCode>()
    internal val events = mutableListOf<TrackedEvent>()

    internal fun now(): Instant = Instant.now().truncatedTo(ChronoUnit.SECONDS)

    internal fun newId(): String = UUID.randomUUID().toString()

    /**
     * The user a bearer token belongs to: the signed-in user for a token the sign-in issued, and
     * for any other token a user of its own (created on first use).
     */
    internal fun userForToken(token: String): UserData {
        val userId = accessTokens[token] ?: ("u-" + sha256Hex(token).take(16))
        return users.getOrPut(userId) { newUser(userId, accounts.values.firstOrNull { it.userId == userId }?.email) }
    }

    /** The user of the request's `Authorization: Bearer <token>`; 401 without one. */
    internal fun user(request: Request): UserData {
        val header = request.header("Authorization")?.trim()
            ?: throw HttpError(401, "The request has no Authorization header")
        if (!header.startsWith("Bearer ", ignoreCase = true) || header.substring(7).isBlank()) {
            throw HttpError(401, "The Authorization header is no bearer token")
        }
        return userForToken(header.substring(7).trim())
    }

    /** The account of [email] (signed up on first sign-in), with its user. */
    internal fun account(email: String): Account {
        val key = email.trim().lowercase()
        return accounts.getOrPut(key) {
            val account = Account("u-" + sha256Hex("account:$key").take(16), key)
            users.getOrPut(account.userId) { newUser(account.userId, key) }
            account
        }
    }

    /** A new user, whose profile holds the first of the visibility options (the platform's default). */
    private fun newUser(id: String, email: String?): UserData {
        val visibility = catalog.lookup("visibilityStatuses").first()
        return UserData(id, email, now(), json("name" to visibility.get("name"), "visibilityStatusId" to visibility.get("visibilityStatusId")))
    }

    internal fun track(kind: String, data: JsonObject) {
        events += TrackedEvent(kind, now(), data)
    }

    /** How many events of [kind] were reported, e.g. "adtech/job-view"; for tests and tools. */
    fun eventCount(kind: String): Int = synchronized(this) { events.count { it.kind == kind } }

    /**
     * Starts a conversation from an employer with the user of [token] (as after an application),
     * e.g. for tests and tools; returns its id.
     */
    fun startConversation(token: String, jobId: String, text: String): String = synchronized(this) {
        val job = catalog.job(jobId) ?: throw IllegalArgumentException("No job $jobId")
        openConversation(userForToken(token), job, text).id
    }

    internal fun openConversation(user: UserData, job: Job, text: String): Conversation {
        val conversation = user.conversations.values.firstOrNull { it.jobId == job.id }
            ?: Conversation(newId(), job.title, job.company, job.title, job.id).also { user.conversations[it.id] = it }
        conversation.messages += Message(newId(), "EMPLOYER", job.company, text, now())
        conversation.unreadCount++
        return conversation
    }

    private fun sha256Hex(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
