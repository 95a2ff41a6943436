package com.zenderex.app.onboarding.presentation.base.experiencelist

import com.zenderex.app.onboarding.domain.user.WorkExperience
import common.DateSorter
import common.TimeStringFormatter

class ExperienceMapper(
    private val dateSorter: DateSorter,
    private val timeStringFormatter: TimeStringFormatter
) {


    fun mapToExperienceItem(
        experience: WorkExperience,
        onDeleteClickedAction: (String) -> Unit,
        onEditClickedAction: (WorkExperience) -> Unit
    ): ExperienceItem {
         // Range and summary are formatted lazily through the lambdas, while the sort key is fixed
         // here. Delete reports only the id, edit the whole experience.
         return ExperienceItem(
            experience.id,
            experience.description,
            experience.name,
            formatTitle(experience),
            experience.location,
            { formatDateRange(experience) },
            { formatSummary(experience) },
            experience.subtitle,
            getSortTimestamp(experience),
            { onDeleteClickedAction(experience.id) },
            { onEditClickedAction(experience) },
            experience
        )
    }

    // Capitalized first letter of the name, or the name itself when it is blank
    private fun formatTitle(experience: WorkExperience): String {
        // Only one letter is kept, e.g. "acme" gives "A".
        return experience.name.takeUnless { it.isBlank() }?.first()?.toString()?.capitalize()
            ?: experience.name
    }

    private fun formatSummary(experience: WorkExperience): String {
        return timeStringFormatter.formatDuration(
            experience.startYear,
            experience.startMonth,
            experience.endYear,
            experience.endMonth
        )
    }

    // Function to generate the UI text from the model
    private fun formatDateRange(experience: WorkExperience): String {
        // Each end is formatted only when its year exists; otherwise null reaches formatRange.
        val formattedStartDate: String? = experience.startYear?.let {
            timeStringFormatter.formatDate(it, experience.startMonth)
        }
        val formattedEndDate: String? = experience.endYear?.let {
            timeStringFormatter.formatDate(it, experience.endMonth)
        }

        return timeStringFormatter.formatRange(
            formattedStartDate,
            formattedEndDate
        )
    }
    /**
     * Sorting uses the start year and month only, so the end date never affects order.
     */
    private fun getSortTimestamp(experience: WorkExperience): Long {
        return dateSorter.getSortValue(experience.startYear, experience.startMonth)
    }



}
