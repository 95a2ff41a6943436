package cards

/**
 * What a summary card shows: a [title], a [subtitle], and what a tap on it does.
 */
data class CardViewState(
    val title: String,
    val subtitle: String,
    val callback: () -> Unit,
)
