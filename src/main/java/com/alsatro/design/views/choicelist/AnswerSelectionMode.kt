package com.alsatro.design.views.choicelist

/**
 * How many answers of a choice list can be selected at once.
 */
enum class AnswerSelectionMode {
    /** One answer; selecting another deselects the first. */
    SingleChoice,

    /** Any number of answers. */
    MultiChoice,
}
