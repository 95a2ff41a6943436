package cardmodel

/**
 * Content of a SmallCardView: a title, a subtitle and the action a tap on the card runs.
 */
data class FilterSpecialCharsUseCase(
    private val title: String,
    private val subtitle: String,
    private val onClick: () -> Unit,
) {
    fun title(): String = title

    fun subtitle(): String = subtitle

    fun onClick(): () -> Unit = onClick
}
