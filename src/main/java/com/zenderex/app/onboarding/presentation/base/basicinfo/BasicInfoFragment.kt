/*
 * Runs an abstract onboarding form screen that binds a view model to a layout, feeds a city
 * autocomplete from that view model, and reacts to the navigation and error events it emits.
 * onCreate subscribes to those events before any view exists. onCreateView then wires the binding,
 * the autocomplete, focus tracking across layout transitions and the accessibility delegates, and
 * onViewCreated starts collecting window insets. Commands move focus, start a location permission
 * request through Dexter, or launch resolution of an API exception whose outcome comes back
 * through onActivityResult. Accessibility nodes of the fields get the view model's current error
 * text appended so that screen readers speak it.
 */
package com.zenderex.app.onboarding.presentation.base.basicinfo

import android.animation.LayoutTransition
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.graphics.Insets
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import com.alsatro.design.molecules.BlueXAutocomplete
import com.alsatro.utils.exceptions.NullCommandException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.material.textfield.TextInputLayout
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import base.BaseFragment
import databinding.FragmentBasicInfoBinding as OnboardingBasicInfoBinding
import com.lorsalin.jobr.R.layout as LayoutIds
import com.lorsalin.jobr.R.string as StringIds
import dialogs.PermissionDialogText
import permissions.Permissions
import permissions.Permissions.PermissionState
import logging.Logger
import com.alsatro.design.molecules.BlueXAutocomplete.Suggestion
import Z.LocationSuggestion
import autocomplete.toAutocompleteResult
import messages.ErrorMapper
import messages.show as showOn
import keyboard.KeyboardHelper
import com.zenderex.app.onboarding.presentation.base.profile.ProfileFlows

/**
 * Subclasses supply viewModel; apart from pendingFocusView, all form state the fragment reads
 * comes from that view model.
 */
@StabilityInferred(parameters = 0)
abstract class BasicInfoFragment : BaseFragment<OnboardingBasicInfoBinding>() {

    /**
     * Read in onCreate before any view exists, so a subclass must be able to return it by the time
     * onCreate runs.
     */
    abstract val viewModel: BasicInfoViewModel
    /**
     * Set only while null, so overlapping transitions keep the first focused view; cleared once
     * focus is restored.
     */
    private var pendingFocusView: View? = null

    override fun getLayoutResId(): Int = LayoutIds.fragment_basic_info
    /**
     * Swaps the default delegates of the three text field layouts for ones that add error text;
     * the city autocomplete gets the same effect through its node info action.
     */
    private fun setupAccessibilityDelegates() {
        binding.primaryFieldLayout.setTextInputAccessibilityDelegate(PrimaryFieldAccessibilityDelegate(binding.primaryFieldLayout, this))
        binding.secondaryFieldLayout.setTextInputAccessibilityDelegate(SecondaryFieldAccessibilityDelegate(binding.secondaryFieldLayout, this))
        binding.tertiaryFieldLayout.setTextInputAccessibilityDelegate(TertiaryFieldAccessibilityDelegate(binding.tertiaryFieldLayout, this))

        binding.cityAutocomplete.setInitializeAccessibilityNodeInfoAction { info ->
            info.appendCurrentValue()
        }
    }
    /**
     * Appends the location error after a comma, so node text "City" with error "Required" becomes
     * "City, Required"; without an error the text is unchanged.
     */
    private fun AccessibilityNodeInfoCompat.appendCurrentValue() {
        if (viewModel.locationError.get() != null) {
            text = "$text, ${viewModel.locationError.get()}"
        }
    }

    /**
     * Starts from the node info built by the layout's own delegate, then appends the first name
     * error. The error is read when the node is built, so the spoken text follows the current
     * error rather than the one present at setup.
     */
    class PrimaryFieldAccessibilityDelegate(textInputLayout: TextInputLayout, private val fragment: BasicInfoFragment) : TextInputLayout.AccessibilityDelegate(textInputLayout) {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            if (fragment.viewModel.firstNameError.get() != null) {
                info.text = "${info.text}, ${fragment.viewModel.firstNameError.get()}"
            }
        }
    }

    /**
     * Same pattern as the primary delegate, using the last name error.
     */
    class SecondaryFieldAccessibilityDelegate(textInputLayout: TextInputLayout, private val fragment: BasicInfoFragment) : TextInputLayout.AccessibilityDelegate(textInputLayout) {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            if (fragment.viewModel.lastNameError.get() != null) {
                info.text = "${info.text}, ${fragment.viewModel.lastNameError.get()}"
            }
        }
    }

    /**
     * Same pattern again, using the city name error.
     */
    class TertiaryFieldAccessibilityDelegate(textInputLayout: TextInputLayout, private val fragment: BasicInfoFragment) : TextInputLayout.AccessibilityDelegate(textInputLayout) {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            if (fragment.viewModel.cityNameError.get() != null) {
                info.text = "${info.text}, ${fragment.viewModel.cityNameError.get()}"
            }
        }
    }

    // Keeps focus on the view that held it before a layout transition started
    private fun registerLayoutTransitionListener() {
        binding.formContainer.layoutTransition.addTransitionListener(object : LayoutTransition.TransitionListener {
            override fun endTransition(transition: LayoutTransition?, container: ViewGroup?, view: View?, transitionType: Int) {
                // Restoring focus after views have shifted keeps keyboard and screen reader users
                // on the same field; clearing the field lets the next transition record a fresh
                // view.
                pendingFocusView?.requestFocus()
                pendingFocusView = null
            }
            override fun startTransition(transition: LayoutTransition?, container: ViewGroup?, view: View?, transitionType: Int) {
                // A later start, after focus may already have moved, must not replace the view
                // recorded first.
                if (pendingFocusView == null) {
                    pendingFocusView = requireActivity().currentFocus
                }
            }
        })
    }

    private fun setupInsets() {
        // Tied to the view lifecycle, so collection stops when the view is destroyed; a null flow
        // ends the coroutine and no padding is applied.
        viewLifecycleOwner.lifecycleScope.launch {
            val flow = ProfileFlows.insetsFlow(this@BasicInfoFragment) ?: return@launch
            flow.collect(InsetsCollector(this@BasicInfoFragment))
        }
    }

    /**
     * Uses only the bottom inset of each emission, as bottom padding on looksGoodContainer; the
     * other sides are ignored.
     */
    class InsetsCollector(private val fragment: BasicInfoFragment) : FlowCollector<Insets> {
        override suspend fun emit(value: Insets) {
            with(fragment.binding.looksGoodContainer) {
                updatePadding(bottom = value.bottom)
            }
        }
    }

    private fun handleCommandEvent(command: Command?) {
        handleCommand(command)
    }

    /**
     * Five branches only move focus to a field; the others request a permission, resolve an
     * exception, show a dialog or make an announcement. A null command is logged instead of
     * thrown.
     */
    private fun handleCommand(command: Command?) {
        when (command) {
            is DeleteConfirmation -> {
                binding.firstNameField.requestFocus()
            }

            is ApplyFlowViewModel -> binding.lastNameField.requestFocus()

            is DialogState -> {
                binding.phoneField.requestFocus()
            }

            is InfoDialogFragment -> binding.cityAutocomplete.requestFocus()
            is KnockoutQuestionsState -> binding.cityField.requestFocus()
            is ApplyEvent -> requestLocationPermission(command)
            is ShowDialogCommand -> resolveResolvableException(command)

            is LocationSettingsCommand -> {
                // Created with the current context and shown at once; the fragment keeps no
                // reference to it.
                val dialog = EditExperienceEvent(requireContext())
                dialog.show()
            }

            is CloseProfileCommand -> {

            binding.cityAutocomplete.announceForAccessibility(getString(StringIds.autocompleteAnnouncement))
            }
            null -> {

            Logger.logError("Received null command", NullCommandException())
            }
        }
    }

    /**
     * Null errors are ignored; any other error is shown anchored to the root view.
     */
    private fun handleSnackbarEvent(error: ErrorMapper?) {
        error?.let {
            it.showOn(binding.root)
        }
    }

    /**
     * Called by the autocomplete for each query: the view model turns the text into suggestions,
     * which are then mapped to the widget's result type using the context.
     */
    private fun createSuggestionAdapter(query: CharSequence?): BlueXAutocomplete.AutocompleteResult {
        val suggestions = viewModel.onLocationInput(query)
        return suggestions.toAutocompleteResult(requireContext())
    }

    /**
     * The cast throws ClassCastException for any Suggestion that is not a LocationSuggestion.
     */
    private fun onSuggestionSelected(index: Int, suggestion: Suggestion) {
        viewModel.onLocationSuggestionSelected(suggestion as LocationSuggestion)
    }
    /**
     * Decides on coarse location alone: if it is missing from the map or not granted, denied runs.
     * For example, fine granted and coarse denied still calls denied.
     */
    private fun dispatchPermissionResult(map: Map<String, PermissionState>, granted: () -> Unit, denied: () -> Unit) {
        val state = map["android.permission.ACCESS_COARSE_LOCATION"]
        if (state != null && state.granted) {
            granted()
        } else {
            denied()
        }
    }

    /**
     * onSameThread makes Dexter call the listener on the thread that ran check.
     */
    private fun requestLocationPermission(command: ApplyEvent) {
        val permissions = Permissions.locationPermissions()
        val activity = requireActivity()
        val stringRes = StringIds.locationPermissionRationale
        Dexter.withActivity(activity).withPermissions(permissions).withListener(PermissionRequestListener(activity, stringRes, this, command)).onSameThread().check()
    }

    class PermissionRequestListener(private val activity: Activity, private val message: Int, private val fragment: BasicInfoFragment, private val command: ApplyEvent) : MultiplePermissionsListener {

        /**
         * Flattens the report into a map and lets the fragment pick which of the command's
         * callbacks to run.
         */
        override fun onPermissionsChecked(report: MultiplePermissionsReport) {
            val results = buildPermissionResultMap(report)
            fragment.dispatchPermissionResult(results, command.onGranted, command.onDenied)
        }

        override fun onPermissionRationaleShouldBeShown(
            list: List<PermissionRequest>?,
            token: PermissionToken?
        ) {
            // Not cancelable, so the user must press a button. Each button either continues or
            // cancels Dexter's pending request through the token.
            AlertDialog.Builder(activity).setMessage(message).setCancelable(false).setPositiveButton(PermissionDialogText.positive, PermissionContinueClickListener(token)).setNegativeButton(PermissionDialogText.negative, PermissionCancelClickListener(token)).show()
        }

        /**
         * Granted entries carry null for permanent denial, while denied ones carry the report's
         * flag. toMap keeps the last pair for a repeated name, so a denial of the same name
         * overrides a grant.
         */
        private fun buildPermissionResultMap(report: MultiplePermissionsReport): Map<String, PermissionState> {
            val accepted = report.grantedPermissionResponses.map { it.permissionName to PermissionState(true, null) }
            val rejected = report.deniedPermissionResponses.map { it.permissionName to PermissionState(false, it.isPermanentlyDenied) }
            return (accepted + rejected).toMap()
        }

        class PermissionContinueClickListener(private val token: PermissionToken?) : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                token?.continuePermissionRequest()
            }
        }

        class PermissionCancelClickListener(private val token: PermissionToken?) : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                token?.cancelPermissionRequest()
            }
        }
    }

    /**
     * Anything that is not a ResolvableApiException goes to the command's fallback; otherwise the
     * resolution intent is launched.
     */
    private fun resolveResolvableException(command: ShowDialogCommand) {
        val resolvableException = command.exception as? ResolvableApiException
        if (resolvableException == null) {
            command.fallback()
            return
        }
        try {
            // Started from the fragment, so the result arrives in its onActivityResult with request
            // code 1001
            startIntentSenderForResult(resolvableException.resolution.intentSender, 1001, null, 0, 0, 0, null)
        } catch (_: IntentSender.SendIntentException) {
        }
    }

    private fun hideLoadingIndicator() {
        binding.loadingIndicator.indicatorView.visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK for this request code triggers use of the current location;
        // cancellations and other codes are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            viewModel.onUseCurrentLocation()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupInsets()
    }

    /**
     * Observers use the fragment as lifecycle owner, so they are registered once per fragment
     * instance and survive view recreation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.onCreated()
        viewModel.navigationEvents.observe(this) { handleCommandEvent(it) }
        viewModel.errorEvents.observe(this) { handleSnackbarEvent(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is used right after this call, so it must be ready once the base
        // implementation returns; the base's returned view is discarded in favour of binding.root.
        super.onCreateView(inflater, container, savedInstanceState)
        binding.viewModel = viewModel
        binding.cityAutocomplete.configureAutocomplete(
            autocompletionFunction = { query -> createSuggestionAdapter(query) },
            onItemSelected = { position, suggestion -> onSuggestionSelected(position, suggestion) }
        )
        hideLoadingIndicator()
        // Runs on every view creation, so each new binding gets its own listener and delegates.
        registerLayoutTransitionListener()
        setupAccessibilityDelegates()
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard so it does not stay open after the screen leaves the foreground.
        KeyboardHelper.hideKeyboard(binding.root)
    }

    override fun onResume() {
        super.onResume()
        // 8 is AccessibilityEvent.TYPE_VIEW_FOCUSED
        binding.accessibilityAnchor.sendAccessibilityEvent(8)
    }
}
