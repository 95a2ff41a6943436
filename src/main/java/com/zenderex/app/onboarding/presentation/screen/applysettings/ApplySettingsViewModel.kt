/*
 * Backs the onboarding screen where the user picks how to apply to jobs: with the profile, with a
 * document, or by being asked next time. On each resume it first checks whether a document exists
 * and whether the profile has experiences, then enables or dims the three options. It then loads
 * the stored apply method and checks the matching option. The checked fields feed
 * onApplyMethodUpdated, which saves a newly chosen method, while the applyMethod field holds the
 * last known choice and keeps the initial load from writing it back.
 */
package com.zenderex.app.onboarding.presentation.screen.applysettings

import com.alsatro.design.util.binding.NonNullObservableField
import com.alsatro.design.util.binding.Visibility
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.job.model.ApplyMethod
import com.zenderex.app.onboarding.domain.documents.DocumentsInteractor
import com.zenderex.app.onboarding.presentation.base.basicinfo.BasicInfoData
import com.zenderex.app.profile.domain.ProfileInteractor
import com.zenderex.app.profile.domain.repositories.ProfileRepository
import base.BaseViewModel
import logging.Logger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent

class ApplySettingsViewModel(
    private val profileInteractor: ProfileInteractor,
    private val documentsInteractor: DocumentsInteractor,
    private val profileRepository: ProfileRepository,
    baseCoroutineDispatcher: CoroutineDispatcher
) : BaseViewModel(baseCoroutineDispatcher) {

    /**
     * Stays null until loadApplyType runs, so option changes made before the first load are never
     * saved.
     */
    private var applyMethod: ApplyMethod? = null

    /**
     * Checking this option asks onApplyMethodUpdated to store WITH_PROFILE; the document and
     * ask-next-time fields follow the same pattern with their own methods.
     */
    val profileSelected = NonNullObservableField(false) { isChecked ->
        onApplyMethodUpdated(isChecked, ApplyMethod.WITH_PROFILE)
    }
    val profileAlpha = NonNullObservableField(1f)
    /**
     * A disabled option is drawn at half opacity: true maps its alpha to 1, false to 0.5.
     */
    val profileEnabled = NonNullObservableField(true) { isEnabled ->
        profileAlpha.set(if (isEnabled) 1f else 0.5f)
    }

    val documentSelected = NonNullObservableField(false) { isChecked ->
        onApplyMethodUpdated(isChecked, ApplyMethod.WITH_DOCUMENT)
    }
    val documentAlpha = NonNullObservableField(1f)
    val documentEnabled = NonNullObservableField(true) { isEnabled ->
        documentAlpha.set(if (isEnabled) 1f else 0.5f)
    }

    val askNextTimeAlpha = NonNullObservableField(1f)
    val askNextTimeEnabled = NonNullObservableField(true) { isEnabled ->
        askNextTimeAlpha.set(if (isEnabled) 1f else 0.5f)
    }
    val askNextTimeSelected = NonNullObservableField(false) { isChecked ->
        onApplyMethodUpdated(isChecked, ApplyMethod.ASK_ME_NEXT_TIME)
    }

    val events = SingleLiveEvent<JobSearchPageImpressionEvent>()

    private val profileVisibility = NonNullObservableField(Visibility.Gone)
    private val documentVisibility = NonNullObservableField(Visibility.Gone)

    private val askNextTimeVisibility = NonNullObservableField(Visibility.Gone)

    fun onResumed() {
        // The availability checks run before loadApplyType because setProfileOptionEnabled may
        // overwrite a stored WITH_PROFILE, and the load must then read that new value.
        launch {
            val isDocumentEnabled = documentsInteractor.hasDocument()
            // Only the first value emitted by the experiences flow is read, and any non-empty list
            // counts as profile data.
            val hasProfileData = profileRepository.experiences.first().isNotEmpty()
            setProfileOptionEnabled(hasProfileData)
            setOptionsEnabled(isDocumentEnabled)
            loadApplyType()
        }
    }

    private suspend fun loadApplyType() {
        val method = profileInteractor.getApplyMethod()
        // Assigned before the fields are set, so their listeners find the method equal to
        // applyMethod and skip the save.
        applyMethod = method
        when (method) {
            ApplyMethod.WITH_PROFILE -> {
                applyProfileSelection()
            }

            ApplyMethod.WITH_DOCUMENT -> {
                applyDocumentSelection()
            }

            ApplyMethod.ASK_ME_NEXT_TIME -> {
                applyAskNextTimeSelection()
            }

            // Clears all three options; the false values pass through onApplyMethodUpdated
            // without a write.
            ApplyMethod.NOT_SPECIFIED -> {
                profileSelected.set(false)
                documentSelected.set(false)
                askNextTimeSelected.set(false)
            }
        }
    }

    private fun onApplyMethodUpdated(isSelected: Boolean, method: ApplyMethod) {
        // A deselection is ignored, and so is a repeat of the current method. For example, if the
        // stored method is WITH_DOCUMENT and the user checks profile, WITH_PROFILE is saved and
        // becomes applyMethod.
        if (isSelected && applyMethod != null && method != applyMethod) {
            // The save runs in its own coroutine while applyMethod changes at once, so a quick
            // second choice is compared against the new value.
            launch {
                profileInteractor.saveApplyMethod(method)
            }
            applyMethod = method
        }
    }

    // Document and "ask me next time" options depend on document availability
    private fun setOptionsEnabled(isDocumentEnabled: Boolean) {
        documentEnabled.set(isDocumentEnabled)
        askNextTimeEnabled.set(isDocumentEnabled)
    }

    private suspend fun setProfileOptionEnabled(isEnabled: Boolean) {
        profileEnabled.set(isEnabled)
        if (isEnabled.not()) {
            // If profile is disabled, reset apply method to NOT_SPECIFIED
            if (profileInteractor.getApplyMethod() == ApplyMethod.WITH_PROFILE) {
                profileInteractor.saveApplyMethod(ApplyMethod.NOT_SPECIFIED)
            }
        }
    }

    /**
     * Each apply*Selection helper sets exactly one of the three flags to true and clears the other
     * two.
     */
    private fun applyAskNextTimeSelection() {
        profileSelected.set(false)
        documentSelected.set(false)
        askNextTimeSelected.set(true)
    }

    private fun applyDocumentSelection() {
        profileSelected.set(false)
        documentSelected.set(true)
        askNextTimeSelected.set(false)
    }

    private fun applyProfileSelection() {
        profileSelected.set(true)
        documentSelected.set(false)
        askNextTimeSelected.set(false)
    }

    fun emitImpression() {
        events.setValue(
            JobSearchPageImpressionEvent(
                pageName = BasicInfoData.create()
            )
        )
    }

    companion object {
        val screenName = AppScreenName.APPLY_SETTINGS
    }
}
