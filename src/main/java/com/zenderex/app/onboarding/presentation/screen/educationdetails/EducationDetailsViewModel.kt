/*
 * Backs a form for adding or editing one education entry: bound observable fields hold the level,
 * degree name, school, location, start and end month and year, concentration and description, and
 * most input setters clear their own error. setOpenMode must be called first, because it builds
 * the month list, loads the education levels and, in edit mode, fills the form from an existing
 * item. Suggestion lookups for typed text run synchronously through runBlocking and return lists
 * straight to the caller. onSaveClicked runs every validator, which write messages into the error
 * fields and focus commands into events, and only when no error remains does it build an
 * EducationItem and create or update it through the profile repository, reporting the outcome on
 * events or messages.
 */
package com.zenderex.app.onboarding.presentation.screen.educationdetails

import com.lorsalin.jobr.R.string as StringRes
import K4.EducationDateFactory
import model.EducationItem
import com.zenderex.app.taxonomies.EducationLevel
import K4.EducationLocation
import messages.ErrorMapper
import strings.StringsProvider
import visibility.toVisibility
import Z.LocationSuggestion
import androidx.databinding.ObservableField
import arrow.core.raise.either
import arrow.core.raise.ensure
import base.BaseViewModel
import result.Result as Result2
import com.alsatro.design.util.binding.NonNullObservableField
import com.alsatro.design.util.binding.Visibility
import com.zenderex.app.domain.location.AppLookupInteractor
import com.zenderex.app.domain.location.Location3
import com.zenderex.app.domain.location.format
import com.zenderex.app.location.LocationInteractor
import com.zenderex.app.profile.domain.ProfileLookupInteractor
import com.zenderex.app.profile.domain.repositories.ProfileRepository
import com.zenderex.app.taxonomies.TaxonomiesInteractor
import d0.bindTo
import logging.Logger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import m5.NameSuggestion
import m5.SchoolSuggestion
import O4.ConcentrationSuggestion
import o0.PlacesApiClient as GooglePlaces
import common.TimeStringFormatter as SessionStore
import livedata.SingleLiveEvent
import time.TimeProvider as EventTracker

class EducationDetailsViewModel(
    private val timeProvider: EventTracker,
    private val lookUpInteractor: AppLookupInteractor,
    private val timeStringFormatter: SessionStore,
    private val stringsProvider: StringsProvider,
    private val googlePlaces: GooglePlaces,
    private val profileLookupInteractor: ProfileLookupInteractor,
    private val profileRepository: ProfileRepository,
    private val taxonomiesInteractor: TaxonomiesInteractor,
    private val locationInteractor: LocationInteractor,
    coroutineDispatcher: CoroutineDispatcher,
) : BaseViewModel(coroutineDispatcher) {

    companion object

    /**
     * Read once at construction and written into any required field that the validators find
     * blank.
     */
    private val requiredMessage: String = stringsProvider.requiredMessage

    /**
     * Serves both as the default of the start and end month fields and as entry 0 of months, so a
     * field still holding it maps to index 0, which buildEducation treats as no month.
     */
    private val presentLabel: String = stringsProvider.presentLabel

    /**
     * messages carries one-shot error texts, and events carries one-shot focus commands and the
     * final created or updated result.
     */
    val messages: SingleLiveEvent<ErrorMapper> = SingleLiveEvent()
    val events: SingleLiveEvent<EducationDetailsCommand> = SingleLiveEvent()

    val loadingVisibility: ObservableField<Visibility> =
        ObservableField<Visibility>(Visibility.Gone)
    val selectedLevel = ObservableField<EducationLevel?>()

    init {
        // Clears the level error whenever a non-null level is set, whether it comes from
        // onLevelSelected or populateForm.
        selectedLevel.bindTo {
            if (it != null) {
                levelError.set(null)
            }
        }
    }

    val levelError = ObservableField<String?>()
    val levelLabel: String = stringsProvider.getString(StringRes.education_level_label)
    val levels = NonNullObservableField<List<EducationLevel>>(listOf())
    /**
     * The setter copies the text into educationQuery, which validation and buildEducation read, so
     * setting this field is enough to change the saved degree name.
     */
    val educationName = NonNullObservableField<String>(
        defaultValue = "",
        onSet =  { text: String ->
            educationQuery = text
            nameError.set(null)
        }
    )
    val nameError = ObservableField<String?>()
    /**
     * Also written directly by onEducationNameInput, so it can hold typed text before the bound
     * field itself changes.
     */
    private var educationQuery: String = ""
    val degreeLabel: String = stringsProvider.getString(StringRes.degree_label)

    /**
     * Holds the school text that validateSchool checks and buildEducation saves; schoolInput's
     * setter and onSchoolInput keep it current.
     */
    private var schoolQuery: String = ""
    val schoolInput = NonNullObservableField<String>(
        defaultValue = "",
        onSet =  {text: String ->
            schoolQuery = text
            schoolError.set(null)
        }
    )
    val schoolError = ObservableField<String?>()
    val schoolLabel: String = stringsProvider.getString(StringRes.school_label)

    /**
     * Shows the formatted form of location; applyLocation writes both, so the two stay in step.
     */
    val locationText = NonNullObservableField("")

    /**
     * Null until a suggestion resolves or populateForm supplies one, and reset to null whenever
     * the typed text stops matching locationText.
     */
    private var location: Location3? = null
    val dateLabel: String = stringsProvider.getString(StringRes.dates_label)
    /**
     * Empty until setOpenMode calls reloadDateLists; afterwards index 0 is presentLabel and
     * positions 1 onward hold timeStringFormatter.months() in order.
     */
    var months: List<String> = emptyList()
        private set
    /**
     * Built once at construction, newest first, with 100 entries: if currentYear returns Y, the
     * list runs from Y down to Y - 99.
     */
    val years: List<String> = buildYearList()
    /**
     * Any change to a month or year field clears all four date errors, so a correction to one
     * field clears the others' messages as well.
     */
    val startMonth = NonNullObservableField<String>(
        defaultValue = presentLabel,
        onSet =  { clearDateErrors() }
    )
    val startMonthError = ObservableField<String?>()
    val startMonthLabel: String = stringsProvider.getString(StringRes.start_month_label)
    val startYear = NonNullObservableField<String>(
        defaultValue = "",
        onSet =  { clearDateErrors() }
    )
    val startYearError = ObservableField<String?>()
    val startYearLabel: String = stringsProvider.getString(StringRes.start_year_label)

    /**
     * Toggling clears both end-date errors and hides the end-date inputs when true; validateFields
     * then also skips validateEndDate.
     */
    val currentlyEnrolled = NonNullObservableField(false) { isCurrent: Boolean ->
        endMonthError.set(null)
        endYearError.set(null)
        updateEndDateVisibility(isCurrent)
    }

    val endDateVisibility: ObservableField<Visibility> = ObservableField(Visibility.Visible)
    val endMonth = NonNullObservableField<String>(
        defaultValue = presentLabel,
        onSet =  { clearDateErrors() }
    )
    val endMonthError = ObservableField<String?>()
    val endMonthLabel: String = stringsProvider.getString(StringRes.end_month_label)
    val endYear = NonNullObservableField<String>(
        defaultValue = "",
        onSet =  { clearDateErrors() }
    )
    val endYearError = ObservableField<String?>()
    val endYearLabel: String = stringsProvider.getString(StringRes.end_year_label)
    /**
     * Has no error field and is never validated; it is written by typing, by picking a suggestion,
     * or by populateForm.
     */
    var concentration: String = ""
        private set
    val concentrationLabel: String = stringsProvider.getString(StringRes.concentration_label)
    val description = NonNullObservableField<String>(
        defaultValue = "",
        onSet =  { descriptionError.set(null) }
    )
    val descriptionError = ObservableField<String?>()

    /**
     * Null in add mode; populateForm copies it from the edited item, and emitResult requires it to
     * be non-null in edit mode.
     */
    private var educationId: String? = null

    /**
     * The setter mirrors each change into loadingVisibility, so the progress indicator follows
     * every assignment.
     */
    @set:JvmName("updateLoading")
    private var isLoading: Boolean = false
        set(value) {
            field = value
            loadingVisibility.set(value.toVisibility())
        }

    private var openMode: DialogState = DialogState.Add

    /**
     * reloadDateLists must run before populateForm, because populateForm indexes into months and
     * that list is empty until it is rebuilt. Levels load asynchronously, so they may arrive after
     * this call returns.
     */
    fun setOpenMode(openMode: DialogState) {
        reloadDateLists()
        loadEducationLevels()
        this.openMode = openMode
        when (openMode) {
            is DialogState.Add -> Unit
            is DialogState.Edit -> populateForm(openMode.education)
        }
    }

    fun onEducationNameSuggestionSelected(selectedSuggestion: NameSuggestion) {
        this.educationName.set(selectedSuggestion.text)
    }

    /**
     * Blank input clears educationName, and its setter then empties educationQuery and nameError;
     * other input updates the query and fetches up to five degree names while blocking the calling
     * thread.
     */
    fun onEducationNameInput(charSequence: CharSequence?): List<NameSuggestion> {
        if (charSequence.isNullOrBlank()) {
            this.educationName.set("")
            return emptyList()
        }
        educationQuery = charSequence.toString()
        nameError.set(null)

        return getDegreeNameSuggestions(charSequence)
    }

    /**
     * Matches on the displayed label; a label missing from levels stores null, which validateLevel
     * later reports as required.
     */
    fun onLevelSelected(level: String) {
        val selectedLevel = levels.get().firstOrNull { it.label == level }
        this.selectedLevel.set(selectedLevel)
        levelError.set(null)
    }

    fun onSchoolSuggestionSelected(selectedSuggestion: SchoolSuggestion) {
        schoolInput.set(selectedSuggestion.text)
    }

    /**
     * Mirrors onEducationNameInput: blank input empties schoolInput and through it schoolQuery,
     * and other input fetches up to five school names synchronously.
     */
    fun onSchoolInput(charSequence: CharSequence?): List<SchoolSuggestion> {
        if (charSequence.isNullOrBlank()) {
            schoolInput.set("")
            return emptyList()
        }
        schoolQuery = charSequence.toString()
        schoolError.set(null)
        return getSchoolNameSuggestions(charSequence)
    }

    fun onStartYearSelected(value: String) {
        startYear.set(value)
        startYearError.set(null)
    }

    fun onStartMonthSelected(value: String) {
        startMonth.set(value)
    }

    fun onEndMonthSelected(value: String) {
        endMonth.set(value)
    }

    fun onEndYearSelected(value: String) {
        endYear.set(value)
        endYearError.set(null)
    }

    /**
     * The concentration is stored even when blank, so clearing the text also clears the saved
     * value; the lookup blocks until it completes.
     */
    fun onConcentrationInput(charSequence: CharSequence?): List<ConcentrationSuggestion> {
        concentration = (charSequence ?: "").toString()
        if (charSequence.isNullOrBlank()) {
            return emptyList()
        }
        return runBlocking {
            getEducationNameSuggestions(charSequence.toString())
        }
    }

    fun onConcentrationSelected(selectedConcentration: ConcentrationSuggestion) {
        this.concentration = selectedConcentration.text
    }

    /**
     * Any text that differs from the displayed location drops the resolved location and empties
     * locationText, so a location is only kept while the text matches a resolved suggestion.
     */
    fun onLocationInput(string: CharSequence?): List<LocationSuggestion> {
        if (locationText.get() != string) applyLocation(null)
        if (string == null || string.isBlank()) {
            return emptyList()
        }
        return runBlocking {
            getLocationSuggestions(string)
        }
    }

    /**
     * Resolves the chosen prediction to a city in a coroutine; a null place or a city that
     * locationInteractor rejects produces the generic error, and otherwise the location is looked
     * up with its taxonomy and applied.
     */
    fun onLocationSuggestionSelected(suggestion: LocationSuggestion) {
        launch {
            val place = googlePlaces.getSuggestionCity(suggestion.prediction) ?: run {
                setMessage(StringRes.generic_error)
                return@launch
            }
            val isDefaultLocationSet = locationInteractor.isValidCity(place)
            if (!isDefaultLocationSet) {
                setMessage(StringRes.generic_error)
            } else {
                val loc = lookUpInteractor.getLocationWithTaxonomy(place)
                applyLocation(loc)
            }
        }
    }

    /**
     * The isLoading check drops taps while a save is running. validateFields must run first,
     * because isFormValid only reads the error fields that the validators write.
     */
    fun onSaveClicked() {
        launch {
            if (isLoading) return@launch
            validateFields()
            if (!isFormValid()) {
                return@launch
            }
            val education = buildEducation()
            updateEducationDetails(education)
        }
    }

    private fun updateEndDateVisibility(currentlyEnrolled: Boolean) {
        if (currentlyEnrolled) {
            endDateVisibility.set(Visibility.Gone)
        } else {
            endDateVisibility.set(Visibility.Visible)
        }
    }

    /**
     * After the placeholder, position n holds the n-th entry of timeStringFormatter.months(), so
     * choosing its third entry gives month 3. The !! on level relies on validateLevel having
     * rejected a null level before this point.
     */
    private fun buildEducation(): EducationItem {
        // Index 0 is the placeholder entry and means that no month was chosen.
        val startMonth = months.indexOf(startMonth.get()).takeIf { it != 0 }
        val endMonth = months.indexOf(endMonth.get()).takeIf { it != 0 }

        return EducationItem(
            id = this.educationId,
            level = selectedLevel.get()!!,
            name = educationQuery,
            educationLocation = EducationLocation(
                school = schoolQuery,
                location = this.location,
            ),
            startDate = EducationDateFactory.create(startMonth, startYear.get().toIntOrNull()),
            endDate = EducationDateFactory.create(endMonth, endYear.get().toIntOrNull()),
            description = description.get().trim(),
            concentration = this.concentration,
            currentlyEnrolled = currentlyEnrolled.get(),
        )
    }

    /**
     * Inserting presentLabel at index 0 shifts every month name by one, which lines indexes up
     * with the month values that populateForm reads.
     */
    private fun buildMonthList(): List<String> {
        return timeStringFormatter.months().toMutableList().also {
            it.add(0, presentLabel)
        }
    }

    private fun buildYearList(): List<String> {
        val currentYear = timeProvider.currentYear()
        val years = ArrayList<String>(100)
        for (i in 0..<100) {
            val year = (currentYear - i).toString()
            years.add(year)
        }
        return years
    }

    /**
     * Loading is switched on before the inner coroutine starts and off after either outcome, so
     * the onSaveClicked guard covers the whole request.
     */
    private suspend fun updateEducationDetails(education: EducationItem) {
        setLoading(true)
        launch {
            handleEducationAction(openMode, education)
                .onLeft { showGenericErrorMessage() }
                .onRight { emitResult(openMode, it) }
            setLoading(false)
        }
    }

    /**
     * In edit mode the id comes from educationId, which populateForm set from the item being
     * edited.
     */
    private fun emitResult(mode: DialogState, education: EducationItem) = when (mode) {
        is DialogState.Add -> emitAdded(education)
        is DialogState.Edit -> emitUpdated(educationId!!, education)
    }

    /**
     * Valid only when every listed error is null or blank and the description is at most 4000
     * characters; length has no error field, so the limit is checked directly here.
     */
    private fun isFormValid(): Boolean {
        return listOf(
            levelError,
            schoolError,
            startMonthError,
            startYearError,
            endMonthError,
            endYearError,
            descriptionError,
            descriptionError,
            nameError,
        ).all { it.get().isNullOrBlank() } && description.get().length <= 4000
    }

    /**
     * Each failing validator assigns events.value, so after this runs events holds the command of
     * the last failing check; the level check runs last. End dates are only checked when the entry
     * is not marked as currently enrolled.
     */
    private fun validateFields() {
        validateDescriptionLength()
        if(!currentlyEnrolled.get()) {
            validateEndDate()
        }
        validateStartDate()
        validateSchool()
        validateDegreeName()
        validateLevel()
    }

    private fun validateLevel() {
        if (selectedLevel.get() == null) {
            levelError.set(requiredMessage)
            events.value = FocusEducationLevel
        }
    }

    private fun validateDegreeName() {
        if (educationQuery.isBlank()) {
            nameError.set(requiredMessage)
            events.value = FocusMajor
        }
    }

    private fun validateSchool() {
        if (schoolQuery.isBlank()) {
            schoolError.set(requiredMessage)
            events.value = FocusSchool
        }
    }

    /**
     * The chosen month's index in months is compared directly with timeProvider.currentMonth().
     * Example: if the start year equals the current year, the month index is 5 and currentMonth is
     * 3, the month error is set. Years before the current year skip the month check.
     */
    private fun validateStartDate() {
        val currentMonth = timeProvider.currentMonth()
        val currentYear = timeProvider.currentYear()
        val startYearValue = startYear.get().toIntOrNull()
        val startMonthValue = months.indexOf(startMonth.get())
        when {
            startYearValue == null -> {
                startYearError.set(requiredMessage)
                events.value = FocusStartYear
            }

            startYearValue > currentYear -> {
                startYearError.set(stringsProvider.startDateFutureMessage)
                events.value = FocusStartYear
            }

            startYearValue == currentYear && startMonthValue > currentMonth -> {
                startMonthError.set(stringsProvider.startDateFutureMessage)
                events.value = FocusStartMonth
            }
        }
    }

    /**
     * The first when reports a missing end year or an end year before the start year and returns
     * early; otherwise, in a shared year, it compares month indexes, so with the same year, a
     * start index of 6 and an end index of 4 the end month is flagged. The second when then checks
     * the end date against the current year and month.
     */
    private fun validateEndDate() {
        val currentMonth = timeProvider.currentMonth()
        val currentYear = timeProvider.currentYear()
        val endYearValue = endYear.get().toIntOrNull()
        val endMonthValue = months.indexOf(endMonth.get())
        val startYearValue = startYear.get().toIntOrNull()
        val startMonthValue = months.indexOf(startMonth.get())

        when {
            !currentlyEnrolled.get() && endYearValue == null -> {
                endYearError.set(requiredMessage)
                events.value = FocusEndYear
                return
            }

            startYearValue != null && endYearValue != null && startYearValue > endYearValue -> {
                endYearError.set(stringsProvider.endBeforeStartMessage)
                events.value = FocusEndYear
                return
            }

            else -> {
                if (startYearValue == endYearValue && startMonthValue > endMonthValue) {
                    endMonthError.set(stringsProvider.endBeforeStartMessage)
                    events.value = FocusEndMonth
                }
            }
        }

        when {
            endYearValue != null && endYearValue > currentYear -> {
                endYearError.set(stringsProvider.futureDateMessage)
                events.value = FocusEndYear
            }

            endYearValue != null && endYearValue == currentYear &&
                endMonthValue > currentMonth -> {
                endMonthError.set(stringsProvider.futureDateMessage)
                events.value = FocusEndMonth
            }
        }
    }

    /**
     * Only emits BasicInfoError and sets no error field; isFormValid checks the same
     * 4000-character limit again, which is what blocks saving.
     */
    private fun validateDescriptionLength() {
        if (description.get().length > 4000) {
            events.value = BasicInfoError
        }
    }

    private fun clearDateErrors() {
        startYearError.set(null)
        endYearError.set(null)
        startMonthError.set(null)
        endMonthError.set(null)
    }

    /**
     * A date's month value indexes months directly, and a missing date falls back to index 0, the
     * placeholder. Each set call runs that field's onSet, so the queries, the end-date visibility
     * and the errors update as if the user had typed.
     */
    private fun populateForm(item: EducationItem) {
        val startMonth = months[item.startDate?.month?.value ?: 0]
        val endMonth = months[item.endDate?.month?.value ?: 0]
        educationId = item.id
        selectedLevel.set(item.level)
        educationName.set(item.name)
        schoolInput.set(item.educationLocation?.school ?: "")
        setLocation(item.educationLocation?.location)

        this.startMonth.set(startMonth)
        startYear.set(item.startDate?.year?.toString() ?: "")
        currentlyEnrolled.set(item.currentlyEnrolled)
        this.endMonth.set(endMonth)
        endYear.set(item.endDate?.year?.toString() ?: "")
        this.concentration = item.concentration ?: ""
        description.set(item.description ?: "")
    }

    /**
     * Runs in a coroutine because format is called there; a null location leaves the current
     * location and its text untouched.
     */
    private fun setLocation(location: Location3?) {
        launch {
            if (location != null) {
                locationText.set(location.format())
                applyLocation(location)
            }
        }
    }

    /**
     * On success the list replaces levels; on failure only the generic message is shown and levels
     * keeps its previous contents.
     */
    private fun loadEducationLevels() {
        launch {
            taxonomiesInteractor.getEducationLevels()
                .onLeft { setMessage(StringRes.generic_error) }
                .onRight { levels.set(it) }
        }
    }

    private fun setLoading(value: Boolean) {
        isLoading = value
    }


    /**
     * Any exception is logged with the query text and turned into an empty list, so the caller
     * never sees a failure.
     */
    private suspend fun getLocationSuggestions(charSequence: CharSequence): List<LocationSuggestion> {
        return try {
            val result = googlePlaces.getAutocompleteSuggestions(charSequence.toString())
            result.map { LocationSuggestion(it.description, it) }
        } catch (e: Exception) {
            Logger.logError(e, "error loading location suggestions for $charSequence")
            emptyList()
        }
    }

    /**
     * A Failure result gives an empty list with no message, and each returned name is wrapped as a
     * ConcentrationSuggestion.
     */
    private suspend fun getEducationNameSuggestions(text: String): List<ConcentrationSuggestion> {
        return when (val result = lookUpInteractor.getEducationNameSuggestions(text)) {
            is Result2.Success -> result.value
            is Result2.Failure -> emptyList()
        }.map { ConcentrationSuggestion(it) }
    }

    /**
     * Blocks until at most five school names return; on failure it logs, posts the generic error
     * and returns an empty list.
     */
    private fun getSchoolNameSuggestions(text: CharSequence): List<SchoolSuggestion> {
        return runCatching {
            runBlocking {
                profileLookupInteractor.getSuggestedSchoolNames(text.toString(), limit = 5)
            }
        }.onFailure {
            Logger.logError(it)
            postMessage(StringRes.generic_error)
        }.getOrDefault(emptyList())
    }

    private fun getDegreeNameSuggestions(text: CharSequence): List<NameSuggestion> {
        return runCatching {
            runBlocking {
                profileLookupInteractor.getSuggestedDegreeNames(text.toString(), limit = 5)
            }
        }.onFailure {
            Logger.logError(it)
            postMessage(StringRes.generic_error)
        }.getOrDefault(emptyList())
    }

    /**
     * Assigns value directly, which LiveData only allows on the main thread; postMessage uses
     * postValue, which may be called from any thread.
     */
    private fun setMessage(message: Int) {
        messages.value = ErrorMapper.map(message)
    }

    private fun postMessage(stringRes: Int) {
        messages.postValue(ErrorMapper.map(stringRes))
    }

    /**
     * Inside either, bind turns a failed repository call into a Left, and ensure raises a Left
     * with its message when an edited item has no id, so no update is sent in that case.
     */
    private suspend fun handleEducationAction(
        mode: DialogState,
        item: EducationItem,
    ) = either {
        when (mode) {
            DialogState.Add -> profileRepository.createEducation(item).bind()
            is DialogState.Edit -> {
                ensure(!item.id.isNullOrBlank()) { "Edited education does not have an id." }
                profileRepository.updateEducation(item).bind()
            }
        }
    }

    private fun showGenericErrorMessage() {
        messages.value = ErrorMapper.map(StringRes.generic_error)
    }

    private fun emitAdded(item: EducationItem) {
        events.value = EducationCreated(item)
    }

    private fun emitUpdated(id: String, item: EducationItem) {
        events.value = EducationUpdated(id, item)
    }

    /**
     * Keeps each month selection by its index across the rebuild: a field holding the entry at
     * index 3 of the old list gets the entry at index 3 of the new one. On the first call months
     * is empty, so both indexes are -1 and the fields keep presentLabel.
     */
    private fun reloadDateLists() {
        val previousStart = startMonth.get()
        val previousStartIndex = months.indexOf(previousStart)
        val previousEnd = endMonth.get()
        val previousEndIndex = months.indexOf(previousEnd)
        months = buildMonthList()
        if (previousStartIndex != -1) {
            startMonth.set(months[previousStartIndex])
        }
        if (previousEndIndex != -1) {
            endMonth.set(months[previousEndIndex])
        }
    }

    /**
     * The single place where location and its displayed text change together, which keeps
     * locationText in step with the stored value.
     */
    private fun applyLocation(value: Location3?) {
        this.location = value
        updateLocationText(value)
    }

    private fun updateLocationText(location: Location3?) {
        locationText.set(location?.format() ?: "")
    }
}
