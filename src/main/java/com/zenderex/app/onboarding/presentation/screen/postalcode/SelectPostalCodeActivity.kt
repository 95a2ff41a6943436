/*
 * Lets the user pick a postal code for the country code passed in the launch intent, and returns
 * the choice to the caller. Callers build the intent with createIntent and read the result under
 * POSTAL_CODE. The country code is read lazily and handed to the Koin view model as a parameter. A
 * picked suggestion comes back as JobLoadSuccess and typed input as JobLoadRetry. Navigating up
 * finishes with no result set.
 */
package com.zenderex.app.onboarding.presentation.screen.postalcode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.onboarding.presentation.screen.postalcode.screen.SelectPostalCodeScreen
import events.AnalyticsEvent
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.lorsalin.jobr.R.string as StringRes
import com.alsatro.utils.base.BaseActivity
import theme.AppTheme as ComposeUi

class SelectPostalCodeActivity : BaseActivity() {

    override fun getTitleResId(): Int? = StringRes.select_postal_code

    /**
     * Reading viewModel here reads countryCode, so a missing extra throws at that point.
     */
    private val viewModel: SelectPostalCodeViewModel by viewModel {
        parametersOf(
            countryCode
        )
    }

    private val analytics: AnalyticsTracker by inject()

    /**
     * This is lazy so the intent is only read after the activity has its intent.
     */
    private val countryCode: String by lazy {
        retrieveCountryCode()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        setContent {
            ComposeUi {
                SelectPostalCodeScreen(
                    viewModel = viewModel,
                    onNavigateUp = { finish() },
                    onSelectUserInput = {
                        setResultAndFinish(PostalCode.JobLoadRetry(it))
                    },
                    onSelectPostalCode = {
                        setResultAndFinish(PostalCode.JobLoadSuccess(it))
                    }
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, so coming back to this screen tracks it again.
        analytics.track(AnalyticsEvent(SelectPostalCodeViewModel.getScreenName()))
    }

    /**
     * Both choices go through here, so the caller always gets RESULT_OK with the PostalCode under
     * POSTAL_CODE before the activity closes.
     */
    private fun setResultAndFinish(postalCode: PostalCode) {
        val result = Intent()
        result.putExtra(POSTAL_CODE, postalCode)

        setResult(Activity.RESULT_OK, result)
        finish()
    }

    private fun retrieveCountryCode(): String {
        // requireNotNull throws IllegalArgumentException if the activity was started without the
        // country code extra, for example not through createIntent.
        return requireNotNull(intent?.extras?.getString(COUNTRY_CODE))
    }

    companion object {

        /**
         * A key for a selected postal code to pass to the calling activity.
         */
        const val POSTAL_CODE = "selected_postal_code"

        /**
         * This key is private, so createIntent is the only way this code sets the extra.
         */
        private const val COUNTRY_CODE = "country_code"

        /**
         * @param context Context to use in intent creation process.
         * @param countryCode Country code.
         *
         * @return Intent to start postal code selection screen for the specified [countryCode].
         */
        fun createIntent(context: Context, countryCode: String): Intent =
            Intent(context, SelectPostalCodeActivity::class.java).apply {
                putExtra(COUNTRY_CODE, countryCode)
            }
    }
}
