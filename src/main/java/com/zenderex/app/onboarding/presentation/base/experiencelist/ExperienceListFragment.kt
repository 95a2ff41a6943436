/*
 * Abstract base screen that lists experiences from a view model supplied by a subclass and turns
 * the view model's commands into dialogs or navigation. onCreate attaches observers and then
 * starts the view model. onCreateView builds the list, and onViewCreated starts padding the bottom
 * toolbar to match system insets. Each resume announces the screen to screen readers and sends an
 * analytics event.
 */
package com.zenderex.app.onboarding.presentation.base.experiencelist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alsatro.utils.exceptions.NullCommandException
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.navigation.AppNavigator
import com.zenderex.app.onboarding.presentation.base.profile.ProfileFlows
import databinding.FragmentExperienceListBinding2 as FragmentExperienceListBinding
import events.AnalyticsEvent
import keyboard.KeyboardHelper
import kotlinx.coroutines.launch
import logging.Logger
import messages.StateBinder
import org.koin.android.ext.android.inject
import com.lorsalin.jobr.R.layout as LayoutIds
import com.lorsalin.jobr.R.string as StringRes
import com.lorsalin.jobr.R.dimen as ResDimen
import base.BaseFragment
import dialogs.DialogHelper
import ui.SpacingItemDecoration as ItemSpacingDecoration
import utils.ScreenReaderHelper

/**
 * Subclasses supply the view model, the screen name passed to the navigator and the name sent to
 * analytics.
 */
abstract class ExperienceListFragment : BaseFragment<FragmentExperienceListBinding>() {
    override fun getLayoutResId(): Int = LayoutIds.fragment_experience_list

    protected abstract val viewModel: ExperienceListViewModel
    protected abstract val screenName: AppScreenName
    protected abstract val analyticsScreenName: AppScreenName

    private val navigator: AppNavigator by inject()
    /**
     * Lazy because requireContext() only works once the fragment is attached; setupRecyclerView
     * reads it first.
     */
    private val itemSpacing by lazy {
        requireContext().resources.getDimensionPixelSize(ResDimen.ITEM_DECORATION_SPACING)
    }
    private val analytics: AnalyticsTracker by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers are attached before viewModel.onCreate() runs, so the view model starts only
        // after its outputs have listeners.
        observeViewModel()
        viewModel.onCreate()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The binding is used only after the base onCreateView call.
        binding.viewModel = viewModel
        setupRecyclerView()
        return binding.root
    }

    override fun onDestroyView() {
        // The adapter is dropped with the view, and the next onCreateView builds a new one.
        binding.experienceList.adapter = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        KeyboardHelper.hideKeyboard(binding.root)
    }

    override fun onResume() {
        // These run on every resume, so returning from the details screen announces and tracks the
        // screen again.
        super.onResume()
        ScreenReaderHelper.announce(binding.root, StringRes.navigated_to_experience)
        analytics.track(AnalyticsEvent(analyticsScreenName))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupInsets()
    }

    private fun setupRecyclerView() {
        val recycler = binding.experienceList
        recycler.addItemDecoration(ItemSpacingDecoration(itemSpacing, 1))
        recycler.layoutManager = LinearLayoutManager(requireContext())
        recycler.adapter = ExperienceAdapter(viewModel.experiences)
    }

    private fun observeViewModel() {
        // Only non-null values are shown through StateBinder on the root view, and null values are
        // ignored.
        viewModel.navigationEventFlow.observe(this) {
            it?.let { error ->
                StateBinder.show(error, binding.root)
            }
        }

        viewModel.dialogEventFlow.observe(this) {
            handleCommand(it)
        }
    }

    private fun handleCommand(command: ExperienceCommand?) {
        // A null command logs at info level with a fresh exception for its stack trace and changes
        // nothing on screen.
        when (command) {
            is ShowMessageCommand -> showToast(command)
            is NavigateToCommand ->
                navigator.startExperienceDetailsForEdit(command.destination, this, screenName)

            is NavigateNextCommand -> navigator.startExperienceDetailsFromFragment(this, screenName)
            null -> {
                val exception = NullCommandException()
                Logger.i(
                    "Received null command",
                    exception
                )
            }
        }
    }

    private fun setupInsets() {
        viewLifecycleOwner.lifecycleScope.launch {
            // If no insets flow is available, the coroutine ends and the toolbar keeps its
            // laid-out padding.
            val insets = ProfileFlows.insetsFlow(this@ExperienceListFragment) ?: return@launch
            // Collection runs in the view lifecycle scope, so it stops when the view is destroyed.
            // Each emission replaces only the bottom padding: an inset bottom of 48 px gives a
            // bottom padding of 48 px.
            insets.collect {
                // Keep the bottom toolbar above the system bars
                val container = binding.bottomToolbarContainer
                container.setPadding(
                    container.paddingLeft,
                    container.paddingTop,
                    container.paddingRight,
                    it.bottom
                )
            }
        }
    }

    private fun showToast(command: ShowMessageCommand) {
        // Despite the method's name, this shows a titled dialog, and the command's onOk runs when
        // its button is clicked.
        DialogHelper.showDialog(
            requireContext(),
            titleRes = StringRes.dialog_title,
            message = command.message,
            onButtonClick = command.onOk
        )
    }
}
