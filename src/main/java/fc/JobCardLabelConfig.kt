package fc

import androidx.compose.ui.graphics.Color

/**
 * Whether a job card shows a row of labels (employment types, salary), and how.
 */
sealed class JobCardLabelConfig {

    abstract val isEnabled: Boolean

    /**
     * The labels show; highlighted ones are drawn on [backgroundColor].
     */
    data class Enabled(val isHighlighted: Boolean, val backgroundColor: Color) : JobCardLabelConfig() {
        override val isEnabled: Boolean = true
    }

    data object Disabled : JobCardLabelConfig() {
        override val isEnabled: Boolean = false
    }
}
