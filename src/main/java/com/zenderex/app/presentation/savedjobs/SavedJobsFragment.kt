/*
 * Shows the saved-jobs list and turns the view model's outputs into dialogs, navigation and apply
 * handling. Observers are attached in onCreate, before any view exists. The layout, list and
 * swipe-to-refresh are then bound in onCreateView. Navigation commands open job details, an
 * offsite apply page or home. Apply results and activity results go through a lazily built apply
 * handler. Each resume reloads the jobs and records a screen event.
 */
package com.zenderex.app.presentation.savedjobs

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.alsatro.utils.exceptions.NullCommandException
import com.alsatro.utils.files.FileHelper
import logging.Logger
import com.zenderex.app.analytics.AnalyticsEventBus
import analytics.AnalyticsScreenEvent
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.analytics.JobViewListName
import com.zenderex.app.domain.job.model.LegacyJobStatus
import com.zenderex.app.navigation.Navigator
import com.zenderex.app.presentation.jobdetails.JobDetailsParameters
import results.JobDetailsResult
import com.zenderex.app.presentation.jobdetails.JobDetailsSource
import com.zenderex.app.presentation.view.LoadingDialog
import com.zenderex.app.pushpermissiondialog.flow.PushPermissionDialogFlow
import com.zenderex.app.svx.apply.ApplyCommandHandler
import databinding.FragmentSavedJobsBinding
import base.BaseFragment
import resources.LayoutResources
import textresolver.show
import visibility.toBoolean
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SavedJobsFragment : BaseFragment<FragmentSavedJobsBinding>() {

    private val viewModel: SavedJobsViewModel by viewModel()
    private val navigator: Navigator by inject()
    private val pushPermissionDialogFlow: PushPermissionDialogFlow by inject()
    private val fileHelper: FileHelper by inject()
    private val analyticsTracker: AnalyticsEventBus by inject()

    /**
     * Created as a field initializer, so registration happens while the fragment is constructed;
     * whatever result comes back is ignored.
     */
    private val jobDetailsLauncher = navigator.registerForJobDetails(this) { _: JobDetailsResult ->
        // Do nothing
    }

    /**
     * Lazy because requireActivity() throws until the fragment is attached. The first apply result
     * or activity result builds it. Intents it starts with startActivityForResult return through
     * onActivityResult below.
     */
    private val applyCommandHandler: ApplyCommandHandler by lazy {
        ApplyCommandHandler(
            context = requireActivity(),
            navigator = navigator,
            pushPermissionDialogFlow = pushPermissionDialogFlow,
            onApplyDocumentSelected = { intent, requestCode ->
                startActivityForResult(intent, requestCode)
            },
            fileHelper = fileHelper,
            tracker = analyticsTracker
        )
    }

    /**
     * Lazy for the same reason: it needs an attached activity.
     */
    private val progressDialog: Dialog? by lazy { LoadingDialog(requireActivity()) }

    override fun getLayoutResId() = LayoutResources.savedJobsLayout

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val isResultOK = resultCode == Activity.RESULT_OK

        when {
            // Request code 1002 passes the result URI to the view model as a string, but only when
            // the result is RESULT_OK and carries a URI. A cancel or a missing URI for that code
            // calls onFilePickFailed instead. Every other request code is forwarded unchanged to
            // the apply handler.
            requestCode == 1002 -> {
                if (isResultOK && data != null && data.data != null) {
                    viewModel.onFilePicked(data.data!!.toString())
                } else {
                    applyCommandHandler.onFilePickFailed()
                }
            }

            else -> applyCommandHandler.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribing here rather than in onCreateView registers the observers once per fragment
        // instance. They use the fragment itself as lifecycle owner, not the view's lifecycle.
        observeViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding.viewModel = viewModel
        setupRecyclerView()
        setupSwipeRefresh()
        // Items are reset on every view creation, and onResume then requests a fresh load. A
        // recreated view therefore starts empty before refreshing.
        loadSavedJobs()
        return binding.root
    }

    override fun onDestroyView() {
        // The adapter is detached before the view goes away, so the list stops holding it once the
        // view is destroyed.
        binding.savedJobsList.adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one right after onCreateView reset the items.
        refreshJobs()
        analyticsTracker.track(AnalyticsScreenEvent(SavedJobsViewModel.SCREEN_NAME))
    }

    private fun observeViewModel() {
        // The emitted visibility value is converted to a boolean that shows or dismisses the
        // loading dialog.
        viewModel.progressVisibility.subscribe {
            setProgressDialogVisible(it.toBoolean())
        }
        viewModel.navigationEvents.observe(this) { command ->
            handleCommand(command)
        }
        viewModel.errorMessages.observe(this) { textResolver ->
            textResolver?.show(binding)
        }
        viewModel.applyResults.observe(this) { result ->
            applyCommandHandler.handle(result)
        }
    }

    private fun handleCommand(command: SavedJobsCommand?) {
        when (command) {
            is OpenJobDetailsCommand -> launchJobDetails(command)
            is OpenOffsiteApplyCommand -> openOffsiteApplyUrl(command.url)
            SavedJobsCommand.CloseCommand -> navigator.navigateToHome(requireContext(), null)
            // A null command is logged with an exception rather than thrown, so the screen keeps
            // running.
            null -> Logger.error("Received null command", NullCommandException())
        }
    }

    private fun setupRecyclerView() {
        with(binding.savedJobsList) {
            adapter = SavedJobsAdapter(viewModel.items)
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(JobItemDecoration())
        }
    }

    private fun setupSwipeRefresh() {
        binding.swipeRefresh.setOnRefreshListener {
            onSwipeRefresh()
        }
    }

    private fun onSwipeRefresh() {
        refreshJobs()
        // The swipe spinner is cleared right after the refresh is requested, not when loading
        // finishes.
        binding.swipeRefresh.isRefreshing = false
    }

    private fun loadSavedJobs() {
        viewModel.resetItems()
    }

    private fun refreshJobs() {
        viewModel.refreshJobs()
    }

    private fun launchJobDetails(command: OpenJobDetailsCommand) {
        // The tracking source falls back to 0 for missing data. For example, a job without
        // tracking pagination whose item position is 4 gives page index 0 and position 4. A null
        // item position gives 0.
        val parameters = JobDetailsParameters.create(
            jobInfo = command.savedJob.job,
            originScreen = AppScreenName.SAVED_JOBS,
            legacyJobStatus = LegacyJobStatus.SAVED,
            isApplied = false,
            cameFromRelatedJobs = false,
            jobViewListName = JobViewListName.SAVED_JOBS,
            source = JobDetailsSource(
                positionOnClickedPageIndex = command.savedJob.job.tracking?.pagination?.pageIndex ?: 0,
                position = command.item.position?.toInt() ?: 0
            )
        )
        jobDetailsLauncher.launch(parameters)
    }

    private fun openOffsiteApplyUrl(url: String) {
        requireActivity().let {
            navigator.openUrl(
                context = it,
                url = url,
                isFromJobDetails = false,
                analyticsEventHandler = {
                    analyticsTracker.track(AnalyticsScreenEvent(AppScreenName.OFFSITE_APPLY_VIEW))
                })
        }
    }

    /**
     * Touching progressDialog creates it through lazy on the first call, even when that call only
     * hides it.
     */
    private fun setProgressDialogVisible(isVisible: Boolean) {
        if (isVisible) {
            progressDialog?.show()
        } else {
            progressDialog?.dismiss()
        }
    }
}
