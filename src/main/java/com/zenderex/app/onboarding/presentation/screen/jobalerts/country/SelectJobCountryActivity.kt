/*
 * Hosts the country picker as a Compose screen and returns the chosen country to its caller as an
 * activity result. onCreate connects the screen to the Koin-supplied view model. Back finishes the
 * activity, and a selection goes through finishWithCountry. Each resume records a screen-view
 * analytics event under the view model's screen name. Callers start the activity with createIntent
 * and read the "selected_country" extra.
 */
package com.zenderex.app.onboarding.presentation.screen.jobalerts.country

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.onboarding.presentation.screen.jobalerts.country.screen.SelectJobCountryScreen
import events.AnalyticsEvent
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.lorsalin.jobr.R.string as StringRes
import country.Country as CountryReference
import theme.AppTheme
import com.alsatro.utils.base.BaseActivity

class SelectJobCountryActivity : BaseActivity() {

    override fun getTitleResId(): Int? = StringRes.selectJobCountry

    private val viewModel: SelectCountryViewModel by viewModel()

    private val analytics: AnalyticsTracker by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                SelectJobCountryScreen(viewModel = viewModel, onBack = ::finish, onCountrySelected = ::finishWithCountry)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns from other screens, so one visit can log more
        // than one event.
        analytics.track(AnalyticsEvent(SelectCountryViewModel.screenName))
    }

    private fun finishWithCountry(country: CountryReference) {
        val resultIntent = Intent().apply {
            putExtra("selected_country", country)
        }
        // Back calls finish without setResult, so in that case the caller receives RESULT_CANCELED
        // and no intent.
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, SelectJobCountryActivity::class.java)
    }

}
