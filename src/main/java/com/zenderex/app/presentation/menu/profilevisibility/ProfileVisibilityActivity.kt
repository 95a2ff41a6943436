/*
 * Hosts the profile visibility screen. It gets its view model from Koin and draws the Compose
 * screen inside AppTheme. It finishes itself when the screen asks to close. Callers start it
 * through the intent from createIntent.
 */
package com.zenderex.app.presentation.menu.profilevisibility

import tracking.TrackScreen as AnalyticsScreenView
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.alsatro.utils.base.BaseActivity
import com.zenderex.app.domain.analytics.AppScreenName
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.AppTheme

class ProfileVisibilityActivity : BaseActivity() {

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, ProfileVisibilityActivity::class.java)
    }

    override fun getTitleResId(): Int? = null
    private val viewModel: ProfileVisibilityViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is turned on before super.onCreate and setContent, so the window is set up
        // before any content is drawn.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                AnalyticsScreenView(AppScreenName.EDIT_PROFILE_VISIBILITY)

                // Closing only calls finish(), so no result is returned to the caller.
                ProfileVisibilityScreen(
                    viewModel = viewModel,
                    onCloseScreenClick = { finish() },
                )
            }
        }
    }
}
