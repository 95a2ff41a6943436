/*
 * An abstract screen that shows the items from a subclass-supplied view model in a vertical list
 * and reacts to the commands it emits. In onCreate it observes the view model's errors and events,
 * then calls the view model's onCreate. onCreateView binds the view model, sets up the list and
 * hides the toolbar container. onViewCreated starts applying window insets. handleCommand sends
 * each command to the navigator or to a dialog.
 */
package com.zenderex.app.onboarding.presentation.base.educationlist

import base.BaseFragment
import databinding.FragmentEducationListBinding
import com.lorsalin.jobr.R.dimen as ResDimen
import events.AnalyticsEvent
import keyboard.KeyboardHelper
import logging.Logger
import messages.show as showSnackbar
import com.lorsalin.jobr.R.layout as LayoutIds
import com.lorsalin.jobr.R.string as StringRes
import dialogs.DialogHelper
import ui.SpacingItemDecoration
import views.show as setScreenTitle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.alsatro.utils.exceptions.NullCommandException
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.navigation.AppNavigator
import com.zenderex.app.onboarding.presentation.base.profile.ProfileFlows.insetsFlow as windowInsetsFlow
import com.zenderex.app.onboarding.presentation.base.educationlist.EducationAdapter as CloseProfileCommand
import com.zenderex.app.onboarding.presentation.base.educationlist.AddEducationEvent as DeleteConfirmation
import com.zenderex.app.onboarding.presentation.base.educationlist.EditEducationEvent as ApplyFlowViewModel
import com.zenderex.app.onboarding.presentation.base.educationlist.DeleteEducationEvent as InfoDialogFragment

import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject

abstract class EducationListFragment : BaseFragment<FragmentEducationListBinding>() {

    /**
     * Supplied by the subclass; the adapter reads its items, and the layout binding receives it in
     * onCreateView.
     */
    protected abstract val viewModel: EducationListViewModel

    /**
     * Passed to the navigator with every details request.
     */
    protected abstract val viewScreenName: AppScreenName

    /**
     * Sent to the analytics tracker on each resume.
     */
    protected abstract val screenName: AppScreenName

    private val analyticsTracker: AnalyticsTracker by inject()

    private val navigator by inject<AppNavigator>()

    /**
     * Lazy, so the subclass's viewModel is read only at first use in setupRecyclerView rather than
     * during construction.
     */
    private val adapter: CloseProfileCommand by lazy { CloseProfileCommand(viewModel.items) }

    /**
     * Lazy because requireContext throws until the fragment is attached; its first read happens in
     * setupRecyclerView.
     */
    private val itemSpacing: Int by lazy {
        requireContext().resources.getDimensionPixelSize(ResDimen.list_item_spacing)
    }

    override fun getLayoutResId(): Int = LayoutIds.fragment_education_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both observers use the fragment itself as lifecycle owner, so they are registered once
        // per fragment instance. Null errors are skipped.
        viewModel.errors.observe(this) { error ->
            if (error != null) {
                error.showSnackbar(binding.root)
            }
        }
        viewModel.events.observe(this) { command -> handleCommand(command) }

        // Runs only after both observers are attached.
        viewModel.onCreate()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding.viewModel = viewModel
        setupRecyclerView()
        hideBottomToolbarContainer()
        return binding.root
    }

    override fun onDestroyView() {
        // The adapter is a fragment-level value that outlives the view. Detaching it here lets the
        // destroyed RecyclerView be released while the same adapter is reused by the next view.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard whenever the screen leaves the foreground.
        KeyboardHelper.hideKeyboard(binding.root)
    }

    override fun onResume() {
        super.onResume()
        binding.root.setScreenTitle(StringRes.education_list_title)
        // Runs on every resume, so coming back from a details screen logs the screen again.
        analyticsTracker.track(AnalyticsEvent(screenName))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupInsets()
    }

    /**
     * The command is nullable. A null command is logged as an error rather than ignored silently.
     * The request codes 1010 and 1011 go to the navigator with this fragment.
     */
    private fun handleCommand(command: EducationListCommand?) {
        when (command) {
            is DeleteConfirmation -> {
                navigator.startEducationDetailsForResult(this, 1010, viewScreenName)
            }
            is ApplyFlowViewModel -> {
                navigator.startEducationDetailsForEdit(command.params, this, 1011, viewScreenName)
            }
            is InfoDialogFragment -> {
                showMessage(command)
            }
            null -> {
                Logger.error("Received null command", NullCommandException())
            }
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            // Spacing comes from the dimension resource read lazily above.
            addItemDecoration(SpacingItemDecoration(itemSpacing, 1))
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@EducationListFragment.adapter
        }
    }

    private fun hideBottomToolbarContainer() {
        binding.toolbar.toolbarContainer.visibility = View.GONE
    }

    private fun showMessage(message: InfoDialogFragment) {
        val context = requireContext()
        // The command's id is passed as the dialog message.
        DialogHelper.showDialog(context, titleRes = StringRes.info_dialog_title, message = message.id)
    }

    private fun setupInsets() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Without an insets flow, the coroutine returns and the padding stays unchanged.
            val flow = windowInsetsFlow(this@EducationListFragment) ?: return@launch
            // Collection ends when the view lifecycle scope is cancelled. Each emission replaces
            // only the bottom padding; the other sides keep their current values.
            flow.collect { insets ->
                binding.bottomToolbarContainer.apply {
                    updatePadding(
                        left = paddingLeft,
                        top = paddingTop,
                        right = paddingRight,
                        bottom = insets.bottom,
                    )
                }
            }
        }
    }
}
