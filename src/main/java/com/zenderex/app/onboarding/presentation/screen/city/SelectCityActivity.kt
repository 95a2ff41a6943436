/*
 * Hosts the city picker. Callers build the launch intent with createIntent, which carries a
 * country code and an optional region id. The activity reads both lazily, passes them to Koin to
 * build SelectCitViewModel, and renders SelectCityScreen. A chosen city comes back under
 * SELECTED_CITY with RESULT_OK, while the plain finish callback closes the activity without
 * setting a result.
 */
package com.zenderex.app.onboarding.presentation.screen.city

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.alsatro.utils.base.BaseActivity
import com.zenderex.app.onboarding.presentation.screen.city.screen.SelectCityScreen
import com.zenderex.app.profile.domain.model.CitySuggestion
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.lorsalin.jobr.R.string as StringRes
import com.zenderex.app.compose.MonsterScreen as AppTheme
import com.zenderex.app.compose.analytics.logScreenEvent as LoadingOverlay

class SelectCityActivity : BaseActivity() {

    companion object {
        private const val COUNTRY_CODE = "country_code"
        private const val REGION_ID = "region_id"
        /**
         * Public so the caller can read the chosen city from the result intent.
         */
        const val SELECTED_CITY = "selected_city"
        fun createIntent(context: Context, countryCode: String, regionId: String?): Intent {
            return Intent(context, SelectCityActivity::class.java).apply {
                putExtra(COUNTRY_CODE, countryCode)
                // A null regionId is stored as a null extra, and retrieveRegionId reads it back as
                // null.
                putExtra(REGION_ID, regionId)
            }
        }
    }
    override fun getTitleResId(): Int? {
        return themeResId
    }
    private val themeResId = StringRes.selectCity
    /**
     * Lazy, so the intent is first read when the view model factory asks for these values.
     */
    private val countryCode: String by lazy { retrieveCountryCode() }
    private val regionId: String? by lazy { retrieveRegionId() }

    /**
     * The values in parametersOf follow the constructor order: countryCode, then regionId.
     */
    private val viewModel: SelectCitViewModel by viewModel {
        parametersOf(
            countryCode,
            regionId,)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        setContent {
            AppTheme {
                LoadingOverlay(
                    screenName = SelectCitViewModel.screenName
                )
                // The screen gets ::finish for plain closing and ::finishWithResult for a
                // selection.
                SelectCityScreen(viewModel,::finish, ::finishWithResult)
            }
        }

    }
    private fun retrieveCountryCode(): String {
        // requireNotNull throws IllegalArgumentException if the extra is absent, for example when
        // the activity was launched without createIntent. This surfaces when the view model is
        // first created.
        return requireNotNull(intent?.extras?.getString(COUNTRY_CODE))
    }

    private fun retrieveRegionId(): String? {
        return intent?.extras?.getString(REGION_ID)
    }

    private fun finishWithResult(selectedCity: CitySuggestion) {
        val i = Intent()
        // This putExtra call compiles only because CitySuggestion is Parcelable or Serializable.
        i.putExtra(SELECTED_CITY, selectedCity)
        setResult(Activity.RESULT_OK, i)
        finish()
    }
}
