/*
 * A Compose screen backed by SearchLocationViewModel turns the user's choices into either a
 * finishing result or a call on the view model. Two result launchers are held as fields. One asks
 * for the location permission and reports the answer to the view model. The other opens the
 * country picker, and its pick becomes the view model's country. A typed query goes back with the
 * country code of the country the screen passes, and a chosen suggestion goes back as the city
 * itself.
 */
package com.zenderex.app.search.location

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.SnackbarResult
import com.alsatro.utils.base.BaseActivity
import com.lorsalin.jobr.R
import com.zenderex.app.onboarding.presentation.screen.jobalerts.country.SelectJobCountryActivity
import com.zenderex.app.search.screen.SearchLocationScreen
import country.Country
import org.koin.androidx.viewmodel.ext.android.viewModel
import permissions.RequestPermissionContract
import com.zenderex.app.compose.MonsterScreen as AppTheme

/**
 * Picks the place of a job search: a suggested place, the text typed (for the country shown) or
 * the device's location. The pick goes back to the caller as a [SearchLocationResult] under
 * [EXTRA_SEARCH_LOCATION_RESULT]; going back picks nothing.
 */
class SearchLocationActivity : BaseActivity() {

    private val viewModel: SearchLocationViewModel by viewModel()

    /**
     * Launchers must be registered before the activity is started. Initializing them as fields
     * meets that rule.
     */
    private val permissionLauncher = registerForActivityResult(RequestPermissionContract(this)) { result ->
        if (result.granted) {
            viewModel.onLocationPermissionGranted()
        } else {
            // A denial is still passed to the view model, through this call, rather than dropped.
            viewModel.onCurrentLocationRequested()
        }
    }

    private val countryLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::onCountryPicked,
    )

    override fun getTitleResId(): Int? = R.string.locationTitle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                SearchLocationScreen(
                    viewModel = viewModel,
                    onNavigateUp = ::finish,
                    onCountryClick = {
                        countryLauncher.launch(SelectJobCountryActivity.createIntent(this))
                    },
                    onQuerySelected = { query, country ->
                        finishWith(SearchLocationResult.Typed(query, country.countryCode))
                    },
                    onUseCurrentLocationClicked = { permissionLauncher.launch(Unit) },
                    onGeoCodeSelected = { city -> finishWith(SearchLocationResult.Selected(city)) },
                    onSnackBarAction = { error, result ->
                        // The one action a message offers (on an invalid place) starts the query over.
                        if (result == SnackbarResult.ActionPerformed && error == SearchLocationError.Invalid) {
                            viewModel.onQueryChanged("")
                        }
                    },
                )
            }
        }
    }

    private fun onCountryPicked(result: ActivityResult) {
        // A cancelled or failed picker leaves the selected country unchanged.
        if (result.resultCode != Activity.RESULT_OK) return
        // From Android 13 on, the typed getParcelableExtra is used; older versions need the
        // deprecated untyped one.
        val country: Country? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            result.data?.getParcelableExtra(EXTRA_SELECTED_COUNTRY, Country::class.java)
        } else {
            @Suppress("DEPRECATION")
            result.data?.getParcelableExtra(EXTRA_SELECTED_COUNTRY)
        }
        // A missing extra gives null, and then nothing changes.
        country?.let(viewModel::selectCountry)
    }

    /**
     * Every pick goes back with RESULT_OK. Closing any other way sets no result.
     */
    private fun finishWith(result: SearchLocationResult) {
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_SEARCH_LOCATION_RESULT, result))
        finish()
    }

    companion object {
        const val EXTRA_SEARCH_LOCATION_RESULT = "search_location_result"
        /**
         * This must match the key under which the country picker puts its result.
         */
        private const val EXTRA_SELECTED_COUNTRY = "selected_country"

        fun newIntent(context: Context): Intent = Intent(context, SearchLocationActivity::class.java)
    }
}
