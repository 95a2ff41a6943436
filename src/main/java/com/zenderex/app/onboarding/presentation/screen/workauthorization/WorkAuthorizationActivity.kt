/*
 * Drives a work authorization picker screen whose state and decisions live in
 * WorkAuthorizationViewModel. onCreate wires the binding, toolbar, LiveData observers,
 * autocomplete callbacks and the list, then calls viewModel.onCreated() last, so the observers and
 * adapter already exist when the model starts. Typed text reaches the view model through the
 * autocomplete callbacks, and the model replies with commands on navigationEvent, which the
 * activity turns into UI actions. Back presses and toolbar navigation both call
 * onNavigationConsumed, so the model decides when to emit a finish command.
 */
package com.zenderex.app.onboarding.presentation.screen.workauthorization

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import autocomplete.toAutocompleteResult
import com.alsatro.utils.base.BaseActivity
import com.alsatro.utils.exceptions.NullCommandException
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.zenderex.app.analytics.AnalyticsTracker
import databinding.ActivityWorkAuthorizationBinding as WorkAuthorizationBinding
import events.AnalyticsEvent
import logging.Logger
import messages.show as showMessage
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.lorsalin.jobr.R
import com.alsatro.design.molecules.BlueXAutocomplete.Suggestion as NotificationViewItem
import suggestion.WorkAuthorizationSuggestion
import ui.ToolbarBinder as KeyboardHelper

class WorkAuthorizationActivity : BaseActivity() {
    override fun getTitleResId(): Int? = R.string.work_authorization_title

    private lateinit var binding: WorkAuthorizationBinding

    private val viewModel: WorkAuthorizationViewModel by viewModel()

    private val analytics: AnalyticsTracker by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is applied before super.onCreate and before setContentView, so the window
        // is configured before any content is attached.
        enableEdgeToEdge()

        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_work_authorization)
        // This assignment must follow setContentView, because the binding only exists once that
        // call returns; it lets layout expressions read the model.
        binding.viewModel = viewModel

        setupToolbar(binding.appbar, binding.toolbar)

        binding.observeViewModelCollection(viewModel)

        binding.autocomplete.configureAutocomplete(::fetchAutocompleteSuggestions, ::autocompleteItemSelection)

        setupWorkAuthorizationList(binding.workAuthorizationRecyclerView, viewModel)

        viewModel.onCreated()
    }

    private fun setupWorkAuthorizationList(
        workAuthorizationRecyclerView: RecyclerView,
        model: WorkAuthorizationViewModel,
    ) {
        // The adapter is built once from model.workAuthorizations, and this activity never
        // replaces it.
        workAuthorizationRecyclerView.adapter = WorkAuthorizationAdapter(model.workAuthorizations)

        workAuthorizationRecyclerView.layoutManager = LinearLayoutManager(this@WorkAuthorizationActivity, LinearLayoutManager.VERTICAL, false)

        // With no item animator, list updates redraw in place without the default change
        // animations.
        workAuthorizationRecyclerView.itemAnimator = null

        workAuthorizationRecyclerView.addItemDecoration(
            DividerItemDecoration(
                this@WorkAuthorizationActivity,
                DividerItemDecoration.VERTICAL,
            ),
        )
    }

    private fun setupToolbar(
        appBarLayout: AppBarLayout,
        toolbar: MaterialToolbar,
    ) {
        KeyboardHelper.bind(appBarLayout, toolbar)

        toolbar.setNavigationOnClickListener { viewModel.onNavigationConsumed() }
    }

    private fun WorkAuthorizationBinding.observeViewModelCollection(model: WorkAuthorizationViewModel) {
        model.errorMessage.observe(this@WorkAuthorizationActivity) {
            // Null messages are ignored, and a non-null one is shown against the binding's root
            // view.
            it?.showMessage(root)
        }

        model.navigationEvent.observe(this@WorkAuthorizationActivity) {
            it.handle()
        }
    }

    /**
     * super is not called, so the system default of finishing is skipped, and the screen closes
     * only when the view model emits FinishCommand.
     */
    override fun onBackPressed() {
        viewModel.onNavigationConsumed()
    }

    override fun onResume() {
        super.onResume()

        // Because tracking runs in onResume, a screen event is sent each time the screen comes
        // back to the foreground, not only on first creation.
        analytics.track(AnalyticsEvent(screen = WorkAuthorizationViewModel.screenName))
    }

    /**
     * The view model's answer for the query is converted into the autocomplete's result type,
     * using this activity as the context.
     */
    private fun fetchAutocompleteSuggestions(query: CharSequence?) =
        viewModel.onWorkAuthorizationInput(query).toAutocompleteResult(this)

    /**
     * The position argument is not used, and the suggestion is passed on as a
     * WorkAuthorizationSuggestion.
     */
    private fun autocompleteItemSelection(position: Int, selectedSuggestion: NotificationViewItem) =
        viewModel.onWorkAuthorizationSuggestionSelected(selectedSuggestion as WorkAuthorizationSuggestion)

    private fun WorkAuthorizationCommand?.handle() {
        when (this) {
            // Clears the value shown in the autocomplete field
            is ShowCommand -> binding.autocomplete.setDefaultValue(null)
            is FinishCommand -> finish()
            // A null command is logged as an error, and the screen stays as it is.
            null -> Logger.logError("Received null command", NullCommandException())
        }
    }

    companion object {
        /**
         * Builds an explicit intent with no extras, since the screen takes no arguments to start.
         */
        fun createIntent(context: Context) = Intent(
            context,
            WorkAuthorizationActivity::class.java,
        )
    }
}
