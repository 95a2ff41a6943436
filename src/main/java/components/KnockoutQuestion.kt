package components

/**
 * One question of a knockout questionnaire as the questionnaire screen shows it: its answer so far,
 * whether it must be answered and whether it is shown.
 */
sealed interface KnockoutQuestion {
    val id: String
}
