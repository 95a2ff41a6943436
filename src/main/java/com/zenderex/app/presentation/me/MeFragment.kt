/*
 * Hosts the profile screen: a data-bound layout with an apply-history list and a Compose warning
 * card, wired to a view model that is injected along with the navigator, analytics and file
 * helpers. Observers started in onCreateView route view model output to four places: apply
 * commands to a lazily built handler, navigation commands to the navigator, messages to the root
 * view, and job lists to the list adapter. Activity results with the basic-info request code only
 * refresh the view model, and every other result goes to the apply handler. Each resume reloads
 * banner visibility and job statuses.
 */
package com.zenderex.app.presentation.me

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import com.alsatro.design.compose.components.TextButton as StatusCardButton
import com.alsatro.design.compose.components.InfoCard as WarningStatusCard
import com.alsatro.utils.exceptions.NullCommandException
import com.alsatro.utils.files.FileHelper
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.domain.analytics.JobListName
import com.zenderex.app.navigation.AppNavigator2 as Navigator2
import com.zenderex.app.onboarding.presentation.base.basicinfo.BasicInfoData
import com.zenderex.app.presentation.jobdetails.JobDetailsArgs
import com.zenderex.app.pushpermissiondialog.flow.PushPermissionDialogFlow
import com.zenderex.app.svx.apply.ApplyCommandHandler
import databinding.FragmentProfileBinding as MeFragmentBinding
import joblist.LiveDataJobCardListAdapter
import kotlinx.coroutines.launch
import logging.Logger
import messages.ErrorMapper as UiMessage
import messages.show
import org.koin.android.ext.android.inject
import com.lorsalin.jobr.R.layout as LayoutIds
import com.lorsalin.jobr.R.string as StringIds
import theme.AppTheme

class MeFragment() : BaseFragment<MeFragmentBinding>() {
    override fun getLayoutResId() = LayoutIds.fragment_profile

    private val viewModel: MeViewModel by inject()
    private val navigator: Navigator2 by inject()
    private val analyticsTracker: AnalyticsTracker by inject()
    private val pushPermissionFlow: PushPermissionDialogFlow by inject()
    private val fileHelper: FileHelper by inject()

    /**
     * Built lazily because requireActivity() fails while the fragment is detached, so the handler
     * is created on first use from an observer or an activity result.
     */
    private val applyCommandHandler: ApplyCommandHandler by lazy { createApplyCommandHandler() }

    /**
     * Forwards the flag straight to the view model; the fragment keeps no copy of it.
     */
    fun onShouldShowChanged(shouldShow: Boolean) {
        viewModel.updateShouldShow(shouldShow)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only REQUEST_BASIC_INFO (41) is handled here; any other code, including launches the
        // apply handler makes through the callback in createApplyCommandHandler, goes to the
        // handler.
        if (requestCode == REQUEST_BASIC_INFO) {
            viewModel.refresh()
        } else {
            applyCommandHandler.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Data Binding
        binding.setLifecycleOwner(this)
        // Exposes the view model to layout expressions; the lifecycle owner set just above lets
        // LiveData in those expressions update the views.
        binding.setViewModel(viewModel)

        // The list must be set up before observing, because the job-items observer casts the
        // list's adapter to LiveDataJobCardListAdapter.
        setupRecyclerView()
        observeViewModel()
        setupComposeView()

        return binding.root
    }

    private fun setupRecyclerView() {
        with(binding.applyHistoryList) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = LiveDataJobCardListAdapter()
            // With no animator, list updates from submitList appear without change animations.
            itemAnimator = null
        }
    }

    private fun setupComposeView() {
        binding.composeView.setContent {
            AppTheme {
                // The first action makes the profile public and the second asks the view model to
                // emit a navigation event, which comes back through dispatchCommand.
                WarningStatusCard(
                    MeWarningCardContent.title(),
                    MeWarningCardContent.description(),
                    leadingIconContent = MeWarningCardContent.icon(),
                    ctaContent = {
                        StatusCardButton(stringResource(StringIds.WARNING_FIRST_ACTION), onClick = {
                            viewModel.makeProfilePublic()
                        })
                        Spacer(Modifier.size(16.dp))
                        StatusCardButton(stringResource(StringIds.WARNING_SECOND_ACTION), onClick = {
                            viewModel.emitSecondaryNavigation()
                        })
                    }
                )
            }
        }
    }

    private fun observeViewModel() {
        // All observers use viewLifecycleOwner, so they stop with the view and are registered
        // again on the next onCreateView.
        viewModel.eventStream.observe(viewLifecycleOwner) { applyCommand ->
            applyCommandHandler.handleCommand(applyCommand)
        }

        viewModel.getNavigationEvents().observe(viewLifecycleOwner) { command ->
            dispatchCommand(command)
        }

        viewModel.getSnackbarMessages().observe(viewLifecycleOwner) { message ->
            showMessage(message)
        }

        viewModel.getJobItems().observe(viewLifecycleOwner) { jobs ->
            val adapter = binding.applyHistoryList.adapter as LiveDataJobCardListAdapter
            adapter.submitList(jobs)
        }
    }

    private fun createApplyCommandHandler(): ApplyCommandHandler {
        // Launches go through the fragment's startActivityForResult, so their results return to
        // this fragment's onActivityResult.
        return ApplyCommandHandler(
            requireActivity(),
            navigator,
            pushPermissionFlow,
            { intent, requestCode ->
                startActivityForResult(intent, requestCode)
            },
            fileHelper,
            analyticsTracker
        )
    }

    private fun dispatchCommand(command: MeCommand?) {
        when (command) {
            is ShowJobCommand -> launchJobDetails(command)
            is OpenBasicInfoCommand -> openBasicInfo()
            is OpenOnboardingCommand -> openOnboarding()
            null -> Logger.log("Received null command", NullCommandException())
        }
    }

    private fun showMessage(message: UiMessage?) {
        // A null message is skipped; only non-null ones are shown on the root view.
        if (message == null) {
            return
        }
        message.show(binding.root)
    }

    private fun launchJobDetails(command: ShowJobCommand) {
        // Marks the opened job as coming from this screen's apply history, using the command's job
        // key and component.
        val args = JobDetailsArgs.create(
            command.jobKey,
            MeViewModel.screenName,
            false,
            command.component,
            JobListName.ApplyHistory,
        )
        navigator.openJobDetails(requireActivity(), args)
    }

    private fun openOnboarding() {
        navigator.startEditProfileFromFragment(this, BasicInfoData.create())
    }

    private fun openBasicInfo() {
        // Started for a result with REQUEST_BASIC_INFO, so returning from basic info triggers
        // viewModel.refresh(); onboarding above is started through the navigator with no request
        // code.
        startActivityForResult(navigator.createBasicInfoIntent(requireContext(), BasicInfoData.create()), REQUEST_BASIC_INFO)
    }

    override fun onDestroyView() {
        // Drops the adapter before the view goes away; setupRecyclerView creates a new one for the
        // next view.
        binding.applyHistoryList.adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // Runs in lifecycleScope, so it is cancelled with the fragment; refreshJobStatuses below
        // does not wait for it.
        lifecycleScope.launch {
            viewModel.reloadProfileBannerVisibility()
        }
        viewModel.refreshJobStatuses()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Refreshes once per new view, while onResume only reloads banner visibility and job
        // statuses.
        viewModel.refresh()
    }
}

// Request code for the basic info screen
private const val REQUEST_BASIC_INFO = 41
