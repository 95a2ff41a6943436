/*
 * Shows a blocking 48 dp dialog whose only content is a circular spinner tinted OnSurfaceVariant,
 * with no title or buttons.
 */
package com.zenderex.app.apply.compose.dialog

import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.alsatro.design.compose.OnSurfaceVariant

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ApplyProgressDialog() {
    // Dismissal is blocked twice: the empty onDismissRequest ignores requests, and back press and
    // outside taps are disabled. usePlatformDefaultWidth is off so the 48 dp size is not widened,
    // and the dialog closes only when callers stop composing it.
    AlertDialog(
        onDismissRequest = { /* Prevent dismissal */ },
        modifier = Modifier.size(48.dp),
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        ),
        content = {
            CircularProgressIndicator(
                color = OnSurfaceVariant
            )
        }
    )
}
