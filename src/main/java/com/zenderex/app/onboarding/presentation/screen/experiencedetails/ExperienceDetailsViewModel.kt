/*
 * Drives a form for adding or editing one work-experience entry, backed by observable fields that
 * the layout binds to. Most fields carry a change callback that clears the errors tied to them.
 * Job title and company name also keep plain-text copies that validation and saving read. `init`
 * must run first: it fills the month list and, in Edit mode, loads the given item into the fields.
 * On save, validators write error texts and post focus events, then `checkFormComplete` reads
 * those errors. A clean form is built into an `ExperienceItem`, sent to `ProfileRepository`, and a
 * close event is posted on success or a generic error message on failure.
 */
package com.zenderex.app.onboarding.presentation.screen.experiencedetails

import androidx.databinding.ObservableField
import arrow.core.Either
import arrow.core.raise.either
import arrow.core.raise.ensure
import com.alsatro.design.util.binding.NonNullObservableField
import com.alsatro.design.util.binding.Visibility
import com.zenderex.app.domain.location.AppLookupInteractor
import com.zenderex.app.domain.location.Location3
import com.zenderex.app.domain.location.formatAddress
import com.zenderex.app.location.LocationInteractor
import com.zenderex.app.profile.domain.ProfileLookupInteractor
import com.zenderex.app.profile.domain.repositories.ProfileRepository
import experience.CompanyInfo
import experience.ExperienceDate
import model.ExperienceItem
import messages.ErrorMapper
import strings.StringsProvider
import com.lorsalin.jobr.R.string as StringRes
import visibility.toVisibility
import base.BaseViewModel
import logging.Logger
import suggestions.CompanyNameViewItem
import suggestions.JobTitleViewItem
import o0.PlacesApiClient as GooglePlacesClient
import livedata.SingleLiveEvent
import common.TimeStringFormatter
import Z.LocationSuggestion
import time.TimeProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.text.isBlank
import kotlin.text.toIntOrNull
import kotlin.text.trim

/**
 * `BaseViewModel` serves as the coroutine scope for the unqualified `launch` calls below, built
 * with the dispatcher passed here.
 */
class ExperienceDetailsViewModel(
    private val timeProvider: TimeProvider,
    private val lookUpInteractor: AppLookupInteractor,
    private val timeStringFormatter: TimeStringFormatter,
    private val stringsProvider: StringsProvider,
    private val googlePlaces: GooglePlacesClient,
    private val profileLookupInteractor: ProfileLookupInteractor,
    private val profileRepository: ProfileRepository,
    private val locationInteractor: LocationInteractor,
    coroutineDispatcher: CoroutineDispatcher,
) : BaseViewModel(coroutineDispatcher) {
    /**
     * Written only through `applySelectedLocation` and saved as `CompanyInfo.location`; it is
     * dropped again whenever the typed location text stops matching the shown name.
     */
    private var selectedLocation: Location3? = null

    /**
     * Stays null in Add mode and is filled by `populateFields` in Edit mode; `buildExperience`
     * copies it into the item, and the Edit branch of `dispatchExperienceAction` dereferences it
     * with `!!`.
     */
    private var experienceId: String? = null
    /**
     * True from just before a save coroutine starts until the repository call returns, so
     * `onSaveClicked` ignores taps during that time.
     */
    private var isSaving: Boolean = false
    /**
     * Add until `init` stores the real mode; both the repository call and the close event branch
     * on it.
     */
    private var openMode: EditExperienceEvent = EditExperienceEvent.Add

    /**
     * Reads every form field at call time. A month maps to its index in `months`, where index 0 is
     * the placeholder; a blank or non-numeric year becomes null through `toIntOrNull`. For
     * example, placeholder month with year "2019" gives `ExperienceDate.from(null, 2019)`.
     */
    private fun buildExperience(): ExperienceItem {
        // Index 0 is the placeholder entry, meaning no month was selected.
        val selectedStartMonthIndex = months.indexOf(startMonth.get())
        val normalizedStartMonthIndex = if (selectedStartMonthIndex == 0) {
            null
        } else {
            selectedStartMonthIndex
        }
        val selectedEndMonthIndex = months.indexOf(endMonth.get())
        val normalizedEndMonthIndex = if (selectedEndMonthIndex == 0) {
            null
        } else {
            selectedEndMonthIndex
        }
        // Title and company come from the text copies rather than the bound fields, and the
        // description is trimmed before saving.
        val experience = ExperienceItem(
            id = experienceId,
            jobTitle = jobTitleText,
            description = description.get().trim(),
            company = CompanyInfo(
                name = companyNameText,
                location = selectedLocation,
            ),
            startDate = ExperienceDate.from(
                normalizedStartMonthIndex,
                startYear.get().toIntOrNull(),
            ),
            endDate = ExperienceDate.from(
                normalizedEndMonthIndex,
                endYear.get().toIntOrNull(),
            ),
            currentlyWorking.get(),
        )
        return experience
    }

    /**
     * Putting the placeholder at index 0 shifts the formatter's months to start at index 1. This
     * runs from `init`, after all properties, including `placeholder`, are initialised.
     */
    private fun buildMonthOptions(): List<String> = timeStringFormatter.months().toMutableList().apply { add(0, placeholder) }

    /**
     * One-shot commands for the view: focus requests from validation and the close events after a
     * successful save.
     */
    private val events: SingleLiveEvent<CancelCommand> = SingleLiveEvent()

    private val messages = SingleLiveEvent<ErrorMapper>()
    fun getMessages(): SingleLiveEvent<ErrorMapper> = messages

    private val loadingVisibility: ObservableField<Visibility> = ObservableField(Visibility.Gone)
    fun getLoadingVisibility(): ObservableField<Visibility> = loadingVisibility

    private val requiredMessage = stringsProvider.requiredMessage
    private val placeholder = stringsProvider.placeholder
    /**
     * Stays empty until `init` calls `refreshMonthOptions`, so month lookups before that find
     * nothing.
     */
    private var months = emptyList<String>()
    /**
     * Built once at construction, so the year range is fixed for the life of this view model.
     */
    private val years = buildYearOptions()
    private val endYearLabel = stringsProvider.getString(StringRes.endYearLabel)
    private val endYearError: ObservableField<String> = ObservableField()
    private val endYear: NonNullObservableField<String> = NonNullObservableField(
        "",
    ) { onEndYearSelectedInternal(it) }
    private val endMonthLabel = stringsProvider.getString(StringRes.endMonthLabel)
    private val endMonthError: ObservableField<String> = ObservableField()
    /**
     * Defaults to the placeholder so that an untouched month resolves to index 0 and a null month.
     */
    private val endMonth: NonNullObservableField<String> = NonNullObservableField(
        defaultValue = placeholder,
    ) { onEndMonthSelectedInternal(it) }
    /**
     * Toggling it clears end-date errors and switches `formVisibility`; while true, `validateAll`
     * skips the end-date checks.
     */
    private val currentlyWorking: NonNullObservableField<Boolean> = NonNullObservableField(
        defaultValue = false,
    ) { onCurrentlyWorkingChanged(it) }
    private val companyNameLabel = stringsProvider.getString(StringRes.companyNameLabel)
    private val companyNameError: ObservableField<String> = ObservableField()
    /**
     * Kept in sync both by the field callback and directly by `onCompanyNameInput`; validation and
     * `buildExperience` read this copy, not the field.
     */
    private var companyNameText = ""
    private val companyName = NonNullObservableField(
        "",
    ) { onCompanyNameText(it) }
    private val jobTitleLabel = stringsProvider.getString(StringRes.jobTitleLabel)
    private val jobTitleError: ObservableField<String> = ObservableField()
    private var jobTitleText = ""
    private val jobTitle: NonNullObservableField<String> = NonNullObservableField(
        "",
    ) { onJobTitleText(it) }
    private val descriptionError: ObservableField<String> = ObservableField()
    private val description: NonNullObservableField<String> = NonNullObservableField(
        "",
    ) { onDescriptionText(it) }
    /**
     * Has no change callback; it holds the shown name of the chosen place, and `onLocationInput`
     * compares typed text against it.
     */
    private val locationNameField = NonNullObservableField("")

    private val startYearError: ObservableField<String> = ObservableField()
    private val startMonthError: ObservableField<String> = ObservableField()
    private val startYearLabel = stringsProvider.getString(StringRes.startYearLabel)
    private val startYear: NonNullObservableField<String> = NonNullObservableField(
        "",
    ) { onStartYearSelectedInternal(it) }
    private val startMonthLabel = stringsProvider.getString(StringRes.startMonthLabel)
    private val startMonth: NonNullObservableField<String> = NonNullObservableField(
        defaultValue = placeholder,
    ) { onStartMonthSelectedInternal(it) }
    private val sectionLabel = stringsProvider.getString(StringRes.sectionLabel)
    /**
     * Gone while `currentlyWorking` is checked and Visible otherwise.
     */
    private val formVisibility: ObservableField<Visibility> = ObservableField(
        Visibility.Visible,
    )

    /**
     * Lists 100 years newest first: if `currentYear()` returns Y, the list is Y, Y-1, … Y-99.
     */
    private fun buildYearOptions(): List<String> {
        val currentYear = timeProvider.currentYear()
        return (0 until 100).map { offset ->
            val year = currentYear - offset
            year.toString()
        }
    }

    private fun onDescriptionText(text: String) {
        descriptionError.set(null)
    }

    private fun onJobTitleText(text: String) {
        jobTitleText = text
        jobTitleError.set(null)
    }

    private fun onCompanyNameText(text: String) {
        companyNameText = text
        companyNameError.set(null)
    }

    /**
     * All four date callbacks clear all four date errors, because a change to one date part can
     * resolve an ordering error shown on another.
     */
    private fun onEndMonthSelectedInternal(text: String) {
        clearSelectionErrors()
    }

    private fun onEndYearSelectedInternal(text: String) {
        clearSelectionErrors()
    }

    private fun onStartYearSelectedInternal(text: String) {
        clearSelectionErrors()
    }

    private fun onStartMonthSelectedInternal(text: String) {
        clearSelectionErrors()
    }

    /**
     * Clears end-date errors because the end date is no longer checked while this flag is on.
     */
    private fun onCurrentlyWorkingChanged(checked: Boolean) {
        endMonthError.set(null)
        endYearError.set(null)
        updateFormVisibility(checked)
    }

    private fun updateFormVisibility(checked: Boolean) {
        if (checked) {
            formVisibility.set(Visibility.Gone)
        } else {
            formVisibility.set(Visibility.Visible)
        }
    }

    /**
     * Records the positions of the current month choices, rebuilds the list, and re-selects by
     * position. On the first call `months` is empty, both lookups return -1, and the fields keep
     * their placeholder defaults.
     */
    private fun refreshMonthOptions() {
        val previousStartMonthSelection = startMonth.get()
        val startMonthIndex = months.indexOf(previousStartMonthSelection)
        val previousEndMonthSelection = endMonth.get()
        val endMonthIndex = months.indexOf(previousEndMonthSelection)
        months = buildMonthOptions()
        if (startMonthIndex != -1) {
            startMonth.set(months[startMonthIndex])
        }
        if (endMonthIndex != -1) {
            endMonth.set(months[endMonthIndex])
        }
    }

    /**
     * Uses `postValue`, which queues delivery, unlike the direct `value` assignments below.
     */
    private fun postMessageResource(resId: Int) {
        messages.postValue(ErrorMapper.map(resId))
    }

    private fun showMessageResource(resId: Int) {
        messages.value = ErrorMapper.map(resId)
    }

    private fun showGenericError() {
        messages.value = ErrorMapper.map(StringRes.genericError)
    }

    /**
     * Add mode closes with only the new item.
     */
    private fun emitExperienceEvent(experience: ExperienceItem) {
        events.value = CloseAfterSave(experience)
    }

    private fun clearSelectionErrors() {
        startYearError.set(null)
        endYearError.set(null)
        startMonthError.set(null)
        endMonthError.set(null)
    }

    /**
     * Edit mode closes with the id as well, so the receiver can tell which entry changed.
     */
    private fun emitExperienceEditEvent(experienceId: String, experience: ExperienceItem) {
        events.value = CloseScreen(
            id = experienceId,
            updatedItem = experience,
        )
    }

    /**
     * In Edit mode `experienceId` is non-blank here. `handleExperienceAction` has already required
     * a non-blank id on an item built from that same field.
     */
    private fun dispatchExperienceAction(
        openMode: EditExperienceEvent,
        experience: ExperienceItem,
    ) {
        when (openMode) {
            is EditExperienceEvent.Add -> emitExperienceEvent(experience)
            is EditExperienceEvent.Edit -> emitExperienceEditEvent(experienceId!!, experience)
        }
    }

    /**
     * Inside `either`, each `bind` returns the Right value or stops with the repository's Left. An
     * Edit without an id raises a Left message before any repository call. The Right result is the
     * item the repository returned.
     */
    private suspend fun handleExperienceAction(
        openMode: EditExperienceEvent,
        experience: ExperienceItem,
    ): Either<String, ExperienceItem> =
        either {
            when (openMode) {
                is EditExperienceEvent.Add -> profileRepository.createExperience(experience).bind()
                is EditExperienceEvent.Edit -> {
                    ensure(!experience.id.isNullOrBlank()) { "Edited experience does not have an id." }
                    profileRepository.updateExperience(experience).bind()
                }
            }
        }

    /**
     * Keeps the save guard flag and the loading spinner changing together.
     */
    private fun setSaving(value: Boolean) {
        isSaving = value
        loadingVisibility.set(value.toVisibility())
    }

    /**
     * A null location leaves the current selection and name untouched. A non-null one sets the
     * shown name, then stores the selection.
     */
    private fun setLocation(location: Location3?) {
        launch {
            if (location != null) {
                locationNameField.set(location.formatAddress())
                applySelectedLocation(location)
            }
        }
    }

    /**
     * `setSaving(true)` runs before the inner `launch`, so the guard is already on when the caller
     * returns. The inner coroutine turns it off after either outcome, and a Left's text is
     * replaced by the generic error message.
     */
    private suspend fun saveExperienceDetails(experience: ExperienceItem) {
        setSaving(true)
        launch {
            handleExperienceAction(openMode, experience)
                .onLeft { showGenericError() }
                .onRight { result -> dispatchExperienceAction(openMode, result) }
            setSaving(false)
        }
    }

    /**
     * Runs the checks in a fixed order; each failing check posts its own focus event. The
     * description check sets no error text, which is why `checkFormComplete` repeats the length
     * test.
     */
    private fun validateAll() {
        validateDescriptionLength()
        if (!currentlyWorking.get()) {
            validateEndDate()
        }
        validateStartDate()
        validateCompanyName()
        validateJobTitle()
    }

    /**
     * Fails if any error field holds non-blank text or the description is longer than 4,000
     * characters. For example, all errors null with a 4,001-character description returns false.
     */
    private fun checkFormComplete(): Boolean {
        val errorsExist = listOf(
            startMonthError,
            startYearError,
            endMonthError,
            endYearError,
            companyNameError,
            jobTitleError,
            descriptionError,
        ).any { error ->
            error.get().isNullOrBlank().not()
        } || description.get().length > 4_000
        return errorsExist.not()
    }

    /**
     * At most one error per call because of the else-if chain. A missing year is required. A later
     * year is in the future. In the current year, a month index above `currentMonth()` is flagged,
     * e.g. index 5 against current month 3. The placeholder, index 0, never triggers the month
     * case.
     */
    private fun validateStartDate() {
        val currentYearValue = timeProvider.currentYear()
        val currentMonthValue = timeProvider.currentMonth()
        val startYearValue = startYear.get().toIntOrNull()
        val startMonthValue = months.indexOf(startMonth.get())
        if (startYearValue == null) {
            startYearError.set(requiredMessage)
            events.value = FocusSixthField
        } else if (startYearValue > currentYearValue) {
            startYearError.set(stringsProvider.startDateFutureMessage)
            events.value = FocusSixthField
        } else if (startYearValue == currentYearValue && startMonthValue > currentMonthValue) {
            startMonthError.set(stringsProvider.startDateFutureMessage)
            events.value = FocusFourthField
        }
    }

    /**
     * Checks run in order: required year, end year before start year, same year with an earlier
     * month, end year in the future, then same year with a future month. Returns stop after the
     * year errors, but the same-year month check continues to the future checks.
     */
    private fun validateEndDate() {
        val currentYearValue = timeProvider.currentYear()
        val currentMonthValue = timeProvider.currentMonth()
        val endYearValue = endYear.get().toIntOrNull()
        val endMonthValue = months.indexOf(endMonth.get())
        val startYearValue = startYear.get().toIntOrNull()
        val startMonthValue = months.indexOf(startMonth.get())
        if (!currentlyWorking.get() && endYearValue == null) {
            endYearError.set(requiredMessage)
            events.value = FocusSeventhField
            return
        }
        if (startYearValue != null && endYearValue != null && startYearValue > endYearValue) {
            endYearError.set(stringsProvider.endBeforeStartMessage)
            events.value = FocusSeventhField
            return
        }
        // With equal years, an end month still on the placeholder (index 0) sorts before any
        // chosen start month. For example, start index 6 and end index 0 in the same year sets
        // `endBeforeStartMessage`.
        if (startYearValue == endYearValue && startMonthValue > endMonthValue) {
            endMonthError.set(stringsProvider.endBeforeStartMessage)
            events.value = FocusFifthField
        }
        if (endYearValue != null && endYearValue > currentYearValue) {
            endYearError.set(stringsProvider.futureDateMessage)
            events.value = FocusSeventhField
            return
        }
        if (endYearValue != null && endYearValue == currentYearValue && endMonthValue > currentMonthValue) {
            endMonthError.set(stringsProvider.futureDateMessage)
            events.value = FocusFifthField
        }
    }

    /**
     * Tests the text copy, so whitespace-only input counts as missing.
     */
    private fun validateJobTitle() {
        if (jobTitleText.isBlank()) {
            jobTitleError.set(requiredMessage)
            events.value = FocusFirstField
        }
    }

    private fun validateCompanyName() {
        if (companyNameText.isBlank()) {
            companyNameError.set(requiredMessage)
            events.value = FocusSecondField
        }
    }

    /**
     * Only moves focus to the description; it sets no error text.
     */
    private fun validateDescriptionLength() {
        if (description.get().length > 4_000) {
            events.value = FocusEighthField
        }
    }

    /**
     * `refreshMonthOptions` must run before `populateFields`, because that method indexes into
     * `months`.
     */
    fun init(openMode: EditExperienceEvent) {
        refreshMonthOptions()
        this.openMode = openMode
        if (openMode is EditExperienceEvent.Edit) {
            populateFields(openMode.experience)
        }
    }

    /**
     * A stored month value is used directly as the index into `months`, and a null month falls
     * back to 0, the placeholder. For example, value 4 selects `months[4]`.
     */
    private fun populateFields(experience: ExperienceItem) {
        val selectedStartMonth = months[experience.startDate.month?.value ?: 0]
        val selectedEndMonth = months[experience.endDate.month?.value ?: 0]
        experienceId = experience.id
        jobTitle.set(experience.jobTitle)
        companyName.set(experience.company?.name.orEmpty())
        setLocation(experience.company?.location)
        startMonth.set(selectedStartMonth)
        startYear.set(experience.startDate.year?.toString().orEmpty())
        currentlyWorking.set(experience.currentlyWorking)
        endMonth.set(selectedEndMonth)
        endYear.set(experience.endDate.year?.toString().orEmpty())
        description.set(experience.description.orEmpty())
    }

    fun getSectionLabel(): String = sectionLabel
    fun getEvents(): SingleLiveEvent<CancelCommand> = events
    fun getStartMonthLabel(): String = startMonthLabel
    fun getStartMonth(): NonNullObservableField<String> = startMonth
    fun getMonths(): List<String> = months
    fun getStartMonthError(): ObservableField<String> = startMonthError
    fun getStartYearLabel(): String = startYearLabel
    fun getStartYear(): NonNullObservableField<String> = startYear
    fun getYears(): List<String> = years
    fun getStartYearError(): ObservableField<String> = startYearError
    fun getJobTitleLabel(): String = jobTitleLabel
    fun getJobTitle(): NonNullObservableField<String> = jobTitle
    fun getJobTitleError(): ObservableField<String> = jobTitleError
    fun getCompanyNameLabel(): String = companyNameLabel
    fun getCompanyName(): NonNullObservableField<String> = companyName
    fun getCompanyNameError(): ObservableField<String> = companyNameError
    fun getCurrentlyWorking(): NonNullObservableField<Boolean> = currentlyWorking
    fun getEndMonthLabel(): String = endMonthLabel
    fun getEndMonth(): NonNullObservableField<String> = endMonth
    fun getEndMonthError(): ObservableField<String> = endMonthError
    fun getEndYearLabel(): String = endYearLabel
    fun getEndYear(): NonNullObservableField<String> = endYear
    fun getEndYearError(): ObservableField<String> = endYearError
    fun getDescription(): NonNullObservableField<String> = description
    fun getDescriptionError(): ObservableField<String> = descriptionError
    fun getFormVisibility(): ObservableField<Visibility> = formVisibility

    fun onStartMonthSelected(position: String) {
        startMonth.set(position)
    }

    /**
     * Also clears the start-year error directly here, on top of the field callback.
     */
    fun onStartYearSelected(position: String) {
        startYear.set(position)
        startYearError.set(null)
    }

    /**
     * Blank input clears the field and returns no suggestions. Any other input updates the text
     * copy at once, so a typed title counts even if no suggestion is picked.
     */
    fun onJobTitleInput(query: CharSequence?): List<JobTitleViewItem> {
        if (query.isNullOrBlank()) {
            jobTitle.set("")
            return emptyList()
        } else {
            jobTitleText = query.toString()
            jobTitleError.set(null)
            return getJobTitleSuggestions(query)
        }
    }

    /**
     * `runBlocking` holds the calling thread until the lookup returns. On any failure the error is
     * logged, the generic message is posted, and an empty list is returned.
     */
    private fun getJobTitleSuggestions(input: CharSequence): List<JobTitleViewItem> =
        runCatching {
            runBlocking {
                profileLookupInteractor.getSuggestedJobTitles(input.toString(), 5)
            }
        }.onFailure {
            Logger.logException(it)
            postMessageResource(StringRes.genericError)
        }.getOrDefault(emptyList())

    fun onJobTitleSuggestionSelected(selectedSuggestion: JobTitleViewItem) {
        jobTitle.set(selectedSuggestion.label)
    }

    /**
     * If the typed text differs from the shown name, the stored location is cleared. A picked
     * place is kept only while the text still matches it.
     */
    fun onLocationInput(query: CharSequence?): List<LocationSuggestion> {
        if (locationNameField.get() != query) {
            applySelectedLocation(null)
        }
        return if (query.isNullOrBlank()) {
            emptyList()
        } else {
            runBlocking { getLocationSuggestions(query) }
        }
    }

    /**
     * Each prediction becomes a suggestion labelled with its description. Any exception is logged
     * with the query and yields an empty list.
     */
    private suspend fun getLocationSuggestions(input: CharSequence): List<LocationSuggestion> =
        try {
            googlePlaces.getAutocompleteSuggestions(input.toString())
                .map { LocationSuggestion(label = it.description, prediction = it) }
        } catch (err: Exception) {
            Logger.logError(err, "error loading location suggestions for $input")
            emptyList()
        }

    /**
     * Resolves the prediction to a city. A missing or invalid city shows the generic error and
     * keeps the previous selection; otherwise the city's location with taxonomy becomes the
     * selection.
     */
    fun onLocationSuggestionSelected(suggestion: LocationSuggestion) {
        launch {
            val city = googlePlaces.getSuggestionCity(suggestion.prediction)
            if (city == null) {
                showMessageResource(StringRes.genericError)
            } else if (locationInteractor.isValidCity(city).not()) {
                showMessageResource(StringRes.genericError)
            } else {
                applySelectedLocation(lookUpInteractor.getLocationWithTaxonomy(city))
            }
        }
    }

    fun getLocationName(): NonNullObservableField<String> = locationNameField

    /**
     * Stores the selection and rewrites the shown name together; null blanks the name.
     */
    private fun applySelectedLocation(location: Location3?) {
        selectedLocation = location
        showLocationName(location)
    }

    private fun showLocationName(location: Location3?) {
        locationNameField.set(location?.formatAddress().orEmpty())
    }

    fun onEndMonthSelected(position: String) {
        endMonth.set(position)
    }

    /**
     * Like `onStartYearSelected`, clears the end-year error directly.
     */
    fun onEndYearSelected(position: String) {
        endYear.set(position)
        endYearError.set(null)
    }

    /**
     * Same flow as `onJobTitleInput`, for the company name and its text copy.
     */
    fun onCompanyNameInput(query: CharSequence?): List<CompanyNameViewItem> {
        if (query.isNullOrBlank()) {
            companyName.set("")
            return emptyList()
        } else {
            companyNameText = query.toString()
            companyNameError.set(null)
            return getCompanyNameSuggestions(query)
        }
    }

    private fun getCompanyNameSuggestions(input: CharSequence): List<CompanyNameViewItem> =
        runCatching {
            runBlocking {
                profileLookupInteractor.getSuggestedCompanyNames(input.toString(), 5)
            }
        }.onFailure {
            Logger.logException(it)
            postMessageResource(StringRes.genericError)
        }.getOrDefault(emptyList())

    fun onCompanyNameSuggestion(companyNameViewItem: CompanyNameViewItem) {
        companyName.set(companyNameViewItem.text)
    }

    /**
     * The guard is checked inside the coroutine. Validation runs before the completeness check,
     * because that check only reads the error fields the validators write.
     */
    fun onSaveClicked() {
        launch {
            if (isSaving) {
                return@launch
            }
            validateAll()
            if (checkFormComplete()) {
                saveExperienceDetails(buildExperience())
            }
        }
    }

    companion object
}
