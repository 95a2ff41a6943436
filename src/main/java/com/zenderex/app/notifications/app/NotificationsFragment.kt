package com.zenderex.app.notifications.app

import com.lorsalin.jobr.R.dimen as DimenIds
import com.lorsalin.jobr.R.layout as LayoutIds
import com.lorsalin.jobr.R.style as ThemeIds
import events.AnalyticsEvent2
import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alsatro.utils.exceptions.NullCommandException
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.navigation.AppNavigator2
import com.zenderex.app.pushpermissiondialog.flow.PushPermissionDialogFlow
import databinding.FragmentNotificationsBinding as NotificationsBinding
import dialoghelpers.ApplyDialogHelper
import ui.SpacingItemDecoration
import logging.Logger
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import navigation.PushPermissionDialogCommand

@StabilityInferred(parameters = 0)
internal class NotificationsFragment : Fragment() {

    /**
     * Holds the binding only between onCreateView and onDestroyView; it is null outside that
     * window.
     */
    private var _binding: NotificationsBinding? = null

    private val viewModel: NotificationsViewModel by viewModel()

    private val navigator: AppNavigator2 by inject()
    private val pushPermissionDialogFlow: PushPermissionDialogFlow by inject()
    /**
     * One adapter instance lives as long as the fragment, across view recreations, which is why
     * onDestroyView detaches it from the RecyclerView instead of discarding it.
     */
    private val adapter: NotificationsAdapter = NotificationsAdapter()
    private val analytics: AnalyticsTracker by inject()

    /**
     * Throws if read while _binding is null, so it may only be used while the fragment's view
     * exists.
     */
    private val binding: NotificationsBinding
        get() = _binding!!

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so coming back from the settings or preferences screens tracks the
        // screen again and tells the view model it is in the foreground again.
        analytics.track(AnalyticsEvent2(NotificationsViewModel.screenName))
        viewModel.onForegroundEvent()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflater is cloned with ThemeIds.appTheme applied over the activity context, so the
        // layout's theme attributes resolve against that theme; attachToRoot is false because the
        // fragment manager attaches the returned root itself.
        _binding = DataBindingUtil.inflate(
            inflater.cloneInContext(
                ContextThemeWrapper(
                    requireActivity(),
                    ThemeIds.appTheme
                )
            ),
            LayoutIds.fragment_notifications,
            container,
            false
        )

        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@NotificationsFragment.adapter
            // The dimension comes back as a float in pixels and toInt truncates it, so 12.75
            // becomes 12.
            addItemDecoration(
                SpacingItemDecoration(resources.getDimension(DimenIds.itemSpacing).toInt())
            )
        }

        // Gives the layout's binding expressions access to the view model.
        binding.setViewModel(viewModel)

        return binding.root
    }

    override fun onDestroyView() {
        // Clearing the adapter before dropping the binding lets the long-lived adapter stop being
        // attached to the destroyed RecyclerView.
        binding.recyclerView.adapter = null
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All observers are tied to viewLifecycleOwner here, so they end with the view and are
        // registered again each time the view is recreated.
        observeViewModel()
    }

    /**
     * Each command type maps to one navigator or push permission call.
     */
    private fun handleCommand(command: NotificationsCommand?) = when (command) {
        is ShowSettingsCommand -> navigator.openSettings(requireContext())
        is ShowPageCommand -> navigator.openRecommendedJobsNotification(requireActivity(), command.page, false)
        is ShowPreferencesCommand -> navigator.openCommunicationPreferences(requireContext())
        is PushPermissionRequestCommand -> pushPermissionDialogFlow.start(command.placement)
        // A null event is logged as an exception rather than ignored silently, keeping the when
        // exhaustive over the nullable type.
        null -> Logger.logException("Received null command", NullCommandException())
    }

    private fun showPushPermissionDialog(command: PushPermissionDialogCommand) {
        ApplyDialogHelper.show(requireActivity().supportFragmentManager, command.config)
    }

    // Collects dialog commands from the push permission flow while the fragment is at least started.
    private fun initPushPermissionDialogFlowObserver() {
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collection stops whenever the view drops below STARTED and restarts when it
                // returns, so dialogs are only shown while the fragment is visible.
                pushPermissionDialogFlow.navigationFlow.collect { command ->
                    when (command) {
                        is PushPermissionDialogCommand -> showPushPermissionDialog(command)
                    }
                }
            }
        }
    }

    private fun observeViewModel() {
        // Every emitted list is handed straight to the adapter, replacing what it shows.
        viewModel.notificationItems.addValueListener(viewLifecycleOwner) { items -> adapter.submitList(items) }
        viewModel.events.observe(viewLifecycleOwner) { event ->
            handleCommand(event)
        }
        // Must be called from onViewCreated or later, since viewLifecycleOwner is unavailable
        // before the view exists.
        initPushPermissionDialogFlowObserver()
    }
}
