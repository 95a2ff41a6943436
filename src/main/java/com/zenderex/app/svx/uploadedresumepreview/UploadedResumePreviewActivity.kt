/*
 * Hosts the Compose screen that previews an uploaded resume and turns the screen's outcome into an
 * activity result. The screen gets the view model and two callbacks, one for success and one for
 * cancel. The system back press goes to the cancel path.
 */
package com.zenderex.app.svx.uploadedresumepreview

import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.alsatro.utils.base.BaseActivity
import com.zenderex.app.compose.analytics.logScreenEvent as LoadingOverlay
import org.koin.android.ext.android.inject
import com.lorsalin.jobr.R.string as StringRes
import com.zenderex.app.compose.MonsterScreen as AppTheme

class UploadedResumePreviewActivity : BaseActivity() {
    override fun getTitleResId(): Int? = StringRes.uploadedResumePreview
    /**
     * The view model is taken lazily from Koin.
     */
    private val viewModel by inject<UploadedResumePreviewViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is turned on before super.onCreate.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        registerBackHandler()
        setContent {
            AppTheme {
                // The screen name from the view model's companion is passed to LoadingOverlay on
                // every composition of this content.
                LoadingOverlay(UploadedResumePreviewViewModel.screenName)
                UploadedResumePreviewScreen(
                    viewModel,
                    ::finishWithSuccessResult,
                    ::finishWithCancelResult,
                )
            }
        }
    }

    private fun registerBackHandler() {
        onBackPressedDispatcher.addCallback(this) {
            finishWithCancelResult()
        }
    }

    private fun finishWithSuccessResult() {
        // The result returns the intent this activity was started with as its data.
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun finishWithCancelResult() {
        // No data intent is set on cancel, so the caller gets only RESULT_CANCELED.
        setResult(RESULT_CANCELED)
        finish()
    }

    companion object
}
