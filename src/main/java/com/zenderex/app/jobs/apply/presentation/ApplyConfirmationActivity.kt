/*
 * Runs the screen shown after a job application. It binds two view models to the layout and routes
 * their count events and navigation commands back through this activity. onCreate needs the params
 * extra and throws without it. It wires the observers, resets the confirmation counters, then
 * initializes the similar-jobs view model with the applied job and source screen before its list
 * adapter is built. Apply results, and activity results other than a resume pick, are passed to a
 * lazily built ApplyCommandHandler.
 */
package com.zenderex.app.jobs.apply.presentation

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.alsatro.utils.base.BaseActivity
import visibility.toBoolean
import com.alsatro.utils.files.FileHelper
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.jobs.apply.presentation.vm.ApplyConfirmationSimilarJobsViewModel
import com.zenderex.app.jobs.apply.presentation.vm.ApplyConfirmationViewModel
import com.zenderex.app.navigation.AppNavigator
import com.zenderex.app.pushpermissiondialog.flow.PushPermissionDialogFlow
import com.zenderex.app.svx.apply.ApplyCommandHandler
import databinding.ActivityApplyConfirmationBinding as ApplyConfirmationBinding
import dialoghelpers.ApplyDialogHelper
import dialogs.LoadingDialog
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.lorsalin.jobr.R.layout as LayoutIds
import com.lorsalin.jobr.R.string as StringRes
import com.zenderex.app.presentation.jobstab.recommended.RecommendedJobsAdapter as SimilarJobsAdapter
import events.AnalyticsEvent2 as ScreenViewEvent

class ApplyConfirmationActivity : BaseActivity() {

    companion object {
        private const val APPLY_CONFIRMATION_PARAMS = "applyConfirmationParams"
        /**
         * onActivityResult compares against this code to handle a picked resume here; every other
         * request code goes to the command handler.
         */
        private const val REQUEST_CODE_RESUME = 1002

        /**
         * onCreate reads the params back with getParcelable under the same key, so an intent built
         * any other way without them makes onCreate throw.
         */
        fun createIntent(context: Context, params: ApplyConfirmationParams): Intent {
            return Intent(context, ApplyConfirmationActivity::class.java).apply {
                putExtra(APPLY_CONFIRMATION_PARAMS, params)
            }
        }
    }

    override fun getTitleResId(): Int? = StringRes.applyConfirmation

    private lateinit var binding: ApplyConfirmationBinding

    private val confirmationViewModel: ApplyConfirmationViewModel by viewModel()
    private val similarJobsViewModel: ApplyConfirmationSimilarJobsViewModel by viewModel()
    private val navigator: AppNavigator by inject()
    private val pushPermissionFlow: PushPermissionDialogFlow by inject()
    private val analytics: AnalyticsTracker by inject()
    private val fileHelper: FileHelper by inject()
    private lateinit var similarJobsAdapter: SimilarJobsAdapter

    /**
     * Built on first access. onDestroy also touches it, so the dialog is created there even if it
     * was never shown.
     */
    private val loadingDialog: Dialog? by lazy {
        LoadingDialog(this)
    }

    /**
     * Receives this activity's startActivityForResult so it can launch screens whose results come
     * back through onActivityResult below.
     */
    private val commandHandler by lazy {
        ApplyCommandHandler(
            this,
            navigator,
            pushPermissionFlow,
            ::startActivityForResult,
            fileHelper,
            analytics
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Content is drawn behind the system bars, which is why applyWindowInsets pads the
        // container's bottom.
        enableEdgeToEdge()

        super.onCreate(savedInstanceState)

        val binding = DataBindingUtil.setContentView<ApplyConfirmationBinding>(this, LayoutIds.activity_apply_confirmation)

        binding.viewModel = confirmationViewModel
        binding.similarJobsViewModel = similarJobsViewModel
        // Without an owner, LiveData used in the layout expressions would not update the bound
        // views.
        binding.lifecycleOwner = this

        // The field is assigned only after the layout variables are set; setupToolbar,
        // setupSimilarJobs and applyWindowInsets read it afterwards.
        this.binding = binding

        val activityParameters = intent.extras?.getParcelable<ApplyConfirmationParams>(
            APPLY_CONFIRMATION_PARAMS
        )
            ?: throw NullPointerException("ApplyConfirmationActivityParameters cannot be null")

        setupToolbar()
        // The observers are attached before the view models are reset and initialized; LiveData
        // delivers its latest value once the activity is started.
        observeViewModels()

        // Runs on every onCreate, including recreation where the view model instance survives, so
        // counters restart each time.
        confirmationViewModel.resetCounters()
        similarJobsViewModel.initialize(
            ApplyScreenParams(activityParameters.appliedJob, activityParameters.applyContext.currentScreen)
        )
        // The adapter needs jobCards, so it is created only after initialize.
        setupSimilarJobs()

        applyWindowInsets()
    }

    override fun onResume() {
        super.onResume()
        // Fires on every resume, so coming back from job details or saved jobs logs another screen
        // view.
        analytics.track(ScreenViewEvent(ApplyConfirmationViewModel.getScreenName()))
    }

    override fun onRestart() {
        super.onRestart()
        // onRestart runs only when returning from a stopped state, not on first launch, so the
        // similar-jobs state is refreshed after leaving and coming back.
        similarJobsViewModel.refreshSimilarJobsState()
    }

    override fun onDestroy() {
        loadingDialog?.dismiss()
        super.onDestroy()
    }

    private fun observeViewModels() {
        // The quick-apply visibility flag doubles as the loading state: a true value shows the
        // dialog and a false value dismisses it.
        similarJobsViewModel.quickApplyVisibility.observe(this) { visibility ->
            showLoading(visibility.toBoolean())
        }

        confirmationViewModel.effects.observe(this) { event ->
            handleEvent(event)
        }

        confirmationViewModel.navigationEvents.observe(this) { command ->
            handleCommand(command)
        }

        similarJobsViewModel.countEvents.observe(this) { event ->
            handleEvent(event)
        }

        similarJobsViewModel.navigationEvents.observe(this) { command ->
            handleCommand(command)
        }

        // Apply results are routed to the command handler
        similarJobsViewModel.applyVM.eventStream.observe(this) { result ->
            commandHandler.handleCommand(result)
        }
    }

    /**
     * Both view models feed this, and each count is forwarded to the confirmation view model; a
     * null event is only logged.
     */
    private fun handleEvent(event: ApplyEvent?) {
        when (event) {
            is ApplyEvent.AppliedCountState -> {
                confirmationViewModel.onApplicationApplied(event.numApplied)
            }
            is ApplyEvent.SavedCountState -> {
                confirmationViewModel.onJobsSaved(event.numSaved, event.numApplied)
            }
            is ApplyEvent.SimilarJobsLoadedState -> {
                confirmationViewModel.onSimilarJobsLoaded(event.jobCount)
            }
            null -> Logger.log("ApplyConfirmationActivity event is null")
        }
    }

    /**
     * Shared by both view models' navigation streams; BackNavigation ends the screen the same way
     * as the toolbar arrow.
     */
    private fun handleCommand(command: ApplyCommand?) {
        when (command) {
            is ApplyCommand.JobDetailsState -> {
                navigateTo(command)
            }
            is ApplyCommand.RetryState -> {
                ApplyDialogHelper.show(supportFragmentManager, command.dialogParams)
            }
            is BackNavigation -> {
                finish()
            }

            SavedJobsNavigation -> navigator.openSavedJobs(this@ApplyConfirmationActivity)
            ApplicationSentNavigation -> navigator.openMyJobs(this@ApplyConfirmationActivity)
            null -> Logger.log("ApplyConfirmationActivity command is null")
        }
    }

    private fun navigateTo(command: ApplyCommand.JobDetailsState) {
        navigator.openJobDetails(
            this@ApplyConfirmationActivity,
            command.jobDetailsParams
        )
    }

    // Keeps the content above the navigation bar
    private fun applyWindowInsets() {
        // Only bottom padding is set, from the navigation bar inset; the insets are returned
        // unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.contentContainer) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            v.updatePadding(bottom = systemBars.bottom)
            insets
        }
    }

    private fun setupSimilarJobs() {
        similarJobsAdapter = SimilarJobsAdapter(similarJobsViewModel.jobCards)

        binding.similarJobs.apply {
            adapter = similarJobsAdapter
            layoutManager = LinearLayoutManager(this@ApplyConfirmationActivity)
        }
    }

    private fun setupToolbar() {
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    private fun showLoading(b: Boolean) {
        if (b) {
            loadingDialog?.show()
        } else {
            loadingDialog?.dismiss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val isResultOk = resultCode == RESULT_OK

        // A resume pick needs a result of RESULT_OK with a non-null Intent and Uri; otherwise the
        // apply bottom sheet is closed.
        if (requestCode == REQUEST_CODE_RESUME) {
            // A picked resume file is handed to the apply flow
            if (isResultOk && data != null && data.data != null) {
                // The earlier null check makes the non-null assertion hold; the Uri is passed on
                // as its string form.
                similarJobsViewModel.applyVM.onFilePicked(data.data!!.toString())
            } else {
                commandHandler.dismissBottomSheet()
            }
        } else {
            // Results for other request codes, launched through the handler's
            // startActivityForResult, are handed back to it.
            commandHandler.onActivityResult(requestCode, resultCode, data)
        }
    }
}
