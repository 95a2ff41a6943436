/*
 * Runs a form for adding or editing one work-experience entry. The launching intent carries an
 * open mode and a screen name, the view model is initialised with that mode, and each widget then
 * hands user input straight to the view model. Three autocomplete fields ask the view model for
 * suggestions on each query, and four dropdowns pass on the picked month or year string. The view
 * model answers through two observed streams: state, which is bound onto the layout, and commands,
 * which move focus or close the screen. The order of steps in onCreate matters because every
 * helper reads the binding.
 */
package com.zenderex.app.onboarding.presentation.screen.experiencedetails

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import Z.LocationSuggestion as FilterSpecialCharsUseCase
import autocomplete.toAutocompleteResult
import com.alsatro.utils.base.BaseActivity
import com.alsatro.design.molecules.BlueXAutocomplete
import com.alsatro.utils.exceptions.NullCommandException
import com.google.android.material.textfield.TextInputEditText
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.domain.analytics.AppScreenName
import databinding.ActivityExperienceDetailsBinding as ExperienceDetailsBinding
import com.lorsalin.jobr.R.layout as DesignLayouts
import events.AnalyticsEvent2
import logging.Logger
import model.ExperienceItem
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.lorsalin.jobr.R.id as IdRes
import com.lorsalin.jobr.R.layout as LayoutIds
import com.lorsalin.jobr.R.string as StringRes
import messages.ErrorMapper as ExperienceDetailsState
import messages.StateBinder
import suggestions.CompanyNameViewItem as CompanySuggestion
import suggestions.JobTitleViewItem as SkillSuggestion
import ui.ToolbarBinder as KeyboardHelper
import util.TouchBlocker

/**
 * Keeps no form values of its own; the binding and view model hold them, and the screen name is
 * kept only for the analytics event.
 */
class ExperienceDetailsActivity : BaseActivity() {

    override fun getTitleResId(): Int? = StringRes.experience_details_title
    /**
     * Assigned first in onCreate; reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ExperienceDetailsBinding
    /**
     * Written in onCreate and read in onResume, which the lifecycle always runs after onCreate.
     */
    private lateinit var screenName: AppScreenName

    private val viewModel: ExperienceDetailsViewModel by viewModel()
    private val analytics: AnalyticsTracker by inject()

    companion object {

        // Opens the screen in Add mode; both extra keys must match the ones onCreate reads back.
        fun newIntent(context: Context, screenName: AppScreenName): Intent =
            Intent(context, ExperienceDetailsActivity::class.java).apply {
                putExtra("EXTRA_OPEN_MODE", EditExperienceEvent.Add)
                putExtra("EXTRAS_SCREEN_NAME", screenName)
            }

        // Opens the screen in Edit mode carrying the given experience, which travels inside the
        // parcelable open-mode extra.
        fun newIntentForExperience(
            context: Context,
            experience: ExperienceItem,
            screenName: AppScreenName
        ): Intent = Intent(context, ExperienceDetailsActivity::class.java).apply {
            putExtra("EXTRA_OPEN_MODE", EditExperienceEvent.Edit(experience))
            putExtra("EXTRAS_SCREEN_NAME", screenName)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_experience_details)
        // Lets layout expressions read from the view model directly.
        binding.setViewModel(viewModel)

        // Each autocomplete gets a search function that returns suggestion results and a selection
        // callback; the cast expects this field to yield only its own suggestion type.
        binding.jobTitleAutocomplete.configureAutocomplete(
            { query -> searchSkills(query) },
            { position, suggestion -> onSkillSelected(position, suggestion as SkillSuggestion) },
        )
        binding.locationAutocomplete.configureAutocomplete(
            { query -> searchLocations(query) },
            { position, suggestion -> onLocationSelected(position, suggestion as FilterSpecialCharsUseCase) },
        )
        binding.companyNameAutocomplete.configureAutocomplete(
            { query -> searchCompanies(query) },
            { position, suggestion -> onCompanySelected(position, suggestion as CompanySuggestion) },
        )

        // A missing bundle, a missing key or a value of another type all end as null after the
        // safe cast, so the screen name falls back to UNDEFINED.
        screenName = intent
            .extras
            ?.getSerializable("EXTRAS_SCREEN_NAME")
            ?.let { it as? AppScreenName }
            ?: AppScreenName.UNDEFINED

        // With no open-mode extra the screen is treated as adding a new entry.
        val openMode = intent
            .extras
            ?.getParcelable<EditExperienceEvent>("EXTRA_OPEN_MODE")
            ?: EditExperienceEvent.Add

        // Runs before the observers are attached; as an observed stream, any state posted here
        // reaches bindState once observeViewModel subscribes.
        viewModel.init(openMode)

        setupAdapters()
        setupToolbar()
        observeViewModel()

        // The description field gets a touch listener that blocks touches on the field.
        binding.descriptionEditText.disableTouch()

        setupInsets()
    }

    override fun onResume() {
        super.onResume()

        // Sent on every resume, so coming back from another screen records the screen again.
        analytics.track(
            AnalyticsEvent2(screenName)
        )
    }

    /**
     * Start month, start year, end month, end year; each dropdown builds its own adapter, so the
     * order between them has no effect.
     */
    private fun setupAdapters() {
        setupDropdownThree()
        setupDropdownFour()
        setupDropdownOne()
        setupDropdownTwo()
    }

    private fun TextInputEditText.disableTouch() {
        setOnTouchListener(TouchBlocker())
    }

    /**
     * End month: the listener maps the clicked position back through this same adapter to recover
     * the month string.
     */
    private fun setupDropdownOne() {
        val adapter = ArrayAdapter(
            this,
            DesignLayouts.dropdown_item,
            viewModel.getMonths()
        )
        binding.endMonthDropdown.setAdapter(adapter)
        binding.endMonthDropdown.setOnItemClickListener { position ->
            onDropdownOneSelected(adapter, position)
        }
    }

    private fun onDropdownOneSelected(adapter: ArrayAdapter<String>, position: Int) {
        // Skips the call if the adapter has no item at that position.
        adapter.getItem(position)?.let { selected ->
            viewModel.onEndMonthSelected(selected)
        }
    }

    /**
     * End year, using the view model's year list.
     */
    private fun setupDropdownTwo() {
        val adapter = ArrayAdapter(
            this,
            DesignLayouts.dropdown_item,
            viewModel.getYears()
        )
        binding.endYearDropdown.setAdapter(adapter)
        binding.endYearDropdown.setOnItemClickListener { position ->
            onDropdownTwoSelected(adapter, position)
        }
    }

    private fun onDropdownTwoSelected(adapter: ArrayAdapter<String>, position: Int) {
        adapter.getItem(position)?.let { selected ->
            viewModel.onEndYearSelected(selected)
        }
    }

    /**
     * Start month uses the same month list as end month but its own adapter instance.
     */
    private fun setupDropdownThree() {
        val adapter = ArrayAdapter(
            this,
            DesignLayouts.dropdown_item,
            viewModel.getMonths()
        )
        binding.startMonthDropdown.setAdapter(adapter)
        binding.startMonthDropdown.setOnItemClickListener { position ->
            onDropdownThreeSelected(adapter, position)
        }
    }

    private fun onDropdownThreeSelected(adapter: ArrayAdapter<String>, position: Int) {
        adapter.getItem(position)?.let { selected ->
            viewModel.onStartMonthSelected(selected)
        }
    }

    /**
     * Start year, built the same way as the end-year dropdown.
     */
    private fun setupDropdownFour() {
        val adapter = ArrayAdapter(
            this,
            DesignLayouts.dropdown_item,
            viewModel.getYears()
        )
        binding.startYearDropdown.setAdapter(adapter)
        binding.startYearDropdown.setOnItemClickListener { position ->
            onDropdownFourSelected(adapter, position)
        }
    }

    private fun onDropdownFourSelected(adapter: ArrayAdapter<String>, position: Int) {
        adapter.getItem(position)?.let { selected ->
            viewModel.onStartYearSelected(selected)
        }
    }

    /**
     * Submit comes from the toolbar menu, and the navigation icon closes the screen.
     */
    private fun setupToolbar() {
        binding.toolbar.setOnMenuItemClickListener { item ->
            onMenuItemClicked(item)
        }
        KeyboardHelper.bind(binding.appBarLayout, binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { view ->
            onNavigationClicked(view)
        }
    }

    private fun onMenuItemClicked(item: MenuItem): Boolean {
        // Only the submit item is consumed with true; every other item returns false so it stays
        // unhandled here.
        return when (item.itemId) {
            IdRes.action_submit -> {
                submitForm()
                true
            }
            else -> false
        }
    }

    private fun onNavigationClicked(view: View) {
        // Closes the screen directly, without telling the view model.
        finish()
    }

    private fun observeViewModel() {
        // Observing with this activity as owner ties both streams to its lifecycle.
        viewModel.getMessages().observe(this) { state ->
            bindState(state)
        }

        viewModel.getEvents().observe(this) { command ->
            onCommand(command)
        }
    }

    private fun bindState(state: ExperienceDetailsState?) {
        // A null state is ignored, leaving the current form as it is.
        if (state == null) return
        StateBinder.bind(state, binding)
    }

    private fun onCommand(command: CancelCommand?) {
        handleCommand(command)
    }

    /**
     * The view model answers each query at once, and the returned state is turned into widget
     * results using this activity as context.
     */
    private fun searchSkills(query: CharSequence?): BlueXAutocomplete.AutocompleteResult {
        return viewModel
            .onJobTitleInput(query)
            .let { state -> state.toAutocompleteResult(this) }
    }

    /**
     * The position is unused; only the chosen suggestion goes to the view model.
     */
    private fun onSkillSelected(position: Int, suggestion: SkillSuggestion) {
        viewModel.onJobTitleSuggestionSelected(suggestion)
    }

    private fun searchLocations(query: CharSequence?): BlueXAutocomplete.AutocompleteResult {
        return viewModel
            .onLocationInput(query)
            .let { state -> state.toAutocompleteResult(this) }
    }

    private fun onLocationSelected(position: Int, suggestion: FilterSpecialCharsUseCase) {
        viewModel.onLocationSuggestionSelected(suggestion)
    }

    /**
     * Company search works the same way as job-title and location search.
     */
    private fun searchCompanies(query: CharSequence?): BlueXAutocomplete.AutocompleteResult {
        return viewModel
            .onCompanyNameInput(query)
            .let { state -> state.toAutocompleteResult(this) }
    }

    private fun onCompanySelected(position: Int, suggestion: CompanySuggestion) {
        viewModel.onCompanyNameSuggestion(suggestion)
    }

    /**
     * The activity does no saving itself; the outcome comes back as a command or state.
     */
    private fun submitForm() {
        viewModel.onSaveClicked()
    }

    private fun setupInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.contentContainer) { v, insets ->
            applyWindowInsets(v, insets)
        }
    }

    // Keeps the content above both the navigation bar and the keyboard.
    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
        // The keyboard inset already covers the navigation bar, so the larger one is used, e.g. a
        // 48px bar with a 300px keyboard gives 300px of bottom padding. Left, top and right keep
        // their current padding.
        val bottomPadding = maxOf(systemBars.bottom, ime.bottom)
        v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bottomPadding)
        return insets
    }

    /**
     * Used as an expression over the nullable command, so each case must be listed. The two focus
     * commands for start year and end month point at fields in a different order from the setup.
     */
    private fun handleCommand(command: CancelCommand?) = when (command) {
        FocusFirstField -> binding.jobTitleAutocomplete.requestFocus()
        FocusSecondField -> binding.companyNameAutocomplete.requestFocus()
        FocusThirdField -> binding.locationAutocomplete.requestFocus()
        FocusFourthField -> binding.startMonthDropdown.requestFocus()
        FocusFifthField -> binding.endMonthDropdown.requestFocus()
        FocusSixthField -> binding.startYearDropdown.requestFocus()
        FocusSeventhField -> binding.endYearDropdown.requestFocus()
        FocusEighthField -> binding.descriptionEditText.requestFocus()
        is CloseScreen -> finish()
        is CloseAfterSave -> finish()
        // A null command is logged at info level with an exception attached for its stack trace,
        // rather than being thrown.
        null -> Logger.i("Received null command", NullCommandException())
    }
}
