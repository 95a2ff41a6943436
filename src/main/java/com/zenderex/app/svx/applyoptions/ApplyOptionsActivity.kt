/*
 * Runs a screen of apply options whose view model sends commands over an observed stream, and
 * handleCommand turns each command into an action. An action either closes the screen, starts the
 * onboarding flow or opens a basic info, education or experience screen for a result. Whatever
 * those screens return closes this activity with RESULT_OK and an uploadedResume extra. Callers
 * must build the launch intent with createIntent, which stores the navigation mode and the
 * required profile data that onCreate and the open helpers read back.
 */
package com.zenderex.app.svx.applyoptions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.alsatro.utils.base.BaseActivity
import bundle.BundleUtils
import com.alsatro.utils.exceptions.NullCommandException
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.navigation.AppNavigator2
import com.zenderex.app.onboarding.presentation.base.basicinfo.BasicInfoData
import databinding.ActivityApplyOptionsBinding
import events.AnalyticsEvent2
import com.lorsalin.jobr.R.layout as LayoutIds
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ApplyOptionsActivity : BaseActivity() {

    private val navigator: AppNavigator2 by inject()
    private val viewModel: ApplyOptionsViewModel by viewModel()
    private val analytics: AnalyticsTracker by inject()

    private lateinit var binding: ActivityApplyOptionsBinding

    override fun getTitleResId(): Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout draws under the system bars, so setupWindowInsets later pads the root view by
        // the status bar height.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_apply_options)
        binding.viewModel = viewModel
        viewModel.commands.observe(
            this@ApplyOptionsActivity,
            Observer { command -> handleCommand(command) }
        )
        // Requires the mode extra that createIntent writes, because the cast to a non-null type
        // throws if the extra is missing.
        viewModel.setNavigationMode(getCompleteProfileNavigationMode())
        setupWindowInsets()
    }

    private fun setupWindowInsets() {
        val rootView = binding.container
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, insets ->
            applyWindowInsets(view, insets)
        }
    }

    private fun applyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Only the status bar top inset is applied; the existing left, right and bottom padding is
        // kept.
        val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
        view.setPadding(
            view.paddingLeft,
            systemBarsInsets.top,
            view.paddingRight,
            view.paddingBottom
        )
        // The insets are returned unconsumed, so child views still receive them.
        return insets
    }

    /**
     * Used as the onboarding flow's cancel callback; it sets RESULT_CANCELED but does not call
     * finish, so this screen stays open.
     */
    private fun closeWithCancelResult() {
        setResult(Activity.RESULT_CANCELED)
    }

    private fun closeWithSuccessResult(uploadedResume: Boolean?) {
        val intent = Intent()
        intent.putExtra("uploadedResume", uploadedResume)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onResume() {
        super.onResume()
        analytics.track(AnalyticsEvent2(ApplyOptionsViewModel.trackingScreen()))
    }

    override fun onBackPressed() {
        cancelAndFinish()
    }

    private fun cancelAndFinish() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun handleCommand(command: ApplyOptionsCommand?) {
        when (command) {
            ApplyOptionsCommand.UploadRequested ->
                navigator.startOnboardingFlow(
                    this,
                    { closeWithCancelResult() },
                    { closeWithSuccessResult(it) }
                )

            // Leaves the same way as back: RESULT_CANCELED, then finish.
            ApplyOptionsCommand.EmailRequested -> cancelAndFinish()
            ApplyOptionsCommand.BasicInfoRequested -> startActivityForResult(openBasicInfo(), OpenBasicInfoRequestCode)
            ApplyOptionsCommand.EducationRequested -> startActivityForResult(openEducation(), OpenEducationRequestCode)
            ApplyOptionsCommand.ExperienceRequested -> startActivityForResult(openExperience(), OpenExperienceRequestCode)

            // A null command is logged as an error instead of crashing the screen.
            null -> Logger.reportError("Received null command", NullCommandException())
        }
    }

    private fun openBasicInfo(): Intent =
        navigator.createBasicInfoIntent(this@ApplyOptionsActivity, getRequiredProfileData())

    private fun openEducation(): Intent =
        navigator.createEducationIntent(this@ApplyOptionsActivity, getRequiredProfileData())

    private fun openExperience(): Intent =
        navigator.createExperienceIntent(this@ApplyOptionsActivity, getRequiredProfileData())

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This is null only when data or its extras are null; if extras exist without the key,
        // getBoolean gives false.
        val uploadedResume = data?.extras?.getBoolean(ResultExtraHasUploadedResume)
        when (requestCode) {
            // resultCode is not checked, so for example a child returning RESULT_CANCELED to code
            // 35 still closes this screen with RESULT_OK; other request codes are ignored.
            OpenBasicInfoRequestCode, OpenEducationRequestCode, OpenExperienceRequestCode ->
                closeWithSuccessResult(uploadedResume)
        }
    }

    companion object {
        private const val ResultExtraHasUploadedResume = "extra_has_uploaded_resume"
        /**
         * These three distinct codes only match child results in onActivityResult.
         */
        private const val OpenEducationRequestCode = 35
        private const val OpenExperienceRequestCode = 33
        private const val OpenBasicInfoRequestCode = 34

        fun createIntent(
            context: Context,
            requiredProfileData: List<BasicInfoData>,
            completeProfileNavigationMode: CompleteProfileNavigationMode
        ): Intent {
            val intent = Intent(context, ApplyOptionsActivity::class.java)
            intent.putExtra(IntentExtras.CompleteProfileNavigationMode, completeProfileNavigationMode)
            // The list is copied into an ArrayList because putParcelableArrayListExtra only
            // accepts ArrayList.
            intent.putParcelableArrayListExtra(IntentExtras.RequiredBasicInfoData, ArrayList(requiredProfileData))
            return intent
        }
    }

    private fun getCompleteProfileNavigationMode(): CompleteProfileNavigationMode =
        intent.getSerializableExtra(IntentExtras.CompleteProfileNavigationMode) as CompleteProfileNavigationMode

    /**
     * Returns an empty list when the intent has no extras or the list is absent, so the open
     * helpers always get a list.
     */
    private fun getRequiredProfileData(): List<BasicInfoData> {
        val bundle = intent.extras
        return if (bundle != null) {
            BundleUtils.getParcelableList(bundle, IntentExtras.RequiredBasicInfoData, BasicInfoData::class.java)
        } else {
            null
        } ?: emptyList()
    }

    /**
     * createIntent writes these keys and the getters read them, so both sides must change
     * together.
     */
    private object IntentExtras {
        const val CompleteProfileNavigationMode = "completeProfileNavigationMode"
        const val RequiredBasicInfoData = "extra-required-basic-info-data"
    }
}
