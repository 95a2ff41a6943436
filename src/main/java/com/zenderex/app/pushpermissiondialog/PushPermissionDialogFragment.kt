/*
 * Shows a non-cancellable dialog that asks for the notification permission and reports the outcome
 * to PushPermissionDialogViewModel. The view model's commands drive it: a permission request
 * command checks POST_NOTIFICATIONS, and a close command dismisses the dialog. A grant, found at
 * once or returned by the system request, calls onPushPermissionGranted. A denial shows a settings
 * snackbar. Either outcome dismisses the dialog. The configuration must arrive through
 * newInstance's arguments, because onCreate hands it to the view model before the dialog is built.
 */
package com.zenderex.app.pushpermissiondialog

import android.Manifest
import android.app.Dialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.alsatro.utils.exceptions.NullCommandException
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenderex.app.analytics.AnalyticsTracker
import databinding.DialogPushPermissionBinding as PushPermissionDialogBinding
import events.AnalyticsEvent
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.lorsalin.jobr.R.layout as LayoutIds
import com.lorsalin.jobr.R.style as ThemeIds
import snackbar.createSettingsSnackbar
import uimodel.bind

class PushPermissionDialogFragment : DialogFragment() {

    private lateinit var binding: PushPermissionDialogBinding

    private val viewModel by viewModel<PushPermissionDialogViewModel>()

    private val analytics by inject<AnalyticsTracker>()

    /**
     * Registered in a field initializer because the launcher must be registered before the
     * fragment reaches the created state; registering later, for example in a click handler,
     * throws.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            onPermissionResult(isGranted)
        }

    /**
     * Read from the arguments on every access; a fragment created without newInstance throws
     * IllegalStateException in onCreate.
     */
    private val configuration: PushPermissionDialogConfig
        get() = arguments?.getParcelable(CONFIGURATION_KEY)
            ?: error("Configuration cannot be null")

    private fun handleCommand(command: Command?) {
        when (command) {
            RequestPermissionCommand -> checkNotificationPermission()
            CloseProfileCommand -> dismiss()
            // A null command is logged rather than thrown, so the dialog stays open.
            null -> Logger.logError("Received null command", NullCommandException())
        }
    }

    private fun observeViewModel() {
        // LiveData delivers only once the fragment is started, which comes after onCreateDialog,
        // so binding is already initialized when these observers run.
        viewModel.uiState.observe(this) { viewModel -> viewModel?.let { it.bind(binding) } }
        viewModel.commands.observe(this, ::handleCommand)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.observeViewModel()
        this.viewModel.loadConfiguration(configuration)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = checkNotNull(activity) { "Activity cannot be null" }

        val contextThemeWrapper = ContextThemeWrapper(context, ThemeIds.PushPermissionDialogContent)
        val inflater = LayoutInflater.from(context).cloneInContext(contextThemeWrapper)
        // Inflated with no parent; the builder's setView attaches the root to the dialog.
        binding = DataBindingUtil.inflate(inflater, LayoutIds.dialog_push_permission, null, false)

        binding.viewModel = viewModel
        // Lets LiveData expressions in the layout update with this fragment's lifecycle.
        binding.setLifecycleOwner(this)

        // The dialog is built on the content's Material theme as well: the Material alert dialog
        // needs one, and the screen's own theme need not be.
        val builder = MaterialAlertDialogBuilder(contextThemeWrapper, ThemeIds.PushPermissionAlertDialog)
        builder.setView(binding.root)

        val dialog = builder.create()

        // With these three settings, a back press, an outside touch or a cancel call cannot close
        // the dialog; only dismiss calls from the commands and permission results can.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnKeyListener { dialogInterface, keyCode, event ->
            isBackKeyEvent(dialogInterface, keyCode, event)
        }

        return dialog
    }

    // Consumes the back key so the dialog can only be closed through its buttons.
    private fun isBackKeyEvent(dialogInterface: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        return keyCode == KeyEvent.KEYCODE_BACK
    }

    /**
     * Handles the result of the runtime notification permission request.
     */
    private fun onPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            viewModel.onPushPermissionGranted()
        } else {
            showSettingsSnackbar()
        }
        // Runs after both branches, so the dialog never stays open after a result arrives.
        dismiss()
    }

    private fun checkNotificationPermission() {
        val permission = Manifest.permission.POST_NOTIFICATIONS
        val isGranted = ContextCompat.checkSelfPermission(
            requireActivity(),
            permission,
        ) == PackageManager.PERMISSION_GRANTED

        // Below API 33 there is no runtime notification prompt, so the checked state decides the
        // outcome at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            handlePermissionGranted(isGranted)
        } else {
            requestPermissionIfNeeded(isGranted)
        }
    }

    /**
     * Only for old versions of android (api < 33)
     */
    private fun handlePermissionGranted(permissionGranted: Boolean) {
        if (permissionGranted) {
            viewModel.onPushPermissionGranted()
        } else {
            showSettingsSnackbar()
        }
        dismiss()
    }

    private fun requestPermissionIfNeeded(permissionGranted: Boolean) {
        if (permissionGranted) {
            // Already granted: handled like a granted request result, then the dialog closes.
            viewModel.onPushPermissionGranted()
            dismiss()
        } else {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    private fun showSettingsSnackbar() {
        // Anchored to the activity's content view so the snackbar stays on screen after the dialog
        // is dismissed.
        val view = requireActivity().findViewById<View>(android.R.id.content)
        createSettingsSnackbar(requireActivity(), view).show()
    }

    override fun onResume() {
        super.onResume()
        // Fires on every resume, not once per showing.
        analytics.track(AnalyticsEvent(PushPermissionDialogViewModel.screenName))
    }

    companion object {
        private const val CONFIGURATION_KEY = "push_permission_dialog_configuration_key"

        /**
         * A new instance for a PushPermissionDialogFragment with specific parameters.
         *
         * @param configuration The [PushPermissionDialogConfig] configuration that is passed to the Dialog
         * through its arguments.
         */
        fun newInstance(configuration: PushPermissionDialogConfig): PushPermissionDialogFragment {
            // The configuration goes in the arguments bundle, which the system restores when it
            // recreates the fragment; the configuration getter reads it from there.
            return PushPermissionDialogFragment().apply {
                arguments = Bundle().also { it.putParcelable(CONFIGURATION_KEY, configuration) }
            }
        }
    }
}
