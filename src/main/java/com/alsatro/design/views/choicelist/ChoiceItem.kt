package com.alsatro.design.views.choicelist

/**
 * One choice of a choice list: [header] is shown, [value] is reported when it is tapped,
 * [answerChoice] tells whether it is selected. [id] tells rows apart.
 */
data class ChoiceItem(
    val id: String,
    val header: String,
    val value: String,
    val answerChoice: Boolean,
)
