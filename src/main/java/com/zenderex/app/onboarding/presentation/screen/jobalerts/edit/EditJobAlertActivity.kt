/*
 * Hosts the editing screen for one job alert, which arrives in the intent and is handed to a view
 * model scoped to this activity. The Compose screen gets callbacks that open job title, country
 * and location pickers. Each picker runs through its own result launcher. A successful result is
 * read from the returned intent and passed into the view model, while cancelled or empty results
 * change nothing. An analytics event is sent every time the screen resumes.
 */
package com.zenderex.app.onboarding.presentation.screen.jobalerts.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.IntentCompat
import androidx.core.view.WindowCompat
import com.alsatro.utils.base.BaseActivity
import theme.AppTheme as ComposeUi
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.onboarding.domain.jobalerts.JobAlert
import com.zenderex.app.onboarding.presentation.screen.jobalerts.country.SelectJobCountryActivity
import com.zenderex.app.onboarding.presentation.screen.jobalerts.edit.screen.EditJobAlertScreen
import com.zenderex.app.onboarding.presentation.screen.jobalerts.jobtitle.JobTitleTypeAheadActivity
import com.zenderex.app.onboarding.presentation.screen.jobalerts.location.SelectJobLocationActivity
import country.Country
import com.zenderex.app.profile.domain.model.CitySuggestion as City
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.lorsalin.jobr.R.string as Strings
import events.AnalyticsEvent

class EditJobAlertActivity : BaseActivity() {

    /**
     * Resolved lazily, and in this class read only through the view model's parameters. A missing
     * extra throws IllegalArgumentException, so the activity cannot run without it. newIntent
     * writes the same "job_alert" key.
     */
    private val jobAlert: JobAlert by lazy {
        IntentCompat.getParcelableExtra(intent, "job_alert", JobAlert::class.java)
            ?: throw IllegalArgumentException("Unable to create activity without a JobAlert")
    }

    /**
     * The alert is passed as a Koin parameter, so the intent extra must be readable when the view
     * model is first accessed from the screen.
     */
    private val viewModel: EditJobAlertViewModel by viewModel {
        parametersOf(jobAlert)
    }

    private val analytics by inject<AnalyticsTracker>()

    /**
     * Launchers are registered as field initializers, so registration happens before the activity
     * is started, as the activity result API requires.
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

    override fun getTitleResId() = Strings.editJobAlertTitle

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate. setDecorFitsSystemWindows(false) below then lets the
        // Compose content draw behind the system bars.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            ComposeUi {
                EditJobAlertScreen(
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
        // Runs on each resume, including each return from a picker activity, so one editing
        // session can log this event several times.
        analytics.eventAction(AnalyticsEvent(EditJobAlertViewModel.screenName))
    }

    private fun onCountryResult(result: ActivityResult) {
        // On API 33 and later the typed getParcelableExtra overload is used, and older versions
        // fall back to the deprecated one. A non-OK result code, missing data or a missing extra
        // all give null and skip the update.
        val country = if (result.resultCode == Activity.RESULT_OK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                result.data?.getParcelableExtra("selected_country", Country::class.java)
            } else {
                @Suppress("DEPRECATION")
                result.data?.getParcelableExtra<Country>("selected_country")
            }
        } else null
        if (country != null) viewModel.setCountry(country)
    }

    private fun onJobTitleResult(result: ActivityResult) {
        // Only a non-null title from an OK result reaches the view model.
        getStringResult(result, "selected_job_title")?.let { viewModel.setJobTitle(it) }
    }

    private fun onLocationResult(result: ActivityResult) {
        val location = if (result.resultCode == Activity.RESULT_OK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                result.data?.getParcelableExtra("selected_location", City::class.java)
            } else {
                @Suppress("DEPRECATION")
                result.data?.getParcelableExtra<City>("selected_location")
            }
        } else null
        if (location != null) {
            viewModel.setLocation(location)
        }
    }

    /**
     * Returns null for any result code other than RESULT_OK, and also when the data intent or the
     * extra is absent.
     */
    private fun getStringResult(result: ActivityResult, key: String): String? {
        return if (result.resultCode == Activity.RESULT_OK) {
            result.data?.getStringExtra(key)
        } else null
    }

    private fun pickJobTitle() {
        jobTitleLauncher.launch(JobTitleTypeAheadActivity.createIntent(this))
    }

    private fun selectCountry() {
        countryLauncher.launch(SelectJobCountryActivity.createIntent(this))
    }

    /**
     * The country code comes from the screen and is passed unchanged into the location picker's
     * intent.
     */
    private fun selectLocation(countryCode: String) {
        locationLauncher.launch(SelectJobLocationActivity.intent(this, countryCode))
    }

    companion object {
        /**
         * The extra key must match the one the jobAlert property reads, or the new activity fails
         * on first access.
         */
        fun newIntent(
            context: Context,
            jobAlert: JobAlert
        ) = Intent(context, EditJobAlertActivity::class.java).apply {
            putExtra("job_alert", jobAlert)
        }
    }
}
