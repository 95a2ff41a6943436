/*
 * Requests the Play in-app review flow while showDialog is true and launches it when the request
 * succeeds, reporting failures to Logger. Each of the three paths (launched, request failed, no
 * FragmentActivity) calls onDialogShown once, which lets the caller reset showDialog.
 */
package com.zenderex.app.apply.compose.rateapp

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import com.google.android.play.core.review.ReviewManagerFactory
import logging.Logger

@Composable
fun RateAppDialog(
    showDialog: Boolean,
    onDialogShown: () -> Unit
) {
    if (showDialog) {
        val context = LocalContext.current
        val fragmentActivity = context as? FragmentActivity
        // The Unit key runs the effect once each time the showDialog branch enters composition, so
        // it repeats only after showDialog goes false and back to true.
        LaunchedEffect(Unit) {
            if (fragmentActivity != null) {
                val manager = ReviewManagerFactory.create(fragmentActivity)
                val request = manager.requestReviewFlow()
                // The listener runs asynchronously after the effect body returns, so onDialogShown
                // fires later than the effect finishes.
                request.addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        val reviewInfo = task.result
                        manager.launchReviewFlow(
                            fragmentActivity,
                            reviewInfo
                        )
                        // Called right after starting the launch, without waiting for the launch
                        // task to complete.
                        onDialogShown()
                    } else {
                        // task.exception is nullable, so a placeholder exception is reported when
                        // it is absent.
                        Logger.report(
                            task.exception ?: NullPointerException("Review flow failed"),
                            "RateAppDialog: Review flow failed"
                        )
                        onDialogShown()
                    }
                }
            } else {
                Logger.report(
                    NullPointerException("FragmentActivity is null"),
                    "RateAppDialog: FragmentActivity is null"
                )
                onDialogShown()
            }
        }
    }
}
