package r0

import androidx.compose.ui.graphics.Color

/**
 * A row of labels on a job card ("Full-time", "Contract", a salary), highlighted on
 * [backgroundColor] when [isHighlighted].
 */
data class JobLabels(
    val labels: List<String>,
    val isHighlighted: Boolean,
    val backgroundColor: Color,
)
