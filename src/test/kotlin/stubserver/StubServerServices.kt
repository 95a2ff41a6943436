package stubserver

import com.zenderex.app.data.network.next.job.JobSearchLocation
import com.zenderex.app.data.network.next.job.JobSearchRequest
import com.zenderex.app.di.jobs.serviceModule
import com.zenderex.app.domain.settings.DevEnvironment
import com.zenderex.app.domain.settings.SettingsRepository
import okhttp3.OkHttpClient
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Starts Koin with the app's job platform services (di.jobs' serviceModule) over [client], their
 * base URLs taken from the development environment, which points at the stub server.
 */
internal fun startJobServices(client: OkHttpClient): Koin = startKoin {
    modules(
        module {
            single<SettingsRepository> { DevEnvironment }
            single(named("okHTTPClient")) { client }
        },
        serviceModule,
    )
}.koin

/**
 * The first page of a search for "nurse" in Austin, TX, as the app's search sends it.
 */
internal fun nurseSearchInAustin() = JobSearchRequest(
    query = "nurse",
    companyName = null,
    location = JobSearchLocation("Austin, TX", "US", null, null),
    filters = emptyMap(),
    includedJobIds = emptyList(),
    excludedJobIds = emptyList(),
    sourceIds = null,
    fingerprintId = "fingerprint",
    page = 1,
    pageSize = 20,
)
