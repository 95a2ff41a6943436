package com.zenderex.app.onboarding.presentation.base.skill

import androidx.annotation.ColorRes
import model.SkillLevel

/** A skill level as the skill rows offer it: its id, label, button colour and the level itself. */
data class SkillEntry(
    val id: String,
    val name: String,
    @ColorRes val colorRes: Int,
    val level: SkillLevel,
)

/**
 * A row of the skill tab: the skill's [name], its chosen level ([selectedLevel], at [selection]
 * among [levels]); [onLevelSelected] stores another level, [onDeleteClicked] removes the skill.
 */
data class SkillItem(
    val name: String,
    val selectedLevel: SkillEntry,
    val levels: List<SkillEntry>,
    val selection: Int,
    val onLevelSelected: (SkillLevel) -> Unit,
    val onDeleteClicked: () -> Unit,
)

/** What the skill tab's view model asks of its screen. */
sealed interface SkillTabCommand {

    /** A skill was added: the input is cleared and the keyboard goes away. */
    data object SkillAdded : SkillTabCommand
}
