package labelmodel

import androidx.annotation.DrawableRes

/**
 * The labels JobCardLabelView shows for a job card. A compact card shows one row of at most two
 * labels; [icon], if any, is drawn at the start of each label.
 */
data class CloseProfileCommand(
    private val labels: List<String>,
    @DrawableRes private val icon: Int? = null,
    private val compact: Boolean = false,
) {
    fun labels(): List<String> = labels

    fun icon(): Int? = icon

    fun isCompact(): Boolean = compact
}
