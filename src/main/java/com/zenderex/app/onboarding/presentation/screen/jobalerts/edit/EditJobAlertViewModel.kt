/*
 * Holds the editable fields of an existing job alert and turns them into update or delete
 * requests. The private state flow starts from the given alert's fields and is changed by the
 * setter methods. uiState combines it with the queue of error notifications, so the notification
 * list always comes from the queue. Saving reads the combined state and sends it to the
 * interactor, then either marks the screen saved or queues a notification and clears loading.
 * Deleting follows the same order of loading first, then outcome.
 */
package com.zenderex.app.onboarding.presentation.screen.jobalerts.edit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import arrow.core.raise.either
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.onboarding.domain.jobalerts.JobAlert
import com.zenderex.app.onboarding.domain.jobalerts.JobAlertDetails
import com.zenderex.app.onboarding.domain.jobalerts.JobAlertError
import com.zenderex.app.onboarding.domain.jobalerts.JobAlertRemotePreferences
import com.zenderex.app.onboarding.domain.jobalerts.JobAlertsInteractor
import com.zenderex.app.onboarding.presentation.screen.jobalerts.newalert.RemotePreferences
import country.Country
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.zenderex.app.profile.domain.model.CitySuggestion as City
import messages.ErrorMessageQueue
import com.zenderex.app.onboarding.domain.user.Region
import typeahead.TypeAheadInteractor

internal class EditJobAlertViewModel(
    private val jobAlert: JobAlert,
    private val jobAlertsInteractor: JobAlertsInteractor,
    private val typeAheadInteractor: TypeAheadInteractor,
) : ViewModel() {
    /**
     * Queue of notification items for the screen; its errors() flow supplies the list in uiState,
     * and dismissError removes entries by id.
     */
    private val events = ErrorMessageQueue<NotificationViewItem>()

    /**
     * Source of the editable fields; its list field stays empty, since no setter changes it and
     * uiState replaces it with the queue.
     */
    private val state = MutableStateFlow(
        JobSearchRequestBuilder.toState(),
    )

    /**
     * Stays active while collected and for 5000 ms after the last collector leaves; until the
     * first combined value it exposes a fresh state built from the alert.
     */
    val uiState = combine(state, events.errors()) { state, queue ->
        state.copy(list = queue)
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        JobSearchRequestBuilder.toState(),
    )

    /**
     * isSaveEnabled mirrors the alert's notification flag and is sent back as `enabled` on save.
     */
    private fun JobSearchRequestBuilder.Initial.toState() = JobSearchRequestBuilder(
        jobTitle = jobAlert.jobTitle,
        country = jobAlert.details.toCountry(),
        location = jobAlert.details.toLocation(),
        remotePreferences = when (jobAlert.remotePreferences) {
            // Maps the domain remote preference to the screen's enum case of the same name;
            // updateJobAlert holds the reverse mapping.
            JobAlertRemotePreferences.AllJobsNearLocation -> RemotePreferences.AllJobsNearLocation
            JobAlertRemotePreferences.RemoteJobsInCountry -> RemotePreferences.RemoteJobsInCountry
        },
        list = emptyList(),
        isLoading = false,
        isTypeAheadEnabled = typeAheadInteractor.isEnabled(),
        isSaved = false,
        isSaveEnabled = jobAlert.emailOptIn,
    )

    /**
     * Picks the notification from the error's subtype: a Network error queues a Network item and a
     * Validation error a Validation item.
     */
    private fun emitSaveEvent(saveError: JobAlertError) {
        return when (saveError) {
            is JobAlertError.Network -> {
                events.add(NotificationViewItem.Network())
            }

            is JobAlertError.Validation -> {
                events.add(NotificationViewItem.Validation())
            }
        }
    }

    /**
     * Yields a City only when both the city name and cityId are present. The region is attached
     * only when both regionId and regionName exist, so a regionId without a name gives a city with
     * a null region. secondaryRegion is always null.
     */
    private fun JobAlertDetails.toLocation(): City? {
        return city?.let { city ->
            cityId?.let {
                City(
                    name = city,
                    id = it,
                    region = regionId?.let { s ->
                        regionName?.let { p ->
                            Region(s, p)
                        }
                    },
                    secondaryRegion = null,
                )
            }
        }
    }

    /**
     * Throws IllegalArgumentException when countryCode is null, so building the state fails for an
     * alert without a country; when countryName is null the code doubles as the display name.
     */
    private fun JobAlertDetails.toCountry(): Country {
        require(countryCode != null) {
            "An edited job alert cannot have an empty country field."
        }
        return Country(
            name = countryName ?: countryCode,
            code = countryCode,
        )
    }

    /**
     * The either block turns any JobAlertError raised inside it into Left; otherwise the updated
     * alert comes back as Right.
     */
    private suspend fun JobSearchRequestBuilder.updateJobAlert(): Either<JobAlertError, JobAlert> =
        either {
            // country is non-null here in practice: the initial state always has one, and
            // setCountry only takes a non-null Country.
            jobAlertsInteractor.updateJobAlert(
                jobAlertId = jobAlert.id,
                jobTitle = jobTitle,
                countryCode = country?.code!!,
                cityId = location?.id,
                regionId = location?.region?.id,
                remotePreferences = when (remotePreferences) {
                    RemotePreferences.AllJobsNearLocation -> JobAlertRemotePreferences.AllJobsNearLocation
                    RemotePreferences.RemoteJobsInCountry -> JobAlertRemotePreferences.RemoteJobsInCountry
                },
                enabled = isSaveEnabled,
            )
        }

    fun deleteJobAlert() {
        viewModelScope.launch {
            // Loading is set before the request; on success it is not cleared and only isSaved
            // changes.
            state.update {
                it.copy(
                    isLoading = true,
                )
            }

            val outcome = either {
                jobAlertsInteractor.deleteJobAlert(
                    alertId = jobAlert.id,
                )
            }

            outcome.onRight {
                state.update {
                    it.copy(
                        isSaved = true,
                    )
                }
            }

            // Any failure clears loading and queues a Validation notification, whatever kind of
            // error occurred.
            outcome.onLeft {
                state.update {
                    it.copy(
                        isLoading = false,
                    )
                }

                events.add(NotificationViewItem.Validation())
            }
        }
    }

    fun saveJobAlert() {
        viewModelScope.launch {
            state.update {
                it.copy(
                    isLoading = true,
                )
            }

            // The request is built from the current uiState value, whose editable fields come from
            // state.
            val outcome = uiState.value.updateJobAlert()

            outcome.onRight {
                state.update {
                    it.copy(
                        isSaved = true,
                    )
                }
            }

            // On failure the notification is queued before loading is cleared.
            outcome.onLeft {
                emitSaveEvent(it)

                state.update {
                    it.copy(
                        isLoading = false,
                    )
                }
            }
        }
    }

    fun dismissError(errorId: String) {
        events.dismiss(errorId)
    }

    fun setSaveEnabled(isEnabled: Boolean) {
        state.update {
            it.copy(
                isSaveEnabled = isEnabled,
            )
        }
    }

    fun setCountry(country: Country) {
        // Choosing the same country again returns early so the chosen location is kept; a
        // different country clears it, so a city picked for the first country is dropped.
        if (country == state.value.country) {
            return
        }

        state.update {
            it.copy(
                country = country,

                // Reset location when country changes
                location = null,
            )
        }
    }

    /**
     * Null clears the location; nothing here checks that the city belongs to the current country.
     */
    fun setLocation(location: City?) {
        state.update {
            it.copy(
                location = location,
            )
        }
    }

    fun setJobTitle(jobTitle: String) {
        state.update {
            it.copy(
                jobTitle = jobTitle,
            )
        }
    }

    fun setRemotePreferences(remotePreferences: RemotePreferences) {
        state.update {
            it.copy(
                remotePreferences = remotePreferences,
            )
        }
    }

    companion object {
        /**
         * Screen identifier reachable without an instance of the view model.
         */
        val screenName = AppScreenName.EDIT_JOB_ALERT
    }
}
