/*
 * Hosts the basic info form for editing an existing profile and turns the view model's commands
 * into navigation. newInstance stores the profile data in the arguments. The data is read lazily
 * and passed to the view model that Koin creates. Command observation starts in onCreate. Each
 * command either refreshes the host ProfileActivity, finishes the activity or opens the SMS opt-in
 * editor, and the editor's result goes back to the view model through onActivityResult.
 */
package com.zenderex.app.onboarding.presentation.screen.editprofile.basicinfo

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.core.os.bundleOf
import com.alsatro.utils.exceptions.NullCommandException
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.navigation.AppNavigator
import com.zenderex.app.onboarding.presentation.base.basicinfo.BasicInfoData
import com.zenderex.app.onboarding.presentation.base.basicinfo.BasicInfoFragment
import com.zenderex.app.onboarding.presentation.base.profile.ProfileActivity
import extensions.getParcelableListCompat as getParcelableArrayListCompat
import events.AnalyticsEvent2 as ScreenViewEvent
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class EditProfileBasicInfoFragment : BasicInfoFragment() {
    /**
     * The parameter lambda reads requiredProfileData, so the arguments are resolved the first time
     * the view model is accessed.
     */
    override val viewModel: EditProfileBasicInfoViewModel by viewModel { parametersOf(requiredProfileData) }

    private val requiredProfileData: List<BasicInfoData> by lazy(::retrieveRequiredProfileData)

    private val analytics: AnalyticsTracker by inject()

    private val navigator: AppNavigator by inject()

    /**
     * Returns an empty list when the fragment has no arguments or the list under this key is
     * missing.
     */
    private fun retrieveRequiredProfileData(): List<BasicInfoData> =
        arguments?.getParcelableArrayListCompat(EXTRA_MANDATORY_DATA, BasicInfoData::class.java) ?: emptyList()

    private fun handleCommand(command: Command?) {
        when (command) {
            is ReturnToProfileCommand -> returnToProfile()
            is CloseScreenCommand -> requireActivity().finish()
            is OpenPhoneNumberCommand -> openPhoneNumberEditor(command)
            null -> Logger.log("Received null command", NullCommandException())
        }
    }

    private fun returnToProfile() {
        // Posted instead of run inline, so refreshProfile runs after the current observer callback
        // returns. The host activity must be a ProfileActivity, or the cast throws.
        Handler().post { (requireActivity() as ProfileActivity).refreshProfile() }
    }

    private fun openPhoneNumberEditor(command: OpenPhoneNumberCommand) {
        navigator.startSmsOptInFromFragment(this, command.contactInfo, REQUEST_SMS_OPT_IN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SMS_OPT_IN) {
            // When the intent or the extra is missing, the view model receives an empty string.
            viewModel.onPhoneNumberResult(data?.getStringExtra(EXTRA_PHONE_NUMBER).orEmpty())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate with the fragment as owner, so commands are delivered to
        // handleCommand only while the fragment is at least started.
        viewModel.commands.observe(this) { handleCommand(it) }
    }

    override fun onResume() {
        super.onResume()
        analytics.reportEvent(ScreenViewEvent(EditProfileBasicInfoViewModel.screenName))
    }

    companion object {
        private const val EXTRA_MANDATORY_DATA = "extra-mandatory-data"
        private const val EXTRA_PHONE_NUMBER = "phone_number_key"
        private const val REQUEST_SMS_OPT_IN = 1012

        fun newInstance(requiredProfileData: List<BasicInfoData>): EditProfileBasicInfoFragment =
            EditProfileBasicInfoFragment().apply {
                // Wrapped in an ArrayList so that bundleOf stores it as a parcelable array list,
                // which retrieveRequiredProfileData reads back under the same key.
                arguments = bundleOf(EXTRA_MANDATORY_DATA to ArrayList(requiredProfileData))
            }
    }
}
