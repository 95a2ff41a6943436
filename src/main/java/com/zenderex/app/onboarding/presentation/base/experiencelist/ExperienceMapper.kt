/*
 * Builds an ExperienceListItem row from a work-experience model, in the same way as the education
 * mapper. Fields are copied positionally, while the job-title initial and the start-date sort
 * value are computed right away. The range and duration texts are wrapped in lambdas that format
 * only when invoked. Company name and city come through safe calls, so they are null when there is
 * no company. Here the start and end date objects are accessed without null checks, and only their
 * year decides whether a date is formatted.
 */
package com.zenderex.app.onboarding.presentation.base.experiencelist

import model.ExperienceItem as WorkExperience
import common.DateSorter
import common.TimeStringFormatter

class ExperienceMapper(
    private val dateSorter: DateSorter,
    private val timeStringFormatter: TimeStringFormatter
) {


    /**
     * The delete callback gets experience.id, which may be null, and the edit callback gets the
     * whole model.
     */
    fun mapToExperienceItem(
        experience: WorkExperience,
        onDeleteClickedAction: (String?) -> Unit,
        onEditClickedAction: (WorkExperience) -> Unit
    ): ExperienceListItem {
         return ExperienceListItem(
            experience.id,
            experience.description,
            experience.jobTitle,
            formatTitle(experience),
            experience.company?.location?.cityName,
            { formatDateRange(experience) },
            { formatSummary(experience) },
            experience.company?.name,
            getSortTimestamp(experience),
            { onDeleteClickedAction(experience.id) },
            { onEditClickedAction(experience) },
            experience
        )
    }

    // Capitalized first letter of the name, or the name itself when it is blank
    private fun formatTitle(experience: WorkExperience): String {
        // For example "engineer" gives "E"; a blank title is returned as it is.
        return experience.jobTitle.takeUnless { it.isBlank() }?.first()?.toString()?.capitalize()
            ?: experience.jobTitle
    }

    private fun formatSummary(experience: WorkExperience): String {
        return timeStringFormatter.formatDuration(
            experience.startDate.year,
            experience.startDate.month,
            experience.endDate.year,
            experience.endDate.month
        )
    }

    // Function to generate the UI text from the model
    private fun formatDateRange(experience: WorkExperience): String {
        // An end with a month but no year yields null, so formatRange gets only the other end.
        val formattedStartDate: String? = experience.startDate.year?.let {
            timeStringFormatter.formatDate(it, experience.startDate.month)
        }
        val formattedEndDate: String? = experience.endDate.year?.let {
            timeStringFormatter.formatDate(it, experience.endDate.month)
        }

        return timeStringFormatter.formatRange(
            formattedStartDate,
            formattedEndDate
        )
    }
    private fun getSortTimestamp(experience: WorkExperience): Long {
        // Ordering depends on the start year and month only, so the end date never affects a row's
        // position.
        return dateSorter.getSortValue(experience.startDate.year, experience.startDate.month)
    }



}
