package com.zenderex.app.domain.settings

/**
 * The environment whose back end the network services are built against (one object per
 * environment, compared by identity). Each one takes its addresses from the matching
 * [ApiEnvironment].
 */
sealed class SettingsRepository(private val apiEnvironment: ApiEnvironment) {

    val name: String
        get() = apiEnvironment.value

    /**
     * Base URL for Retrofit, which needs the trailing slash, e.g. "http://127.0.0.1:8080/".
     */
    fun baseUrl(): String = apiEnvironment.baseUrl + "/"

    /**
     * Base URL without a trailing slash, for paths appended to it.
     */
    fun getBaseUrl(): String = apiEnvironment.baseUrl

    /**
     * Base URL without a trailing slash, for the tracking paths appended to it.
     */
    fun getApiBaseUrl(): String = apiEnvironment.baseUrl

    companion object {
        val all: List<SettingsRepository>
            get() = listOf(DevEnvironment, StagingEnvironment, QaEnvironment, ProductionEnvironment)
    }
}

object DevEnvironment : SettingsRepository(DevApiEnvironment)

object StagingEnvironment : SettingsRepository(StagingApiEnvironment)

object QaEnvironment : SettingsRepository(QaApiEnvironment)

object ProductionEnvironment : SettingsRepository(ProdApiEnvironment)

object EnvironmentSettingsFactory {

    /**
     * Picks the environment for a stored [environmentName] (the debug drawer's choice, which the
     * app offers in every build):
     * - with [useMockServer] the local server ([DevEnvironment]), whatever is stored;
     * - else the stored environment, when one is stored under a known name;
     * - else [ProductionEnvironment] for a build that is not debuggable, [DevEnvironment] for a
     *   debuggable one.
     */
    fun create(
        environmentName: String?,
        isDebuggableBuild: Boolean,
        useMockServer: Boolean,
    ): SettingsRepository = when {
        useMockServer -> DevEnvironment
        else -> SettingsRepository.all.firstOrNull { it.name == environmentName }
            ?: if (isDebuggableBuild) DevEnvironment else ProductionEnvironment
    }
}
