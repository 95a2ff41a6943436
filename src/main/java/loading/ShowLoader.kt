package loading

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.AppTheme

/**
 * A progress bar across the screen while [isLoading]; nothing otherwise.
 */
@Composable
fun showLoader(isLoading: Boolean) {
    if (isLoading) {
        LinearProgressIndicator(
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors.primary,
        )
    }
}
