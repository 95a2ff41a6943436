/*
 * Renders the filters UI inside the app theme using values read from its launch intent. A required
 * location flag reaches the view model as a Koin parameter when the lazily created view model is
 * first accessed. An optional picked filter goes straight to the composable, with finish as its
 * close callback. createIntent writes both extras under the keys that the getters read.
 */
package com.zenderex.app.filters

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.alsatro.utils.base.BaseActivity
import com.zenderex.app.filters.screen.FiltersScreen
import picked.PickedFilter
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.lorsalin.jobr.R
import theme.AppTheme

class FiltersActivity : BaseActivity() {

    override fun getTitleResId(): Int? = R.string.filtersTitle

    private val viewModel by viewModel<FiltersViewModel> {
        parametersOf(isLocationSelected)
    }

    /**
     * getBoolean yields false for a missing key, so this throws only when the intent has no extras
     * at all.
     */
    private val isLocationSelected: Boolean
        get() = requireNotNull(intent.extras?.getBoolean(IS_LOCATION_SELECTED_KEY)) {
            "Can not create FiltersActivity without location selected param."
        }

    private val pickedFilter: PickedFilter?
        get() = intent.extras?.getParcelable(PICKED_FILTER_KEY)

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                FiltersScreen(viewModel, ::finish, pickedFilter)
            }
        }
    }

    companion object {

        fun createIntent(
            context: Context,
            isLocationSelected: Boolean,
            pickedFilter: PickedFilter?
        ) = Intent(context, FiltersActivity::class.java).apply {
            putExtra(IS_LOCATION_SELECTED_KEY, isLocationSelected)
            putExtra(PICKED_FILTER_KEY, pickedFilter)
        }

        private const val IS_LOCATION_SELECTED_KEY = "isLocationSelected"
        private const val PICKED_FILTER_KEY = "pickedFilter"

    }

}
