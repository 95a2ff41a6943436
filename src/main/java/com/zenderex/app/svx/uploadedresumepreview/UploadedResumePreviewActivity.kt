package com.zenderex.app.svx.uploadedresumepreview

import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import base.BaseActivity
import components.LoadingOverlay
import org.koin.android.ext.android.inject
import resources.StringRes
import theme.AppTheme

class UploadedResumePreviewActivity : BaseActivity() {
    override val layoutResId = StringRes.uploadedResumePreview
    private val viewModel by inject<UploadedResumePreviewViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        registerBackHandler()
        setContent {
            AppTheme {
                LoadingOverlay(UploadedResumePreviewViewModel.loadingState())
                UploadedResumePreviewScreen(
                    viewModel,
                    ::finishWithSuccessResult,
                    ::finishWithCancelResult,
                )
            }
        }
    }

    private fun registerBackHandler() {
        // Back press always ends with RESULT_CANCELED, so the caller gets an explicit result.
        onBackPressedDispatcher.addCallback(this) {
            finishWithCancelResult()
        }
    }

    private fun finishWithSuccessResult() {
        // On success, the launching intent is handed back unchanged as the result data.
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun finishWithCancelResult() {
        setResult(RESULT_CANCELED)
        finish()
    }

    companion object
}
