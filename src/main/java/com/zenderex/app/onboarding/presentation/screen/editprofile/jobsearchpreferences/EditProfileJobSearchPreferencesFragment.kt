/*
 * Hosts a Compose screen for editing job search preferences inside a fragment, wiring the screen's
 * callbacks to three picker activities and feeding each picker's result back into the view model.
 * Every picker is started through an activity-result launcher held in a field, and its handler
 * reads one typed extra and forwards it only when it is present. Country and location results are
 * dropped unless the result code is RESULT_OK, while a job title is forwarded whenever its extra
 * exists. The done callback finishes the whole host activity, and an analytics event is sent on
 * each resume.
 */
package com.zenderex.app.onboarding.presentation.screen.editprofile.jobsearchpreferences

import theme.AppTheme
import events.AnalyticsEvent
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.compose.content
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.onboarding.presentation.base.profile.ProfileFlows
import com.zenderex.app.onboarding.presentation.screen.editprofile.jobsearchpreferences.screen.EditProfileJobSearchPreferencesScreen
import com.zenderex.app.onboarding.presentation.screen.jobalerts.country.SelectJobCountryActivity
import com.zenderex.app.onboarding.presentation.screen.jobalerts.jobtitle.JobTitleTypeAheadActivity
import com.zenderex.app.onboarding.presentation.screen.jobalerts.location.SelectJobLocationActivity
import country.Country
import com.zenderex.app.profile.domain.model.CitySuggestion as City2
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Fragment for editing job search preferences.
 */
class EditProfileJobSearchPreferencesFragment : Fragment() {

  /**
   * Both the view model and the tracker are resolved lazily through Koin, and the getters below
   * read the value on first use.
   */
  private val viewModelLazy = viewModel<EditProfileJobSearchPreferencesViewModel>()
  private val analyticsLazy = inject<AnalyticsTracker>()

  private val getAnalytics: AnalyticsTracker get() = analyticsLazy.value

  private val getViewModel: EditProfileJobSearchPreferencesViewModel get() = viewModelLazy.value

  private fun finishEditProfileJobSearchPreferences() {
    requireActivity().finish()
  }

  private fun pickJobTitle() {
    pickJobTitleLauncher.launch(JobTitleTypeAheadActivity.createIntent(requireActivity()))
  }

  /**
   * registerForActivityResult must be called before the fragment is created, which a field
   * initializer guarantees; the handler reference is bound here and runs when the picker returns.
   */
  private val pickJobTitleLauncher: ActivityResultLauncher<Intent> =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::handleJobTitleResult)

  private fun selectCountry() {
    selectCountryLauncher.launch(SelectJobCountryActivity.createIntent(requireActivity()))
  }

  private val selectCountryLauncher =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::handleCountryResult)

  /**
   * Launch location selection activity
   */
  private fun selectLocation(countryCode: String) {
    // The country code from the screen callback is passed into the location picker intent
    // unchanged.
    selectLocationLauncher.launch(
      SelectJobLocationActivity.intent(
        requireActivity(),
        countryCode
      )
    )
  }

  private val selectLocationLauncher =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::handleLocationResult)

  /**
   * Handle country selection result
   */
  private fun handleCountryResult(result: ActivityResult) {
    val country = if (result.resultCode == Activity.RESULT_OK) {
      // The class-typed getParcelableExtra overload exists only from Android 13 (TIRAMISU), so
      // older releases use the reified form; a missing extra gives null and the view model is not
      // called.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            result.data?.getParcelableExtra("selected_country", Country::class.java)
          else
            result.data?.getParcelableExtra<Country>("selected_country")
    } else null
    country?.let { getViewModel.selectCountry(it) }
  }

  /**
   * Handle job title selection result
   */
  private fun handleJobTitleResult(result: ActivityResult) {
    // No result code check is made here, so any returned intent carrying the job title extra is
    // forwarded.
    val jobTitle = result.data?.getStringExtra("selected_job_title")
    jobTitle?.let { getViewModel.onJobTitleEntered(it) }
  }

  /**
   * Handle location selection result
   */
  private fun handleLocationResult(result: ActivityResult) {
    val location = if (result.resultCode == Activity.RESULT_OK) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        result.data?.getParcelableExtra("selected_location", City2::class.java)
      else
        result.data?.getParcelableExtra<City2>("selected_location")
    } else null
    location?.let {
      getViewModel.updateJobLocation(it)
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    // content builds a ComposeView for this fragment, and the insets flow is taken from
    // ProfileFlows for this fragment instance.
    return content {
      AppTheme {
        EditProfileJobSearchPreferencesScreen(
          viewModel = getViewModel,
          onPickJobTitle = ::pickJobTitle,
          onSelectCountry = ::selectCountry,
          onSelectLocation = ::selectLocation,
          onDone = ::finishEditProfileJobSearchPreferences,
          insets = ProfileFlows.insetsFlow(this@EditProfileJobSearchPreferencesFragment)
        )
      }
    }
  }

  override fun onResume() {
    super.onResume()
    // Tracking in onResume records a view each time the screen returns to the foreground,
    // including after a picker activity closes.
    getAnalytics.track(AnalyticsEvent(EditProfileJobSearchPreferencesViewModel.SCREEN_NAME))
  }

  companion object
}
