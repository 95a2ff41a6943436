package com.zenderex.app.onboarding.presentation.screen.headline

import com.lorsalin.jobr.R.string as StringRes
import messages.ErrorMapper
import strings.StringsProvider
import visibility.toVisibility
import androidx.databinding.ObservableField
import base.BaseViewModel
import result.Result
import com.alsatro.design.util.binding.NonNullObservableField
import com.alsatro.design.util.binding.Visibility
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.profile.domain.ProfileInteractor
import com.zenderex.app.profile.domain.repositories.ProfileRepository
import model.ExperienceItem
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent

class HeadlinePreferenceViewModel(
    private val profileInteractor: ProfileInteractor,
    private val stringsProvider: StringsProvider,
    private val profileRepository: ProfileRepository,
    baseCoroutineDispatcher: CoroutineDispatcher
) : BaseViewModel(baseCoroutineDispatcher) {

    // Emits when the screen should close (e.g. after saving the headline)
    val navigation = SingleLiveEvent<CloseCommand>()

    // Emits user-facing error messages mapped from failures
    val errorMessage = SingleLiveEvent<ErrorMapper>()

    // Controls visibility of the loading overlay
    val loadingVisibility = ObservableField(Visibility.Gone)

    // True when the profile repository has a stored headline
    val hasExistingHeadline = ObservableField<Boolean>()

    // Visibility driven by the default headline toggle
    val indicator = ObservableField(Visibility.Gone)

    // Set when the headline has non-blank text or the default toggle changed
    val hasInput = ObservableField<Boolean>()

    // The current headline text
    val headline = NonNullObservableField("") { text ->
        onHeadlineChanged(text)
    }

    // Placeholder text, depends on whether the default headline is active
    val hint = NonNullObservableField("")

    // Whether the default headline is used
    val isDefaultHeadline = NonNullObservableField(false) {
        onDefaultToggled(it)
    }

    // Fills the fields from the loaded headline and compares it with the stored one
    private suspend fun setUserHeadline(headline: String?) {
        // firstOrNull reads only the first emission of the stored headline and stops collecting.
        // It yields null if the flow completes without emitting.
        val headlineValue: ExperienceItem? = profileRepository.getMostRecentExperience().firstOrNull()
        hasExistingHeadline.set(headlineValue != null)

        // This branch runs when the loaded text is non-blank or a stored headline exists. With
        // both missing, the toggle is forced off.
        if (headline.isNullOrBlank().not() || headlineValue != null) {
            // The toggle turns on only when the loaded text matches the stored value exactly. A
            // null loaded headline never matches a non-null value.
            if (headline == headlineValue?.jobTitle) {
                isDefaultHeadline.set(true)
                updatePlaceholder(true)
            } else {
                updatePlaceholder(false)
            }
        } else {
            isDefaultHeadline.set(false)
            updatePlaceholder(false)
        }

        // A null or blank loaded headline is shown as the default headline text, so the field is
        // never left empty.
        if (headline.isNullOrBlank().not()) {
            this.headline.set(headline ?: "")
        } else {
            this.headline.set(stringsProvider.defaultHeadline)
        }
    }

    fun loadProfileHeadline() {
        fetchProfileHeadline()
    }

    // Saves the headline while showing the loading overlay
    fun onDoneClicked() {
        launch {
            loadingVisibility.set(Visibility.Visible)
            updateHeadline()
            // This runs after updateHeadline returns on every path, including the blank early
            // return and the failure branch.
            loadingVisibility.set(Visibility.Gone)
        }
    }

    private fun fetchProfileHeadline() {
        launch {
            loadingVisibility.set(Visibility.Visible)
            when (val result = profileInteractor.getProfileHeadline()) {
                is Result.Success -> setUserHeadline(result.value)
                is Result.Failure -> {
                    errorMessage.postValue(ErrorMapper.map(StringRes.genericError))
                }
            }
            // The overlay is hidden after both success and failure.
            loadingVisibility.set(Visibility.Gone)
        }
    }

    private suspend fun updateHeadline() {
        // In default mode the result of setHeadline is not checked. The screen closes even when no
        // stored headline exists.
        if (isDefaultHeadline.get()) {
            // Default headline: send the stored headline again, then close
            val headline = profileRepository.getMostRecentExperience().firstOrNull()
            if (headline != null) {
                profileInteractor.setProfileHeadline(headline.jobTitle)
            }
            emitNavigation()
        } else {
            val value = headline.get()
            // Blank custom text returns without an error or navigation, and the caller still hides
            // the overlay.
            if (value.isBlank()) return
            when (val result = profileInteractor.setProfileHeadline(value)) {
                is Result.Success -> emitNavigation()
                is Result.Failure -> {
                    errorMessage.postValue(ErrorMapper.map(StringRes.genericError))
                }
            }
        }
    }

    private fun onHeadlineChanged(value: String) {
        // While the default toggle is on, edits to the text leave hasInput unchanged.
        if (isDefaultHeadline.get().not()) {
            // Only non-blank text counts as input
            hasInput.set(value.isBlank().not())
        }
    }

    // Called when the default headline toggle changes
    private fun onDefaultToggled(value: Boolean) {
        indicator.set(value.toVisibility())
        updatePlaceholder(value)
        // Any change of the toggle counts as input
        hasInput.set(true)
    }

    // Updates the hint text depending on whether the default headline is active
    private fun updatePlaceholder(isDefault: Boolean) {
        val text = if (isDefault) {
            stringsProvider.getDefaultPlaceholder()
        } else {
            stringsProvider.placeholder
        }
        hint.set(text)
    }

    // Signals that the screen can be closed
    private fun emitNavigation() {
            navigation.value = CloseCommand
    }

    companion object {
        private val screenName = AppScreenName.PROFILE_HEADLINE_EDIT
        fun getScreenName() = screenName
    }
}
