/*
 * Shows a scrolling list of recommended jobs and turns the view model's output into screen
 * actions. Listeners on the view model are registered in onCreate, before the view exists.
 * onCreateView then sets up the recycler with an adapter over the view model's job list, an
 * endless-scroll listener that asks for more jobs, and swipe handling. Commands open job details,
 * scroll, open job search or start the push-permission flow, while apply events and activity
 * results go through a lazily built apply handler.
 */
package com.zenderex.app.presentation.jobstab.recommended

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseBindingFragment
import com.alsatro.design.util.binding.Visibility
import com.alsatro.utils.exceptions.NullCommandException
import com.alsatro.utils.files.FileHelper
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.analytics.JobListName
import com.zenderex.app.navigation.AppNavigator
import com.zenderex.app.presentation.jobdetails.JobDetailsArgs
import com.zenderex.app.presentation.jobstab.JobsItemTouchCallback
import com.zenderex.app.pushpermissiondialog.flow.PushPermissionDialogFlow
import com.zenderex.app.svx.apply.ApplyCommandHandler
import com.zenderex.app.svx.apply.ApplyCommandResult
import databinding.FragmentRecommendedJobsBinding as RecommendedJobsBinding
import dialogs.LoadingDialog
import logging.Logger
import messages.ErrorMapper
import messages.StateBinder
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import recycler.smoothScroll
import com.lorsalin.jobr.R.layout as LayoutIds
import pagination.EndlessScrollListener
import events.AnalyticsEvent2 as ScreenViewEvent
import visibility.toBoolean

/**
 * Fragment for displaying recommended jobs.
 * Provides paginated job listings loaded while scrolling.
 */
@StabilityInferred(parameters = 0)
internal class RecommendedJobsFragment : BaseBindingFragment<RecommendedJobsBinding>() {
    override fun getLayoutId(): Int = LayoutIds.fragment_recommended_jobs

    private val viewModel: RecommendedJobsViewModel by viewModel()

    private val navigator: AppNavigator by inject()

    private val pushPermissionDialogFlow: PushPermissionDialogFlow by inject()

    private val fileHelper: FileHelper by inject()

    private val analyticsTracker: AnalyticsTracker by inject()

    /**
     * Built lazily because requireActivity() fails until the fragment is attached, so it is first
     * created by an apply event or an activity result. Passing the fragment's own
     * startActivityForResult means results come back to this fragment's onActivityResult.
     */
    private val applyCommandHandler: ApplyCommandHandler by lazy {
        ApplyCommandHandler(
            requireActivity(),
            navigator,
            pushPermissionDialogFlow,
            ::startActivityForResult,
            fileHelper,
            analyticsTracker,
        )
    }

    /**
     * Lazy for the same attachment reason, and the one dialog instance is reused for every show
     * and dismiss.
     */
    private val progressDialog: Dialog? by lazy {
        LoadingDialog(requireActivity())
    }

    override fun onResume() {
        super.onResume()
        // The screen-view event is sent on every resume, not only on first display, so returning
        // to this tab counts again.
        analyticsTracker.track(
            event = ScreenViewEvent(
                screen = RecommendedJobsViewModel.screenName(),
            ),
        )
        viewModel.onResumed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Listeners are registered before onCreated is called, so they are in place for anything
        // that call triggers.
        observeViewModel()

        viewModel.onCreated()
    }

    private fun observeViewModel() {
        // Each listener is tied to the fragment's lifecycle, not the view's, so it stays
        // registered when the view is destroyed and rebuilt.
        viewModel.applyLoadingVisibility.addValueListener(this, ::onLoadingVisibilityChanged)
        viewModel.getStatus().observe(this, ::onCommandReceived)
        viewModel.messages.observe(this, ::onNavigationResult)
        viewModel.eventStream.observe(this, ::onApplyEvent)
    }

    private fun onLoadingVisibilityChanged(visibility: Visibility) {
        setDialogVisible(visibility.toBoolean())
    }

    private fun onCommandReceived(command: RecommendedJobsCommand?) {
        handleCommand(command)
    }

    private fun onNavigationResult(result: ErrorMapper?) {
        // A null result is ignored, and a non-null one is bound onto the current layout binding.
        result?.let { StateBinder.bind(it, binding) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        setupRecyclerView()

        binding.viewModel = viewModel

        return binding.root
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(requireContext())
        // Both callback arguments are ignored, so each trigger simply calls onLoadMore.
        val endlessScrollListener = EndlessScrollListener(
            layoutManager = layoutManager,
            loadMore = { _, _ -> viewModel.onLoadMore() },
        )
        val jobs = viewModel.getJobs()
        // The adapter wraps whatever getJobs returns at the moment the view is created.
        val jobsAdapter = RecommendedJobsAdapter(jobs)
        val itemTouchHelper = ItemTouchHelper(JobsItemTouchCallback(requireContext()))

        with(binding.recommendedJobsRecycler) {
            adapter = jobsAdapter
            setLayoutManager(layoutManager)
            addOnScrollListener(endlessScrollListener)
            itemTouchHelper.attachToRecyclerView(this)
        }
    }

    private fun onApplyEvent(event: ApplyCommandResult?) {
        applyCommandHandler.handleCommand(event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val isSuccessful = resultCode == Activity.RESULT_OK
        // Only the resume-file request is handled here, and every other request code is passed
        // unchanged to the apply handler.
        when (requestCode) {
            REQUEST_FILE_RESUME -> {
                // Only an OK result that carries a non-null Uri is forwarded, as its string form.
                // For example, backing out of the picker gives a result that is not OK, so the
                // bottom sheet is dismissed instead.
                if (isSuccessful && data != null && data.data != null) {
                    viewModel.onFilePicked(data.data!!.toString())
                } else {
                    applyCommandHandler.dismissBottomSheet()
                }
            }

            else -> applyCommandHandler.onActivityResult(
                requestCode,
                resultCode,
                data,
            )
        }
    }

    /**
     * Each command type maps to a single action. A null command is only logged, with a
     * NullCommandException attached, and nothing is shown.
     */
    private fun handleCommand(command: RecommendedJobsCommand?) = when (command) {
        is OpenJobDetailsCommand -> openJobDetails(command)
        is ScrollCommand -> scrollToPosition(command)
        is NavigateCommand -> navigator.openJobSearch(requireContext(), null)
        is PushPermissionCommand -> pushPermissionDialogFlow.start(command.getCallerIdForPushPermissionDialog())
        null -> Logger.i("Received null command", NullCommandException())
    }

    private fun openJobDetails(command: OpenJobDetailsCommand) {
        // The arguments mark the recommended-jobs screen and list as the origin, set
        // openedFromEmail to false, and take the page info from the command's job context.
        JobDetailsArgs.create(
            job = command.job,
            openFrom = AppScreenName.RECOMMENDED_JOBS,
            openedFromEmail = false,
            jobPageInfo = command.jobContext.jobPageInfo,
            jobListName = JobListName.RecommendedJobs,
        ).apply {
            navigator.openJobDetails(
                activity = requireActivity(),
                jobDetailsScreenParameters = this,
            )
        }
    }

    private fun scrollToPosition(command: ScrollCommand) {
        binding.recommendedJobsRecycler.smoothScroll(command.position, 250L)
    }

    override fun onDestroyView() {
        // The adapter is detached and the dialog dismissed before the base teardown, so neither is
        // left attached to a view that no longer exists.
        binding.recommendedJobsRecycler.adapter = null
        progressDialog?.dismiss()
        super.onDestroyView()
    }

    private fun setDialogVisible(isVisible: Boolean) {
        when (isVisible) {
            true -> progressDialog?.show()
            false -> progressDialog?.dismiss()
        }
    }

    private companion object {
        /**
         * Request code matched in onActivityResult to recognise the resume file pick.
         */
        const val REQUEST_FILE_RESUME = 1002
    }
}
