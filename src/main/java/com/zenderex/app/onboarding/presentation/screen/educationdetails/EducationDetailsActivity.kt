/*
 * Runs a screen for adding a new education entry or editing an existing one, and hands the
 * finished entry back to the screen that launched it. The companion intents put an open mode (Add,
 * or Edit carrying an EducationItem) and a screen name into the extras, and onCreate reads them
 * back and passes the mode to the view model. The four autocomplete fields and five dropdowns
 * forward input and selections to the view model. The view model replies through observed
 * messages, commands and level lists. A created or updated command ends the screen with RESULT_OK
 * and the entry in the result intent.
 */
package com.zenderex.app.onboarding.presentation.screen.educationdetails

import ui.ToolbarBinder
import com.alsatro.utils.base.BaseActivity
import databinding.ActivityEducationDetailsBinding as EducationDetailsBinding
import com.lorsalin.jobr.R.layout as LayoutIds
import logging.Logger
import model.EducationItem
import com.zenderex.app.taxonomies.EducationLevel as EducationLevelItem
import com.lorsalin.jobr.R.id as IdRes
import com.lorsalin.jobr.R.layout as LayoutRes
import com.lorsalin.jobr.R.string as StringRes
import messages.ErrorMapper
import messages.StateBinder
import autocomplete.toAutocompleteResult
import events.AnalyticsEvent2 as AnalyticsEvent
import util.TouchBlocker
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import com.alsatro.utils.exceptions.NullCommandException
import com.google.android.material.textfield.TextInputEditText
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.domain.analytics.AppScreenName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ArrayAdapter
import O4.ConcentrationSuggestion
import Z.LocationSuggestion
import m5.NameSuggestion
import m5.SchoolSuggestion
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class EducationDetailsActivity : BaseActivity() {
    private lateinit var binding: EducationDetailsBinding
    /**
     * Resolved lazily through Koin, so the tracker is only looked up on the first track call in
     * onResume.
     */
    private val analytics: AnalyticsTracker by inject()
    /**
     * Assigned in onCreate, which always runs before onResume reads it for analytics.
     */
    private lateinit var screenName: AppScreenName

    override fun getTitleResId(): Int? = StringRes.educationDetailsTitle

    /**
     * Koin view model tied to this activity, so it is the same instance that both the binding and
     * the observers talk to.
     */
    private val viewModel: EducationDetailsViewModel by viewModel()

    companion object {
        // Builds a launch intent in Add mode; the extra keys must match the ones read in onCreate,
        // or the screen falls back to Add and UNDEFINED.
        fun createIntent(
            context: Context,
            screenNames: AppScreenName,
        ): Intent =
            Intent(context, EducationDetailsActivity::class.java)
                .putExtra(
                    "EXTRAS_OPEN_MODE",
                    DialogState.Add as Parcelable,
                ).putExtra("EXTRAS_SCREEN_NAME", screenNames)

        // Same as createIntent, but the mode wraps the entry being edited, so the view model can
        // prefill it and later report it as updated.
        fun createEditIntent(
            context: Context,
            education: EducationItem,
            screenNames: AppScreenName,
        ): Intent =
            Intent(context, EducationDetailsActivity::class.java)
                .putExtra(
                    "EXTRAS_OPEN_MODE",
                    DialogState.Edit(education) as Parcelable,
                ).putExtra("EXTRAS_SCREEN_NAME", screenNames)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflates the layout and makes it the content view; every later step uses binding, so
        // this must come first.
        binding =
            DataBindingUtil.setContentView(
                this,
                LayoutRes.activity_education_details,
            )

        // Gives the layout's binding expressions access to the view model.
        binding.viewModel = viewModel

        binding.degreeAutocomplete.configureAutocomplete(
            autocompletionFunction = { sequence ->
                val latest = viewModel.onLocationInput(sequence)
                latest.toAutocompleteResult(this)
            },
            onItemSelected = { _, selectedSuggestion ->
                viewModel.onLocationSuggestionSelected(selectedSuggestion as LocationSuggestion)
            },
        )

        // The selection cast is unchecked, so the listener relies on the field only offering
        // SchoolSuggestion items; the other fields follow the same pattern with their own
        // suggestion types.
        binding.schoolAutocomplete.configureAutocomplete(
            autocompletionFunction = { sequence ->
                val latest = viewModel.onSchoolInput(sequence)
                latest.toAutocompleteResult(this)
            },
            onItemSelected = { _, selectedSuggestion ->
                viewModel.onSchoolSuggestionSelected(selectedSuggestion as SchoolSuggestion)
            },
        )

        binding.majorAutocomplete.configureAutocomplete(
            autocompletionFunction = { sequence ->
                val latest = viewModel.onEducationNameInput(sequence)
                latest.toAutocompleteResult(this)
            },
            onItemSelected = { _, selectedSuggestion ->
                viewModel.onEducationNameSuggestionSelected(selectedSuggestion as NameSuggestion)
            },
        )

        // After a concentration is picked, focus jumps to the description field so the user can
        // keep typing.
        binding.concentrationAutocomplete.configureAutocomplete(
            autocompletionFunction = { sequence ->
                val latest = viewModel.onConcentrationInput(sequence)
                latest.toAutocompleteResult(this)
            },
            onItemSelected = { _, selectedSuggestion ->
                viewModel.onConcentrationSelected(selectedSuggestion as ConcentrationSuggestion)
                binding.descriptionEditText.requestFocus()
            },
        )

        // The as? cast turns a missing or wrongly typed extra into UNDEFINED instead of throwing.
        screenName =
            intent.extras?.getSerializable("EXTRAS_SCREEN_NAME") as? AppScreenName
                ?: AppScreenName.UNDEFINED

        // A screen started without a mode extra is treated as Add.
        val openMode =
            intent.extras?.getParcelable<DialogState>("EXTRAS_OPEN_MODE") as? DialogState
                ?: DialogState.Add

        // Set before the observers are registered at the end of onCreate.
        viewModel.setOpenMode(openMode)

        // The setup calls touch only views and the view model, and by this point binding and
        // openMode are already set.
        setupDescriptionTouch(binding.descriptionEditText)
        setupDropdowns()
        setupToolbar()
        observeViewModel()
        setupInsets()
    }

    override fun onResume() {
        super.onResume()
        // Fires on every resume, so coming back from the background or from another screen logs
        // the screen again.
        analytics.track(event = AnalyticsEvent(screenName))
    }

    /**
     * Each dropdown gets its own adapter and listener, and none depends on another, so the call
     * order has no effect.
     */
    private fun setupDropdowns() {
        setupThirdDropdown(binding)
        setupFourthDropdown(binding)
        setupFirstDropdown(binding)
        setupSecondDropdown(binding)
    }

    private fun setupDescriptionTouch(descriptionEditText: TextInputEditText) {
        // Replaces the description field's touch handling with a TouchBlocker.
        descriptionEditText.setOnTouchListener(TouchBlocker())
    }

    private fun setupFirstDropdown(binding: EducationDetailsBinding) {
        // The start and end month dropdowns share the view model's months list but each gets its
        // own adapter.
        val adapter =
            ArrayAdapter(
                this,
                LayoutIds.dropdown_item,
                viewModel.months,
            )
        binding.endMonthDropdown.setAdapter(adapter)
        // ?.let skips a null item, so the view model only receives real months.
        binding.endMonthDropdown.setOnItemClickListener { position ->
            adapter.getItem(position)?.let { month ->
                viewModel.onEndMonthSelected(month)
            }
        }
    }

    private fun setupSecondDropdown(binding: EducationDetailsBinding) {
        val adapter =
            ArrayAdapter(
                this,
                LayoutIds.dropdown_item,
                viewModel.years,
            )
        // Same pattern as the month dropdown, fed from the view model's years list.
        binding.endYearDropdown.setAdapter(adapter)
        binding.endYearDropdown.setOnItemClickListener { position ->
            adapter.getItem(position)?.let { year ->
                viewModel.onEndYearSelected(year)
            }
        }
    }

    private fun setupThirdDropdown(binding: EducationDetailsBinding) {
        val adapter =
            ArrayAdapter(
                this,
                LayoutIds.dropdown_item,
                viewModel.months,
            )
        binding.startMonthDropdown.setAdapter(adapter)
        binding.startMonthDropdown.setOnItemClickListener { position ->
            adapter.getItem(position)?.let { month ->
                viewModel.onStartMonthSelected(month)
            }
        }
    }

    private fun setupFourthDropdown(binding: EducationDetailsBinding) {
        val adapter =
            ArrayAdapter(
                this,
                LayoutIds.dropdown_item,
                viewModel.years,
            )
        binding.startYearDropdown.setAdapter(adapter)
        binding.startYearDropdown.setOnItemClickListener { position ->
            adapter.getItem(position)?.let { year ->
                viewModel.onStartYearSelected(year)
            }
        }
    }

    private fun setupToolbar() {
        binding.toolbar.setOnMenuItemClickListener { menuItem ->
            return@setOnMenuItemClickListener when (menuItem.itemId) {
                IdRes.saveMenuItem -> {
                    submitEducation()
                    true
                }

                else -> false
            }
        }

        ToolbarBinder.bind(
            binding.appBarLayout,
            binding.toolbar,
        )

        // Finishing here sets no result, so the caller gets the default RESULT_CANCELED and no
        // entry.
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    private fun observeViewModel() {
        viewModel.messages.observe(this) { error -> handleErrorUpdate(error) }
        viewModel.events.observe(this) { event -> handleCommand(event) }
        // Each new list of levels replaces the dropdown's adapter through setEducationLevels.
        viewModel.levels.addValueListener(this) { list -> setEducationLevels(list) }
    }

    private fun setEducationLevels(educationLevels: List<EducationLevelItem>) {
        // The dropdown shows only labels, so a selection hands the view model the label text, not
        // the EducationLevel object.
        val adapter =
            ArrayAdapter(
                this,
                LayoutIds.dropdown_item,
                educationLevels.map { it.label },
            )
        binding.educationLevelDropdown.setAdapter(adapter)
        binding.educationLevelDropdown.setOnItemClickListener { position ->
            adapter.getItem(position)?.let { label ->
                viewModel.onLevelSelected(label)
            }
        }
    }

    private fun setupInsets() {
        // Listening on the content container lets its bottom padding follow the keyboard and
        // navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.contentContainer) { view, windowInsets ->
            applyWindowInsets(
                view,
                windowInsets,
            )
        }
    }

    private fun applyWindowInsets(
        view: View,
        windowInsets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        // The keyboard inset already covers the navigation bar, so the larger one is the bottom
        // padding, e.g. 300 px with a 48 px bar, so the fields stay above the keyboard; the other
        // three paddings are kept.
        val navInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
        val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
        val bottomPadding = maxOf(navInsets.bottom, imeInsets.bottom)
        view.setPadding(
            view.paddingLeft,
            view.paddingTop,
            view.paddingRight,
            bottomPadding,
        )
        // Returned unconsumed, so child views still receive the same insets.
        return windowInsets
    }

    private fun submitEducation() {
        // Validation and saving happen in the view model, which answers with a focus command on a
        // bad field or a created or updated command on success.
        viewModel.onSaveClicked()
    }

    private fun handleErrorUpdate(errorState: ErrorMapper?) {
        // A null message state is ignored; otherwise StateBinder applies it to the binding.
        errorState?.let {
            StateBinder.bind(
                errorState,
                binding,
            )
        }
    }

    private fun handleCommand(command: EducationDetailsCommand?) {
        // Each focus command moves focus to the field the view model flagged, and BasicInfoError
        // targets the description field.
        when (command) {
            FocusEducationLevel ->
                binding.educationLevelDropdown.requestFocus()

            BasicInfoError ->
                binding.descriptionEditText.requestFocus()

            FocusStartMonth ->
                binding.startMonthDropdown.requestFocus()

            FocusEndMonth ->
                binding.endMonthDropdown.requestFocus()

            FocusSchool ->
                binding.schoolAutocomplete.requestFocus()

            FocusMajor ->
                binding.majorAutocomplete.requestFocus()

            FocusDegree ->
                binding.degreeAutocomplete.requestFocus()

            FocusStartYear ->
                binding.startYearDropdown.requestFocus()

            FocusEndYear ->
                binding.endYearDropdown.requestFocus()

            is EducationUpdated -> {
                // An edit returns the old id with the entry, so the caller can replace the
                // matching item.
                returnEducationWithOldId(
                    oldEducationId =
                        command.oldEducationId,
                    education = command.education,
                )
            }

            is EducationCreated -> {
                returnEducation(command.education)
            }

            null -> {
                // A null command is logged with a NullCommandException and the screen stays open.
                Logger.logError("Received null command", NullCommandException())
            }
        }
    }

    private fun returnEducation(education: EducationItem) {
        // A new entry is returned under "EXTRA_EDUCATION" with no old id, and that missing id is
        // what separates it from an update result.
        val resultIntent =
            Intent().apply {
                putExtra("EXTRA_EDUCATION", education as Parcelable)
            }
        // The result must be set before finish so it is delivered to the caller.
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    private fun returnEducationWithOldId(
        oldEducationId: String,
        education: EducationItem,
    ) {
        val resultIntent =
            Intent().apply {
                putExtra("EXTRA_EDUCATION", education as Parcelable)
                // Only the update path adds "EXTRAS_OLD_EDUCATION_ID".
                putExtra("EXTRAS_OLD_EDUCATION_ID", oldEducationId)
            }
        setResult(RESULT_OK, resultIntent)
        finish()
    }
}
