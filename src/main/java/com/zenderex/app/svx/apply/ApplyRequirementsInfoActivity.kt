/*
 * Shows a Compose screen for the extra profile requirements handed over by the caller, who must
 * launch it through createIntent. That intent stores the list under one key, and
 * retrieveAdditionalRequirements reads it back under the same key. The list is read lazily, the
 * first time the Koin view model is built with it as a parameter. Every resume logs an impression
 * event.
 */
package com.zenderex.app.svx.apply

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.os.BundleCompat
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.onboarding.presentation.base.basicinfo.BasicInfoData
import events.AnalyticsEvent2 as AnalyticsEvent
import com.zenderex.app.svx.apply.ApplyRequirementsViewModel as JobSearchPageImpressionEvent
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.lorsalin.jobr.R.string as StringRes
import com.alsatro.utils.base.BaseActivity
import theme.AppTheme as ComposeUi

class ApplyRequirementsInfoActivity : BaseActivity() {

    override fun getTitleResId(): Int? = StringRes.applyRequirementsInfo

    /**
     * Lazy, so the extras are read only when the view model factory first asks for them, by which
     * time the activity holds its launch intent.
     */
    private val additionalRequirements: List<BasicInfoData> by lazy(::retrieveAdditionalRequirements)

    private val viewModel by viewModel<JobSearchPageImpressionEvent> {
        parametersOf(additionalRequirements)
    }

    private val analytics: AnalyticsTracker by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        setContent {
            ComposeUi {
                // The second argument is the screen's close action, and it ends this activity.
                ApplyRequirementsScreen(
                    viewModel,
                    { finish() },
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume runs on every return to the foreground, so the impression is logged each time,
        // not once per creation.
        analytics.track(
            AnalyticsEvent(
                JobSearchPageImpressionEvent.Companion.properties(),
            ),
        )
    }

    private fun retrieveAdditionalRequirements(): List<BasicInfoData> {
        // A null intent, missing extras or a missing key all give null here.
        val requiredProfileData = intent?.extras?.let { extras ->
            BundleCompat.getParcelableArrayList(
                extras,
                ADDITIONAL_REQUIREMENTS,
                BasicInfoData::class.java,
            )
        }?.toList()

        // Throws IllegalArgumentException when the activity was started without the extra that
        // createIntent adds.
        return requireNotNull(requiredProfileData) {
            "RequiredProfileData extras is null. This should never happen."
        }
    }

    companion object {

        private const val ADDITIONAL_REQUIREMENTS = "additional-requirements"

        fun createIntent(context: Context, requiredProfileData: List<BasicInfoData>): Intent {
            return Intent(context, ApplyRequirementsInfoActivity::class.java).apply {
                // The list is copied into an ArrayList because this extra only accepts that type.
                putParcelableArrayListExtra(
                    ADDITIONAL_REQUIREMENTS,
                    ArrayList(requiredProfileData),
                )
            }
        }
    }
}
