/*
 * Loads the user's profile and four lists of reference options, turns them into an ordered list of
 * demographic pages, and saves each page's chosen option back through the user interactor.
 * onCreated has to run first because it fills pages, and goToNextPage later searches that list to
 * find the next index. Each page holds a reference to its own update function, so a save for any
 * page runs through the shared updateDemographics. On success that save sends either the next page
 * index or a final event on navigation. The loading field is shown around the initial load and
 * around each save, and failures appear on errors as mapped messages.
 */
package com.zenderex.app.svx.diversity

import com.alsatro.design.util.binding.NonNullObservableField
import com.alsatro.design.util.binding.Visibility
import base.BaseViewModel
import result.Result
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.user.AppUserInteractor
import com.zenderex.app.domain.user.UserProfile as Profile
import com.zenderex.app.profile.domain.ProfileInteractor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import logging.Logger
import messages.ErrorMapper
import reference.AppReferenceInteractor
import profile.DisabilityInput
import com.lorsalin.jobr.R
import visibility.setVisible

class DiversityViewModel(
    private val appReferenceInteractor: AppReferenceInteractor,
    private val appUserInteractor: AppUserInteractor,
    private val profileInteractor: ProfileInteractor,
    baseCoroutineDispatcher: CoroutineDispatcher
) : BaseViewModel(baseCoroutineDispatcher) {

    /**
     * Carries objects of different types: a dialog holding a close callback, CancelCommand, an
     * ApplyFlowViewModel built from a page index, or EditExperienceEvent. Because it is typed Any,
     * observers must check the type.
     */
    val navigation = SingleLiveEvent<Any>()
    val errors = SingleLiveEvent<Any>()
    /**
     * Starts empty, so observers bound before loading finishes see no pages. It is replaced as a
     * whole once all four pages are built.
     */
    val pages = NonNullObservableField(emptyList<DemographicsPage>())
    val loading = NonNullObservableField(Visibility.Gone)

    fun onCreated() {
        launch {
            loading.setVisible(true)
            try {
                loadDiversityPages()
            } catch (e: Exception) {
                Logger.e(e, "error loading diversity reference")
                errors.value = ErrorMapper.map(R.string.diversity_error)
            }
            // Reached on both the success and the error path because the catch does not rethrow,
            // so the indicator is cleared even after a failed load.
            loading.setVisible(false)
        }
    }

    fun onBackClicked() {
        // Back does not leave the screen at once. The dialog receives onCloseConfirmed, and only
        // that callback sends CancelCommand.
        navigation.value = InfoDialogFragment(::onCloseConfirmed)
    }

    private fun onCloseConfirmed() {
        navigation.value = CancelCommand
    }

    private fun goToNextPage(page: DemographicsPage) {
        val pages = this.pages.get()
        // indexOf compares with equals. Example with four pages: the page at index 1 gives
        // nextIndex 2, which is below 4, so ApplyFlowViewModel(2) is sent. The page at index 3
        // gives 4, which is not below 4, so EditExperienceEvent is sent. A page missing from the
        // list gives -1 and so index 0.
        val pageIndex = pages.indexOf(page)
        val nextIndex = pageIndex + 1
        if (nextIndex < pages.size) {
            navigation.value = ApplyFlowViewModel(nextIndex)
        } else {
            navigation.value = EditExperienceEvent
        }
    }

    // Pages are built concurrently but kept in a fixed order.
    private suspend fun loadDiversityPages() {
        // Any result other than Result.Success fails this cast. The exception reaches the catch in
        // onCreated, which logs it and shows the diversity error.
        val profile = (profileInteractor.getProfile() as Result.Success<Profile>).value
        // All four builders start before the first await. pages.set is reached only after every
        // await returns, so a partial list is never published.
        val disabilityDefer = async { buildDisabilityPage(profile) }
        val veteranStatusDefer = async { buildVeteranStatusPage(profile) }
        val genderDefer = async { buildGenderPage(profile) }
        val ethnicityDefer = async { buildEthnicityPage(profile) }
        pages.set(listOf(
            disabilityDefer.await(),
            veteranStatusDefer.await(),
            genderDefer.await(),
            ethnicityDefer.await(),
        ))
    }

    /**
     * Each builder pairs the profile's stored string with the fetched options through
     * createOption. It also attaches the matching update function, so the page later knows which
     * profile field to save.
     */
    private suspend fun buildDisabilityPage(profile: Profile): DemographicsPage {
        val disabilities = appReferenceInteractor.getDisabilityOptions()
        val selectedValue = profile.demographics.disability
        return DemographicsPage(
            R.string.diversity_disability_title,
            R.string.diversity_disability_subtitle,
            R.string.diversity_multiple_answers,
            AppScreenName.APPLY_DIVERSITY_DISABILITY,
            DisabilityOption,
            disabilities.map { createOption(it, selectedValue) },
            ::updateDisability
        )
    }

    private suspend fun buildVeteranStatusPage(profile: Profile) : DemographicsPage {
        val selectedValue = profile.demographics.veteranStatus
        val veteranStatuses = appReferenceInteractor.getVeteranStatusOptions()
        return DemographicsPage(
            R.string.diversity_veteran_title,
            R.string.diversity_veteran_subtitle,
            R.string.diversity_multiple_answers,
            AppScreenName.APPLY_DIVERSITY_VETERAN,
            VeteranStatusOption,
            veteranStatuses.map { createOption(it, selectedValue) },
            ::updateVeteranStatus
        )
    }

    private suspend fun buildGenderPage(profile: Profile): DemographicsPage {
        val selectedValue = profile.demographics.gender
        val genders = appReferenceInteractor.getGenderOptions()
        return DemographicsPage(
            R.string.diversity_gender_title,
            R.string.diversity_gender_subtitle,
            R.string.diversity_multiple_answers,
            AppScreenName.APPLY_DIVERSITY_GENDER,
            GenderOption,
            genders.map { createOption(it, selectedValue) },
            ::updateGender
        )
    }

    private suspend fun buildEthnicityPage(profile: Profile): DemographicsPage {
        val selectedValue = profile.demographics.ethnicity
        val ethnicities = appReferenceInteractor.getEthnicityOptions()
        // The disability, veteran and gender pages share diversity_multiple_answers as their third
        // text, while ethnicity uses its own subtext.
        return DemographicsPage(
            R.string.diversity_ethnicity_title,
            R.string.diversity_ethnicity_subtitle,
            R.string.diversity_ethnicity_subtext,
            AppScreenName.APPLY_DIVERSITY_ETHNICITY,
            EthnicityOption,
            ethnicities.map { createOption(it, selectedValue) },
            ::updateEthnicity
        )
    }

    private fun updateDisability(page: DemographicsPage) {
        // Each save runs in a new coroutine, so the caller returns at once. The lambda only
        // chooses which interactor method receives the selected option.
        launch { updateDemographics(page) { interactor, value -> interactor.updateDisability(value) } }
    }

    private fun updateVeteranStatus(page: DemographicsPage) {
        launch { updateDemographics(page) { interactor, value -> interactor.updateVeteranStatus(value) } }
    }

    private fun updateGender(page: DemographicsPage) {
        launch { updateDemographics(page) { interactor, value -> interactor.updateGender(value) } }
    }

    private fun updateEthnicity(page: DemographicsPage) {
        launch { updateDemographics(page) { interactor, value -> interactor.updateEthnicity(value) } }
    }

    private suspend fun updateDemographics(page: DemographicsPage, call: suspend (AppUserInteractor, DisabilityInput) -> Result<*, *>) {
        // Takes the first selected option in list order, so if several are marked, only that one
        // is sent. With none selected, the empty-choice error is shown and loading is never turned
        // on.
        val selectedValue = page.options.firstOrNull { it.isSelected }?.value
        if (selectedValue == null) {
            errors.value = ErrorMapper.map(R.string.diversity_empty)
            return
        }
        loading.setVisible(true)
        // call receives the interactor, so this one routine serves all four fields. The next page
        // opens only after a Success result.
        val result = call(appUserInteractor, selectedValue)
        when (result) {
            is Result.Success -> goToNextPage(page)
            is Result.Failure -> errors.value = ErrorMapper.map(R.string.diversity_error)
        }
        loading.setVisible(false)
    }

    /**
     * An option is selected only when option.id exactly equals the stored profile string. With
     * no match, every option is left unselected.
     */
    private fun createOption(option: DisabilityInput, selectedValue: String?) = NotificationViewItem(
        value = option,
        label = option.label,
        isSelected = option.id == selectedValue
    )

}
