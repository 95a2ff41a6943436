/*
 * Hosts the Compose job-search-preferences screen and feeds the results of three picker activities
 * back into one shared view model. The screen's callbacks start the job title, country and
 * location pickers through activity-result launchers. Each launcher's callback reads its extra
 * from the returned intent and passes the value to the matching view-model update. The launchers
 * are created as property initializers, so they are registered before the activity starts, which
 * the Activity Result API requires.
 */
package com.zenderex.app.presentation.menu.jobsearchpreferences

import tracking.TrackScreen as LoadingOverlay
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import com.alsatro.utils.base.BaseActivity
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.onboarding.presentation.screen.jobalerts.country.SelectJobCountryActivity
import com.zenderex.app.onboarding.presentation.screen.jobalerts.jobtitle.JobTitleTypeAheadActivity
import com.zenderex.app.onboarding.presentation.screen.jobalerts.location.SelectJobLocationActivity
import com.zenderex.app.presentation.menu.jobsearchpreferences.screen.SettingsSearchPreferencesScreen
import country.Country
import com.zenderex.app.profile.domain.model.CitySuggestion as City
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.lorsalin.jobr.R
import theme.AppTheme

class SettingsSearchPreferencesActivity : BaseActivity() {

    override fun getTitleResId(): Int? = R.string.manage_profile_job_search_preferences

    /**
     * Resolved lazily through Koin, so it is created on first access and shared by the screen and
     * all three result callbacks.
     */
    private val viewModel: SettingsSearchPreferencesViewModel by viewModel()

    // The job title is taken whenever the picker returns one, regardless of the result code.
    private val jobTitleLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        result.data?.getStringExtra("selected_job_title")?.let { title ->
            viewModel.updateJobTitle(title)
        }
    }

    /**
     * Applies a country only when the picker returns RESULT_OK with a parcelable extra. On cancel
     * or a missing extra, the current selection stays as it is.
     */
    private val countryLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val country = if (result.resultCode == RESULT_OK) {
            // From API 33 the class-typed getParcelableExtra is used, and older versions fall back
            // to the deprecated reified overload.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                result.data?.getParcelableExtra("selected_country", Country::class.java)
            } else {
                @Suppress("DEPRECATION")
                result.data?.getParcelableExtra<Country>("selected_country")
            }
        } else null
        country?.let { viewModel.selectCountry(it) }
    }

    /**
     * Same rule as the country result. The picker is opened with the country code that the screen
     * supplies to onSelectLocation.
     */
    private val locationLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val location = if (result.resultCode == RESULT_OK) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                result.data?.getParcelableExtra(
                    "selected_location",
                    City::class.java,
                )
            } else {
                @Suppress("DEPRECATION")
                result.data?.getParcelableExtra<City>("selected_location")
            }
        } else null
        location?.let { viewModel.updateJobLocation(it) }
    }

    /**
     * Edge-to-edge is enabled before super.onCreate, and the whole UI is Compose content inside
     * AppTheme.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                LoadingOverlay(screen = AppScreenName.EDIT_PROFILE_PREFERENCES)

                // Up delegates to onBackPressed. Done just finishes the activity without setting a
                // result.
                SettingsSearchPreferencesScreen(
                    viewModel = viewModel,
                    onPickJobTitle = {
                        jobTitleLauncher.launch(JobTitleTypeAheadActivity.createIntent(this))
                    },
                    onSelectCountry = {
                        countryLauncher.launch(SelectJobCountryActivity.createIntent(this))
                    },
                    onSelectLocation = { countryCode ->
                        locationLauncher.launch(SelectJobLocationActivity.intent(this, countryCode))
                    },
                    onNavigateUp = { onBackPressed() },
                    onDone = { finish() },
                )
            }
        }
    }

    companion object {
        /**
         * No extras are passed, since the screen's state comes entirely from the view model.
         */
        fun createIntent(context: Context): Intent =
            Intent(context, SettingsSearchPreferencesActivity::class.java)
    }
}
