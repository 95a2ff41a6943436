/*
 * Hosts the new job alert form as a Compose screen and feeds it values chosen in three separate
 * picker activities. The screen gets callbacks that start the job title, country and location
 * pickers through result launchers held as fields. Each launcher's callback reads one extra from
 * the returned intent. It passes that value to the shared view model only on RESULT_OK with a
 * non-null value. A screen-view analytics event is sent on every resume.
 */
package com.zenderex.app.onboarding.presentation.screen.jobalerts.newalert

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.WindowCompat
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.onboarding.presentation.screen.jobalerts.country.SelectJobCountryActivity
import com.zenderex.app.onboarding.presentation.screen.jobalerts.jobtitle.JobTitleTypeAheadActivity
import com.zenderex.app.onboarding.presentation.screen.jobalerts.location.SelectJobLocationActivity
import com.zenderex.app.onboarding.presentation.screen.jobalerts.newalert.screen.NewJobAlertScreen
import country.Country
import com.alsatro.utils.base.BaseActivity
import theme.AppTheme as ComposeUi
import com.lorsalin.jobr.R.string as StringRes
import events.AnalyticsEvent2
import com.zenderex.app.profile.domain.model.CitySuggestion as City2
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Compose UI + picker results update [NewJobAlertViewModel].
 */
class NewJobAlertActivity : BaseActivity() {
    private val titleResId: Int = StringRes.new_job_alert_title

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, NewJobAlertActivity::class.java)
    }

    private val viewModel: NewJobAlertViewModel by viewModel()
    private val analytics: AnalyticsTracker by inject()

    /**
     * The launchers are registered while the activity is being constructed, because
     * registerForActivityResult must be called before the activity reaches STARTED.
     */
    private val jobTitleLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onJobTitleResult(result)
        }

    private val countryLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onCountryResult(result)
        }

    private val locationLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onLocationResult(result)
        }

    override fun getTitleResId(): Int {
        return titleResId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before super.onCreate. Turning off decor fitting then lets
        // content draw behind the system bars, so the Compose screen must handle insets itself.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent {
            ComposeUi {
                NewJobAlertScreen(
                    viewModel = viewModel,
                    onCloseScreen = ::finish,
                    onPickJobTitle = ::pickJobTitle,
                    onSelectCountry = ::selectCountry,
                    onSelectLocation = ::selectLocation,
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This fires on each return to the foreground, including when a picker closes, so one
        // visit can log several events.
        analytics.track(AnalyticsEvent2(NewJobAlertViewModel.screenName))
    }

    private fun onJobTitleResult(result: androidx.activity.result.ActivityResult) {
        val title =
            when {
                // A cancelled picker, a missing intent or a missing "selected_job_title" extra all
                // give null. In each of these cases the view model is left unchanged.
                result.resultCode != Activity.RESULT_OK -> null
                else ->
                    result.data
                        ?.getStringExtra("selected_job_title")
            }
        title?.let { viewModel.onJobTitleChanged(it) }
    }

    private fun onCountryResult(result: androidx.activity.result.ActivityResult) {
        var country: Country? = null
        if (result.resultCode == Activity.RESULT_OK) {
            // On API 33 (TIRAMISU) and above, the class-typed getParcelableExtra overload is used.
            // Older versions fall back to the deprecated untyped overload, which infers Country
            // from the assignment.
            country =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    result.data?.getParcelableExtra(
                        "selected_country",
                        Country::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    result.data?.getParcelableExtra("selected_country")
                }
        }
        // The country is forwarded only when the result was RESULT_OK and the extra was present.
        // Otherwise it stays null and the earlier selection is kept.
        country?.let { viewModel.onCountrySelected(it) }
    }

    private fun onLocationResult(result: androidx.activity.result.ActivityResult) {
        var city: City2? = null
        if (result.resultCode == Activity.RESULT_OK) {
            // This uses the same version split as the country result, reading "selected_location"
            // as City2.
            city =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    result.data?.getParcelableExtra(
                        "selected_location",
                        City2::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    result.data?.getParcelableExtra("selected_location")
                }
        }
        city?.let { viewModel.onCitySelected(it) }
    }

    private fun pickJobTitle() {
        jobTitleLauncher.launch(JobTitleTypeAheadActivity.createIntent(this))
    }

    private fun selectCountry() {
        countryLauncher.launch(SelectJobCountryActivity.createIntent(this))
    }

    private fun selectLocation(countryCode: String) {
        // The screen supplies the country code, which is passed unchanged into the location
        // picker's intent.
        locationLauncher.launch(SelectJobLocationActivity.intent(this, countryCode))
    }
}
