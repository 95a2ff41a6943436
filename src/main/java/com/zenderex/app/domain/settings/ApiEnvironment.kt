package com.zenderex.app.domain.settings

/**
 * The API back end the app talks to. [value] is the name stored in the preferences (see
 * SettingsInteractor) and shown in the debug drawer.
 *
 * The development environment is the local server: the stand-in of the job platform's API that
 * serves the app's endpoints on the device's loopback address (see [LOCAL_SERVER_PORT]). A build
 * that runs against the mock server is pointed at it whatever environment is stored.
 */
sealed class ApiEnvironment(
    val value: String,
    private val scheme: String,
    private val hostName: String,
    private val port: Int? = null,
) {

    /**
     * Scheme, host and port, without a trailing slash, e.g. "http://127.0.0.1:8080".
     */
    val baseUrl: String
        get() = buildString {
            append(scheme).append("://").append(hostName)
            if (port != null) append(':').append(port)
        }

    fun baseUrl(): String = baseUrl

    fun host(): String = hostName

    /**
     * Identifies the environment among the others (the debug drawer's selection id): its name.
     */
    val id: String
        get() = value

    companion object {
        const val LOCAL_SERVER_HOST = "127.0.0.1"
        const val LOCAL_SERVER_PORT = 8080

        val all: List<ApiEnvironment>
            get() = listOf(DevApiEnvironment, StagingApiEnvironment, QaApiEnvironment, ProdApiEnvironment)
    }
}

object DevApiEnvironment : ApiEnvironment("dev", "http", LOCAL_SERVER_HOST, LOCAL_SERVER_PORT)

object StagingApiEnvironment : ApiEnvironment("staging", "https", "api-staging.jobr.lorsalin.com")

object QaApiEnvironment : ApiEnvironment("qa", "https", "api-qa.jobr.lorsalin.com")

object ProdApiEnvironment : ApiEnvironment("prod", "https", "api.jobr.lorsalin.com")

/**
 * Picks the environment for a stored [name] (the debug drawer's choice, which the app offers in
 * every build):
 * - with [useMockServer] the local server ([DevApiEnvironment]), whatever is stored;
 * - else the stored environment, when one is stored under a known name;
 * - else [ProdApiEnvironment] for a release build, [DevApiEnvironment] for any other.
 */
fun apiEnvironmentFromName(
    name: String?,
    isReleaseBuild: Boolean,
    useMockServer: Boolean,
): ApiEnvironment = when {
    useMockServer -> DevApiEnvironment
    else -> ApiEnvironment.all.firstOrNull { it.value == name }
        ?: if (isReleaseBuild) ProdApiEnvironment else DevApiEnvironment
}

/**
 * The stored environment name read back as an [ApiEnvironment]; see [apiEnvironmentFromName].
 */
fun String?.toApiEnvironment(isReleaseBuild: Boolean, useMockServer: Boolean): ApiEnvironment =
    apiEnvironmentFromName(this, isReleaseBuild, useMockServer)
