package com.zenderex.app.onboarding.presentation.screen.jobalerts.common.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.alsatro.design.compose.components.primaryButton
import resources.AppStrings

/**
 * Full-width dismiss button. The click is passed unchanged to the caller's onDismissRequest, so
 * closing stays the caller's decision.
 */
private val alertLambda = @Composable { onDismissRequest: () -> Unit -> primaryButton(
                text = stringResource(AppStrings.duplicateAlertDismiss),
                onClick = onDismissRequest,
                modifier = Modifier.fillMaxWidth()
            )
                                          }
