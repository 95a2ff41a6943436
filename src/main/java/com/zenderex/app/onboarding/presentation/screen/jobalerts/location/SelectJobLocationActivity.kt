/*
 * Hosts a Compose screen where the user picks a city for job alerts within one country given by
 * the caller. Callers launch it with the intent built by intent(), and the country code is read
 * lazily from that intent's extras and passed to the view model. Picking a city returns it as an
 * OK result and closes the screen, while the plain close callback finishes without setting a
 * result.
 */
package com.zenderex.app.onboarding.presentation.screen.jobalerts.location

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.onboarding.presentation.screen.jobalerts.location.screen.SelectJobLocationScreen
import com.zenderex.app.profile.domain.model.CitySuggestion
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.lorsalin.jobr.R.string as AppResources
import events.AnalyticsEvent
import com.alsatro.utils.base.BaseActivity
import theme.AppTheme as ScreenContainer

class SelectJobLocationActivity : BaseActivity() {

    companion object {
        fun intent(context: Context, countryCode: String) =
            Intent(context, SelectJobLocationActivity::class.java).apply {
                // This key must match the one read in retrieveCountryCode.
                putExtra("country_code", countryCode)
            }
    }

    private val screenResource = AppResources.selectJobLocation

    private val countryCode by lazy(::retrieveCountryCode)

    /**
     * parametersOf hands countryCode to the view model's constructor, so creating the view model
     * forces the lazy extra lookup and throws if the extra is missing.
     */
    private val viewModel: SelectJobLocationViewModel by viewModel { parametersOf(countryCode) }

    private val analyticsTracker: AnalyticsTracker by inject()

    override fun getTitleResId(): Int? = screenResource

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent {
            ScreenContainer {
                SelectJobLocationScreen(
                    viewModel,
                    ::finish,
                    ::finishWithLocation
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Fires on every resume, so coming back to this screen logs the view again.
        analyticsTracker.track(AnalyticsEvent(SelectJobLocationViewModel.SCREEN_NAME))
    }

    // The country code is mandatory; a missing extra fails fast.
    private fun retrieveCountryCode(): String =
        requireNotNull(intent?.extras?.getString("country_code"))

    private fun finishWithLocation(location: CitySuggestion) {
        setResult(
            RESULT_OK,
            Intent().apply {
                // Callers read the chosen city under this key; putExtra only accepts it if
                // CitySuggestion is Parcelable or Serializable.
                putExtra("selected_location", location)
            }
        )
        finish()
    }
}
