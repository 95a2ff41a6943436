/*
 * Hosts the SMS opt-in screen: newIntent stores an optional ContactInfo as an intent extra, and
 * createFragment reads it back and passes it to the fragment it creates.
 */
package com.zenderex.app.onboarding.presentation.screen.smsoptins

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.zenderex.app.onboarding.domain.user.ContactInfo
import com.lorsalin.jobr.R.string as StringRes
import M4.BaseActivity

class SmsOptInsActivity : BaseActivity(StringRes.sms_opt_ins_title) {

    companion object {
        private const val CONTACT_INFO_KEY = "contactInfoKey"

        fun newIntent(context: Context, info: ContactInfo?) =
            Intent(context, SmsOptInsActivity::class.java).apply {
                putExtra(CONTACT_INFO_KEY, info)
            }
    }

    override fun createFragment(): Fragment {
        // The safe cast gives null when the extra is absent or of another type, which matches the
        // fragment's nullable parameter.
        return SmsOptInsFragment.newInstance(
            intent.getSerializableExtra(CONTACT_INFO_KEY) as? ContactInfo
        )
    }
}
