/*
 * Hosts the account-creation step where the user picks a job title, country and location, drawn as
 * a Compose screen inside a fragment. Each choice comes from a separate picker activity. That
 * activity is started through a result launcher registered when the fragment is built, and its
 * returned value is read from the result intent and passed to the view model. The screen's "looks
 * good" action hands three finish callbacks to the view model's click handler. Each callback ends
 * onboarding through the navigator, using the session's gated flag.
 */
package com.zenderex.app.onboarding.presentation.screen.accountcreator.searchpreferences

import theme.AppTheme as ComposeUi
import com.lorsalin.jobr.R.id as IdRes
import com.lorsalin.jobr.R.layout as LayoutIds
import onboardingflow.AdPlacement as AppSession
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.navigation.AppNavigator
import com.zenderex.app.onboarding.presentation.screen.accountcreator.AccountCreatorScreen
import com.zenderex.app.onboarding.presentation.screen.accountcreator.searchpreferences.screen.SearchPreferencesScreen
import com.zenderex.app.onboarding.presentation.screen.jobalerts.country.SelectJobCountryActivity
import com.zenderex.app.onboarding.presentation.screen.jobalerts.jobtitle.JobTitleTypeAheadActivity
import com.zenderex.app.onboarding.presentation.screen.jobalerts.location.SelectJobLocationActivity
import country.Country
import com.zenderex.app.profile.domain.model.CitySuggestion as City2
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Account Creator step: Search Preferences (job title, country, location).
 */
class SearchPreferencesFragment : Fragment(),
    AccountCreatorScreen {

    override val isBackHandled: Boolean get() = true

    companion object {
        /**
         * Returns a new instance paired with the view model's screen name, so the caller gets the
         * step and its name in one value.
         */
        fun create(): Pair<SearchPreferencesFragment, AppScreenName> {
            return SearchPreferencesFragment() to SearchPreferencesViewModel.screenName
        }
    }

    private val appSession: AppSession by inject()
    private val appNavigator: AppNavigator by inject()
    /**
     * The view model is built with whether the onboarding under way is for gated content, read
     * when the view model is first resolved.
     */
    private val viewModel: SearchPreferencesViewModel by viewModel {
        parametersOf(appSession.isGated)
    }

    /**
     * All three launchers are field initializers because registerForActivityResult must run during
     * the fragment's initialization, before it is created. Registering later throws.
     */
    private val locationLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onLocationResult(result) }

    private val jobTitleLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onLooksGoodTitleResult(result) }

    private val countryLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onCountryResult(result) }

    /**
     * The country code supplied by the screen goes into the location picker's intent.
     */
    private fun selectLocation(countryCode: String) {
        val intent = SelectJobLocationActivity.intent(requireActivity(), countryCode)
        locationLauncher.launch(intent)
    }

    private fun onLocationResult(result: ActivityResult) {
        val city = if (result.resultCode == Activity.RESULT_OK) {
            // On API 33 and above the typed getParcelableExtra overload is used. Older releases
            // use the deprecated untyped form. Either one yields null when the extra is missing.
            if (Build.VERSION.SDK_INT >= 33) {
                result.data?.getParcelableExtra("selected_location", City2::class.java)
            } else {
                @Suppress("DEPRECATION")
                result.data?.getParcelableExtra<City2>("selected_location")
            }
        } else {
            null
        }
        // A cancelled picker or a result without the extra leaves the preferred location
        // unchanged.
        city?.let { viewModel.setPreferredLocation(it) }
    }

    private fun pickJobTitle() {
        jobTitleLauncher.launch(JobTitleTypeAheadActivity.createIntent(requireActivity()))
    }

    private fun selectCountry() {
        countryLauncher.launch(SelectJobCountryActivity.createIntent(requireActivity()))
    }

    /**
     * The second argument is false here and true for the search and gated callbacks.
     */
    private fun finishOnboardingAndNavigateToFeed() {
        appNavigator.finishOnboardingFromActivity(requireActivity(), false, null, appSession.isGated)
    }

    private fun finishOnboardingAndNavigateToSearch() {
        appNavigator.finishOnboardingFromActivity(requireActivity(), true, null, appSession.isGated)
    }

    /**
     * Makes the same navigator call as finishOnboardingAndNavigateToSearch.
     */
    private fun finishOnboardingForGatedContent() {
        appNavigator.finishOnboardingFromActivity(requireActivity(), true, null, appSession.isGated)
    }

    /**
     * Follows the same pattern as onLocationResult. The result is read only on RESULT_OK, with the
     * API 33 split, and a null country is ignored.
     */
    private fun onCountryResult(result: ActivityResult) {
        val country = if (result.resultCode == Activity.RESULT_OK) {
            if (Build.VERSION.SDK_INT >= 33) {
                result.data?.getParcelableExtra("selected_country", Country::class.java)
            } else {
                @Suppress("DEPRECATION")
                result.data?.getParcelableExtra<Country>("selected_country")
            }
        } else {
            null
        }
        if (country != null) {
            viewModel.selectCountry(country)
        }
    }

    private fun onLooksGoodTitleResult(result: ActivityResult) {
        // Unlike the other two handlers, this one does not check the result code. Any returned
        // intent carrying the job title extra sets the title, and a null intent or missing extra
        // does nothing.
        result.data?.getStringExtra("selected_job_title")?.let { jobTitle ->
            viewModel.setJobTitle(jobTitle)
        }
    }

    /**
     * Inflates a plain host layout; the screen content is attached later in onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(LayoutIds.fragment_compose_host, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host layout must contain a ComposeView with this id. If it is missing, findViewById
        // returns null and the setContent call fails.
        val composeView = view.findViewById<ComposeView>(IdRes.composeView)
        composeView.setContent {
            ComposeUi {
                // Method references tie the screen's callbacks back to this fragment, so picker
                // launches and navigation stay with the fragment while the screen only raises
                // events.
                SearchPreferencesScreen(
                    viewModel = viewModel,
                    onPickJobTitle = ::pickJobTitle,
                    onSelectCountry = ::selectCountry,
                    onSelectLocation = ::selectLocation,
                    onNavigateUp = { requireActivity().onBackPressed() },
                    onLooksGood = {
                        viewModel.onLooksGoodClicked(
                            finishOnboardingAndNavigateToSearchAction = ::finishOnboardingAndNavigateToSearch,
                            finishOnboardingAndNavigateToFeedAction = ::finishOnboardingAndNavigateToFeed,
                            finishOnboardingForGatedContent = ::finishOnboardingForGatedContent
                        )
                    }
                )
            }
        }
    }
}
