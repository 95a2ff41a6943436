/*
 * Keeps a tab's list of skills in step with the profile repository. Skill levels and skills are
 * loaded together, and each skill becomes an ApplyCommand row tied to a SkillEntry level with a
 * color. Rows are added, replaced or removed only after the matching repository call returns
 * Right. Create, update and delete show loadingVisibility around the call and send a generic error
 * through errorEvent on Left. skillItems stays empty until a load succeeds. While it is empty, no
 * row can be built and onAddSkill offers a reload instead.
 */
package com.zenderex.app.onboarding.presentation.base.skill

import com.lorsalin.jobr.R.color as SkillLevelColors
import com.lorsalin.jobr.R.string as StringRes
import model.Skill as DialogState
import model.SkillLevel
import model.SkillsAndLevels as SkillsLoaded
import messages.ErrorMapper as ErrorDialogState
import messages.ErrorMapper
import strings.StringsProvider
import progress.ProgressHelper
import androidx.databinding.ObservableArrayList
import androidx.lifecycle.MutableLiveData
import base.BaseViewModel
import com.alsatro.design.util.binding.NonNullObservableField
import com.alsatro.design.util.binding.Visibility
import com.zenderex.app.profile.domain.ProfileLookupInteractor
import com.zenderex.app.profile.domain.repositories.ProfileRepository
import arrow.core.Either as ApplyOutcome
import logging.Logger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import com.alsatro.design.molecules.BlueXAutocomplete.Suggestion as NotificationViewItem
import com.zenderex.app.onboarding.presentation.base.skill.SkillItem as ApplyCommand
import com.zenderex.app.onboarding.presentation.base.skill.SkillTabCommand.SkillAdded as CloseProfileCommand
import livedata.SingleLiveEvent

abstract class SkillTabViewModel(
    private val profileRepository: ProfileRepository,
    private val profileLookupInteractor: ProfileLookupInteractor,
    stringsProvider: StringsProvider,
    baseCoroutineDispatcher: CoroutineDispatcher
) : BaseViewModel(baseCoroutineDispatcher) {

    companion object

    /**
     * Colors are given to levels by position and wrap around after the fourth.
     */
    private val levelColors : List<Int> = listOf(SkillLevelColors.first, SkillLevelColors.second, SkillLevelColors.third, SkillLevelColors.fourth)

    val query = MutableLiveData<String>("")
    val skills = ObservableArrayList<ApplyCommand>()
    /**
     * Filled by applyLoadedSkills. Every row gets this same list for its level picker.
     */
    private var skillItems = listOf<SkillEntry>()

    /**
     * Returns null only when skillItems is empty. The first lambda sends a level change to
     * updateSkill by skill name, and the second deletes the skill.
     */
    private fun createSkillItem(skill: DialogState): ApplyCommand? {
        // Falls back to the first level when the skill's level is not among the loaded levels
        val entry = skillItems.firstOrNull { it.id == skill.level } ?: skillItems.firstOrNull()
        val index = skillItems.indexOf(entry)
        return entry?.let {
            ApplyCommand(
                skill.name,
                it,
                skillItems,
                index,
                { skillLevel: SkillLevel -> updateSkill(skill.name, skillLevel.id) }
            ) { onDeleteSkillClicked(skill) }
        }
    }

    /**
     * The row is removed by name only after the repository confirms. On Left the list is left
     * unchanged.
     */
    private fun onDeleteSkillClicked(skill: DialogState){
        launch {
            ProgressHelper.setVisible(loadingVisibility, true)

            profileRepository.deleteSkill(skill).also {
                if (it.isRight()) {
                    skills.firstOrNull { item -> item.name == skill.name }?.let { item -> skills.remove(item) }
                }
                if (it.isLeft()) {
                    errorEvent.setValue(ErrorMapper.map(StringRes.genericError))
                }
            }

            ProgressHelper.setVisible(loadingVisibility, false)
        }
    }

    private fun addSkillItem(skill: DialogState) {
        createSkillItem(skill)?.also {
            // New skills are placed at the top of the list.
            skills.add(0, it)
        }

        // Runs only after a successful create. It clears the input and emits CloseProfileCommand
        // even if no row could be built.
        query.postValue("")
        skillEvent.setValue(CloseProfileCommand)
    }

    private fun replaceSkillItem(old: ApplyCommand, skill: DialogState) {
        // createSkillItem gives a non-null row here as long as skillItems holds at least one
        // level.
        val item = createSkillItem(skill)!!
        val index = skills.indexOfFirst { it.name == old.name }

        // If no row has that name, the list is left as it is.
        if (index >= 0) skills[index] = item
    }

    private fun updateSkillLevel(item: ApplyCommand) {
        val index = skills.indexOfFirst { it.name == item.name }
        // Writing a copy back into the list notifies observers of skills, so the view shows the
        // level the row held before the failed request.
        if (index >= 0) skills[index] = skills[index].copy(selectedLevel = item.selectedLevel)
    }

    private fun updateSkill(skillName: String, newSkillLevelId: String) {
        launch {
            ProgressHelper.setVisible(loadingVisibility, true)
            // The row is captured before the request so that a failure can restore its displayed
            // level.
            val oldItem = skills.firstOrNull { it.name == skillName }

            profileRepository.updateSkill(skillName, newSkillLevelId).also {
                if (it.isRight()) {
                    // The row is rebuilt from the skill the repository returned, not from the
                    // requested level id.
                    val skill = (it as ApplyOutcome.Right<DialogState>).value
                    oldItem?.let { old -> replaceSkillItem(old, skill) }
                }
                if (it.isLeft()) {
                    errorEvent.setValue(ErrorMapper.map(StringRes.genericError))
                    oldItem?.let { old -> updateSkillLevel(old) }
                }
            }

            ProgressHelper.setVisible(loadingVisibility, false)
        }
    }

    /**
     * A suspend function that onAddSkill calls inside launch. The row is added only when the
     * create call returns Right.
     */
    private suspend fun addSkill(skillName: String, levelId: String) {
        ProgressHelper.setVisible(loadingVisibility, true)

        profileRepository.createSkill(skillName, levelId).also {
            if (it.isRight()) {
                addSkillItem((it as ApplyOutcome.Right<DialogState>).value)
            }
            if (it.isLeft()) {
                errorEvent.setValue(ErrorMapper.map(StringRes.genericError))
            }
        }

        ProgressHelper.setVisible(loadingVisibility, false)
    }

    private fun fetchSkillsAndLevels() {
        launch {
            profileRepository.getSkillsAndSkillLevels().also {
                if (it.isRight()) {
                    val securedSkills = (it as ApplyOutcome.Right<SkillsLoaded>).value
                    applyLoadedSkills(securedSkills)
                }
                if (it.isLeft()) {
                    // A failed load shows an error with a retry action that calls this method
                    // again, so each failure offers a new retry.
                    errorEvent.setValue(
                        ErrorDialogState(
                            StringRes.skillsLoadError, StringRes.retry
                        ) {
                            fetchSkillsAndLevels()
                        }
                    )
                }
            }
        }
    }

    // The level with id "856" is the default; otherwise the last level is used
    private fun findDefaultLevel(): SkillLevel {
        // last() throws when no levels are loaded. onAddSkill checks that skillItems is not empty
        // before it calls this.
        return skillItems.firstOrNull { it.level.id == "856" }?.level ?: skillItems.last().level
    }

    abstract val visibility: Visibility
    val loadingVisibility = NonNullObservableField(Visibility.Gone)
    val title : String = stringsProvider.getString(StringRes.skillsTitle)

    val errorEvent = SingleLiveEvent<Any>()
    val skillEvent = SingleLiveEvent<SkillTabCommand>()

    private fun getSuggestedSkillNames(input : CharSequence): List<String> {
        // runBlocking blocks the caller until the lookup, capped at 5 names, returns. Any
        // exception is logged and shown as a generic error, and the method then returns an empty
        // list.
        return runCatching { runBlocking { profileLookupInteractor.getSuggestedSkillNames(input.toString(), 5)  } }.also {
            it.exceptionOrNull()?.let {
                Logger.error(it)
                errorEvent.setValue(ErrorMapper.map(StringRes.genericError))
            }
        }.getOrElse { listOf() }
    }

    private fun applyLoadedSkills(result: SkillsLoaded) {
        // Example: with six levels, the level at index 5 gets levelColors[5 rem 4], which is the
        // second color.
        skillItems = result.skillLevels.mapIndexed { i, skillLevel ->
            SkillEntry(
                skillLevel.id,
                skillLevel.label,
                levelColors[i.rem(levelColors.size)],
                skillLevel
            )}

        // skillItems must be set before this line because createSkillItem reads it. Null rows are
        // dropped, and skills is cleared only once all rows are built.
        result.skills.map { createSkillItem(it) }.also {
            skills.clear()
            skills.addAll(it.filterNotNull())
        }
    }

    private fun containsSkill(skillName: String): Boolean = skills.any { it.name == skillName }

    fun onAddSkill() {
        val skillName : String? = query.value?.trim()

        // With no levels loaded, no row could be built, so the user gets a reload-and-retry dialog
        // instead.
        if (skillItems.isEmpty()){
            errorEvent.postValue(
                ErrorDialogState(StringRes.skillsLoadError, StringRes.retry){
                    launch {
                        profileRepository.getSkillsAndSkillLevels().also { result ->
                            if (result.isRight()) {
                                applyLoadedSkills((result as ApplyOutcome.Right<SkillsLoaded>).value)
                            }
                        }
                        // Runs whether or not the reload succeeded, so a failed reload shows this
                        // dialog again.
                        onAddSkill()
                    }
                }
            )
        } else if (skillName.isNullOrBlank()) {
            errorEvent.setValue(ErrorMapper.map(StringRes.emptySkillName))
        } else if (containsSkill(skillName)) {
            // The trimmed input must exactly match an existing row name, including case, for it to
            // count as a duplicate.
            errorEvent.setValue(ErrorMapper.map(StringRes.skillAlreadyAdded))
        } else {
            // New skills start at the level chosen by findDefaultLevel.
            launch { addSkill(skillName, findDefaultLevel().id) }
        }
    }

    fun refresh() {
        fetchSkillsAndLevels()
    }

   /**
    * Null or blank input clears query and returns no suggestions. Any other input becomes the
    * query and is sent for lookup.
    */
   fun searchSuggestions(sequence: CharSequence?): List<String> = sequence?.let {
        if (!sequence.isNullOrBlank()) {
            query.postValue(sequence.toString())
            getSuggestedSkillNames(sequence)
        } else {
            query.postValue("")
            listOf()
        }
    } ?: run {
       query.postValue("")
       listOf()
   }


    fun onSuggestionSelected(selectedSuggestion : NotificationViewItem){
        // Only sets query. The skill is added later, when onAddSkill reads query.
        query.postValue(selectedSuggestion.text.toString())
    }

    abstract fun onViewCreated()
    abstract fun onViewDestroyed()

    abstract val skillLimit: Int
}
