/*
 * Keeps the user's job alerts and the email opt-in status in memory and serves them as flows. It
 * reads and changes them through the job alerts API source and the opt-ins interactor. The list
 * lives in one state flow that is null until the first load and then holds either an error or the
 * alerts. Each create, update or delete goes to the API first and only afterwards edits that
 * cached list. Starting to collect jobAlerts() or emailOptinState() triggers a fresh read before
 * values arrive.
 */
package com.zenderex.app.onboarding.domain.jobalerts

import arrow.core.Either
import arrow.core.nonFatalOrThrow
import arrow.core.raise.Raise
import arrow.core.raise.either
import arrow.core.raise.withError
import arrow.core.recover
import com.zenderex.app.data.network.next.jobalert.JobAlertsApiSource
import com.zenderex.app.data.network.next.jobalert.response.JobAlertDto
import com.zenderex.app.onboarding.domain.jobalerts.EmailOptInState as JobAlertsUiState
import com.zenderex.app.optins.domain.OptInsInteractor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import optin.OptInState

class JobAlertsInteractorImpl(
    private val jobAlertsApiSource: JobAlertsApiSource,
    private val optInsInteractor: OptInsInteractor,
    ioDispatcher: CoroutineDispatcher,
    private val errorHandler: ErrorHandler,
) : JobAlertsInteractor {

    /**
     * Supervisor scope on the IO dispatcher that keeps sharedJobAlerts running for the life of
     * this object; a failing child does not cancel its siblings.
     */
    private val coroutineScope =
        CoroutineScope(SupervisorJob() + ioDispatcher)

    /**
     * Null means no load has finished yet; after that it holds either the load error or the cached
     * alerts, and every mutation below edits it.
     */
    private val jobAlertsState =
        MutableStateFlow<Either<JobAlertError, List<JobAlert>>?>(null)

    private val emailOptinState =
        MutableStateFlow<JobAlertsUiState>(JobAlertsUiState.Initial)

    /**
     * Reports Enabled or Disabled from the opt-in record's flag; any non-fatal failure counts as
     * Disabled, while fatal errors are rethrown by nonFatalOrThrow.
     */
    private suspend fun checkEmailOptInState(): JobAlertsUiState {
        return try {
            if (optInsInteractor.isOptInEnabled(OptInState.OptInRecord::class.java)) {
                JobAlertsUiState.Enabled
            } else {
                JobAlertsUiState.Disabled
            }
        } catch (t: Throwable) {
            t.nonFatalOrThrow()
            JobAlertsUiState.Disabled
        }
    }

    context(raise: Raise<JobAlertError>)
    private suspend fun getJobAlerts(): List<JobAlert> =
        raise.withError(errorHandler) {
            jobAlertsApiSource
                .getJobAlerts(this)
                .map(JobAlertDto::toJobAlert)
        }

    // Applies the change to already loaded alerts, or reloads them when the last load failed.
    context(raise: Raise<JobAlertError>)
    private suspend fun updateOrRefresh(
        state: MutableStateFlow<Either<JobAlertError, List<JobAlert>>?>,
        transform: (List<JobAlert>) -> List<JobAlert>
    ) {
        // Null stays null, so nothing is cached before the first load; a Right is transformed and
        // a Left triggers a network reload. Because update reruns its lambda when another write
        // lands first, that reload can run more than once.
        state.update { current ->
            current?.map(transform)?.recover { getJobAlerts() }
        }
    }

    context(raise: Raise<JobAlertError>)
    override suspend fun deleteJobAlert(alertId: String) {
        raise.withError(errorHandler) {
            // The server delete comes first, so a raised error leaves the cached list untouched.
            jobAlertsApiSource.deleteAlert(this, id = alertId)
            updateOrRefresh(jobAlertsState) { alerts -> alerts.filterOutAlertById(alertId) }
        }
    }

    context(raise: Raise<JobAlertError>)
    override suspend fun saveJobAlert(
        jobTitle: String,
        countryCode: String,
        cityId: String?,
        regionId: String?,
        remotePreferences: JobAlertRemotePreferences
    ): JobAlert {
        raise.withError(errorHandler) {
            val newAlertDto = jobAlertsApiSource.createJobAlert(
                this,
                name = jobTitle,
                city = when (remotePreferences) {
                    // Only AllJobsNearLocation sends a city; with RemoteJobsInCountry a cityId of
                    // "42" still becomes "", and a null cityId also becomes "" through orEmpty.
                    JobAlertRemotePreferences.AllJobsNearLocation -> cityId
                    JobAlertRemotePreferences.RemoteJobsInCountry -> null
                }.orEmpty(),
                state = when (remotePreferences) {
                    JobAlertRemotePreferences.AllJobsNearLocation -> regionId
                    JobAlertRemotePreferences.RemoteJobsInCountry -> null
                }.orEmpty(),
                country = countryCode,
                preferences = remotePreferences
            )
            val jobAlert = newAlertDto.toJobAlert()
            // The new alert is placed at the front of the cached list.
            updateOrRefresh(jobAlertsState) { alerts -> listOf(jobAlert) + alerts }
            // Non-local return out of the inline withError block, so the alert is returned only
            // after the cache step ran.
            return jobAlert
        }
    }

    context(raise: Raise<JobAlertError>)
    override suspend fun updateJobAlert(
        jobAlertId: String,
        jobTitle: String,
        countryCode: String,
        cityId: String?,
        regionId: String?,
        remotePreferences: JobAlertRemotePreferences,
        enabled: Boolean
    ): JobAlert {
        return raise.withError(errorHandler) {
            val jobAlertDto = jobAlertsApiSource.updateJobAlert(
                this,
                id = jobAlertId,
                name = jobTitle,
                city = when (remotePreferences) {
                    JobAlertRemotePreferences.AllJobsNearLocation -> cityId
                    JobAlertRemotePreferences.RemoteJobsInCountry -> null
                }.orEmpty(),
                state = when (remotePreferences) {
                    JobAlertRemotePreferences.AllJobsNearLocation -> regionId
                    JobAlertRemotePreferences.RemoteJobsInCountry -> null
                }.orEmpty(),
                country = countryCode,
                preferences = remotePreferences,
                enabled = enabled
            )
            val updatedAlert = jobAlertDto.toJobAlert()
            // The cache is updated from the server's returned alert, not from the arguments passed
            // in.
            updateOrRefresh(jobAlertsState) { alerts -> alerts.replace(updatedAlert) }
            updatedAlert
        }
    }

    override suspend fun enableEmailOptin() {
        try {
            // Loading is published before the calls so collectors can show progress; first()
            // throws when no OptInRecord exists, and the catch turns that into Error.
            emailOptinState.value = JobAlertsUiState.Loading
            val optinState = optInsInteractor.getOptIns()
                .filterIsInstance<OptInState.OptInRecord>()
                .first()
            optInsInteractor.updateOptIn(optinState.id, isEnabled = true)
            emailOptinState.value = JobAlertsUiState.Enabled
        } catch (t: Throwable) {
            t.nonFatalOrThrow()
            emailOptinState.value = JobAlertsUiState.Error
        }
    }

    override fun emailOptinState(): Flow<JobAlertsUiState> {
        // Every new collector re-reads the opt-in status into the shared state, overwriting the
        // value other collectors were seeing.
        return emailOptinState.onStart { emailOptinState.update { checkEmailOptInState() } }
    }

    /**
     * Each collection loads the list afresh, with either turning raised errors into Left;
     * filterNotNull hides the null not-loaded value.
     */
    override fun jobAlerts(): Flow<Either<JobAlertError, List<JobAlert>>> =
        sharedJobAlerts
            .onStart { jobAlertsState.update { either { getJobAlerts() } } }
            .filterNotNull()

    /**
     * Started eagerly at construction on coroutineScope; it must stay declared after
     * jobAlertsState, because properties initialize in declaration order.
     */
    private val sharedJobAlerts =
        jobAlertsState
            .stateIn(
                scope = coroutineScope,
                started = SharingStarted.Eagerly,
                initialValue = null
            )
}
