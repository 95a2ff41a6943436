/*
 * Shows SMS opt-ins on top of BaseSmsOptInsFragment, supplying a Koin-provided SmsOptInsViewModel
 * as the base's viewModel. The fragment observes that view model's commands, and a
 * FinishWithPhoneCommand ends the hosting activity with RESULT_OK and the phone number as a result
 * extra. A page-view event is tracked each time the fragment resumes.
 */
package com.zenderex.app.onboarding.presentation.screen.smsoptins

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.alsatro.utils.exceptions.NullCommandException
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.onboarding.domain.user.ContactInfo
import com.zenderex.app.onboarding.presentation.base.smsoptins.BaseSmsOptInsFragment
import events.AnalyticsEvent2 as PageViewEvent
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SmsOptInsFragment : BaseSmsOptInsFragment() {

    companion object {
        fun newInstance(contactInfo: ContactInfo?): SmsOptInsFragment {
            return SmsOptInsFragment().apply {
                arguments = BaseSmsOptInsFragment.newInstance(contactInfo)
            }
        }
    }

    private val smsOptInsViewModel: SmsOptInsViewModel by viewModel()
    private val analyticsTracker: AnalyticsTracker by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment itself is the lifecycle owner, so commands are delivered only while it is
        // at least started, and the observer is removed when it is destroyed.
        viewModel.commands.observe(this) { command -> handleCommand(command) }
    }

    override fun onResume() {
        super.onResume()
        analyticsTracker.track(PageViewEvent(SmsOptInsViewModel.screenName()))
    }

    override val viewModel: SmsOptInsViewModel get() = smsOptInsViewModel

    private fun finishWithPhoneNumber(phoneNumber: String) {
        requireActivity().apply {
            // The caller reading this result must use the same "phone_number_key" extra name.
            setResult(Activity.RESULT_OK, Intent().putExtra(
                "phone_number_key",
                phoneNumber
            ))
            finish()
        }
    }

    private fun handleCommand(command: SmsOptInsCommand?) {
        when (command) {
            is FinishWithPhoneCommand -> finishWithPhoneNumber(command.phoneNumber)
            // A null command is logged together with an exception instead of being thrown, so the
            // screen keeps running.
            null -> Logger.e("Received null command", NullCommandException())
        }
    }
}
