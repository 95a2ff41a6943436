/*
 * Hosts a Compose screen that shows a career-advice web page under the app theme. onCreate enables
 * edge-to-edge drawing before the base setup. It then renders AdviceWebViewScreen with a URL from
 * string resources and an injected DataDomeSDK.Builder, and logs the CAREER_ADVICE screen event.
 * Back simply finishes the activity.
 */
package com.zenderex.app.presentation.advice

import com.lorsalin.jobr.R.string as StringRes
import com.zenderex.app.compose.MonsterScreen as AppTheme
import com.zenderex.app.compose.analytics.logScreenEvent
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.ui.res.stringResource
import com.alsatro.utils.base.BaseActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.datadome.sdk.DataDomeSDK
import com.zenderex.app.domain.analytics.AppScreenName
import org.koin.android.ext.android.inject

class AdviceWebViewActivity : BaseActivity() {
    /**
     * Resolved by Koin on first access, which happens during composition, not at construction.
     */
    private val builder: DataDomeSDK.Builder by inject()

    override fun getTitleResId(): Int? = StringRes.career_advice

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                logScreenEvent(AppScreenName.CAREER_ADVICE)
                AdviceWebViewScreen(
                    url = stringResource(StringRes.career_advice_url),
                    ddBuilder = builder,
                    onBackMenuPress = {
                        finish()
                    }
                )
            }
        }
    }

    companion object {
        /**
         * Builds an explicit intent with no extras, since the screen needs no input.
         */
        fun createIntent(context: Context) = Intent(context, AdviceWebViewActivity::class.java)
    }
}
