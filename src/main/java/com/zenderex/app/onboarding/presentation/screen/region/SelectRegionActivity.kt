/*
 * Hosts a Compose region picker for one country code and returns the region the user picks to the
 * activity that launched it. createIntent stores the code under COUNTRY_CODE_EXTRA. It is read
 * lazily and passed to the Koin view model as a parameter. Picking a region sets RESULT_OK with
 * the region under "selected_region". Navigating up finishes without setting a result.
 */
package com.zenderex.app.onboarding.presentation.screen.region

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.alsatro.utils.base.BaseActivity
import com.zenderex.app.onboarding.domain.user.Region as RegionSuggestion
import com.zenderex.app.onboarding.presentation.screen.region.screen.SelectRegionScreen
import com.zenderex.app.compose.analytics.logScreenEvent as LoadingOverlay
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.lorsalin.jobr.R.string as StringRes
import com.zenderex.app.compose.MonsterScreen as AppTheme

class SelectRegionActivity : BaseActivity() {

    /**
     * Creating the view model reads countryCode, so a launch without the extra fails at that
     * point.
     */
    private val viewModel: SelectRegionViewModel by viewModel {
        parametersOf(countryCode)
    }

    private val countryCode: String by lazy {
        retrieveCountryCode()
    }

    override fun getTitleResId(): Int? = StringRes.selectRegion

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                LoadingOverlay(SelectRegionViewModel.screenName())
                SelectRegionScreen(viewModel = viewModel, onNavigateUp = { finish() }, onRegionSelected = { region ->
                    finishWithResult(region)
                })
            }
        }
    }

    private fun finishWithResult(region: RegionSuggestion) {
        val resultIntent = Intent().apply {
            // Callers read the picked region back under this key.
            putExtra("selected_region", region)
        }
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    /**
     * Throws when the intent has no extras or no string under COUNTRY_CODE_EXTRA. Launching
     * through createIntent always supplies it.
     */
    private fun retrieveCountryCode(): String {
        return intent?.extras?.getString(COUNTRY_CODE_EXTRA)
            ?: throw IllegalArgumentException("Required value was null.")
    }

    companion object {
        private const val COUNTRY_CODE_EXTRA = "country_code"

        fun createIntent(context: Context, countryCode: String): Intent {
            return Intent(context, SelectRegionActivity::class.java).apply {
                putExtra(COUNTRY_CODE_EXTRA, countryCode)
            }
        }
    }
}
