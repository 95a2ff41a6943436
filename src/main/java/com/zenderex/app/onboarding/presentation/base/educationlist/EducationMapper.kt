/*
 * Turns an education model into an EducationViewItem for the list, using DateSorter for the
 * ordering key and TimeStringFormatter for all date texts. mapToEducationItem is the only public
 * entry point: it copies fields straight across and computes the title initial and sort value at
 * once. It wraps the date range and duration texts in lambdas, so they are formatted only when the
 * view item calls them. The delete and edit callbacks close over the same model, so each row
 * reports its own id or model back to the caller.
 */
package com.zenderex.app.onboarding.presentation.base.educationlist

import model.EducationItem as Education
import common.DateSorter
import common.TimeStringFormatter

class EducationMapper(
    private val dateSorter: DateSorter,
    private val timeStringFormatter: TimeStringFormatter
) {

    fun mapToEducationItem(
        education: Education,
        onDeleteClickedAction: (String?) -> Unit,
        onEditClickedAction: (Education) -> Unit
    ): EducationViewItem {

        // Arguments are positional, so their order must match EducationViewItem's constructor;
        // city and school come through safe calls and are null whenever educationLocation or its
        // location is missing.
        return EducationViewItem(
            education.id,
            education.description,
            education.name,
            formatTitle(education),
            education.educationLocation?.location?.cityName,
            { formatDateRange(education) },
            { formatSummary(education) },
            education.educationLocation?.school,
            getSortTimestamp(education),
            { onDeleteClickedAction(education.id) },
            { onEditClickedAction(education) },
            education
        )
    }

    // Function to generate the UI text from the model
    private fun formatDateRange(education: Education): String {
        // A missing start or end date is never formatted; formatRange receives null for that end
        // instead.
        val formattedStartDate: String? = education.startDate?.let {
            timeStringFormatter.formatDate(it.year, it.month)
        }

        val formattedEndDate: String? = education.endDate?.let {
            timeStringFormatter.formatDate(it.year, it.month)
        }

        return timeStringFormatter.formatRange(
            formattedStartDate,
            formattedEndDate
        )
    }

    // Function to get the sorting key from the model
    private fun getSortTimestamp(education: Education): Long {
        return dateSorter.getSortValue(education.startDate?.year, education.startDate?.month)
    }

    // Capitalized first letter of the name, or the name itself when it is blank
    private fun formatTitle(education: Education): String {
        // For example "biology" gives "B", while a blank name such as "  " is returned unchanged.
        return education.name.takeUnless { it.isBlank() }?.first()?.toString()?.capitalize()
            ?: education.name
    }

    private fun formatSummary(education: Education): String {
        return timeStringFormatter.formatDuration(
            education.startDate?.year,
            education.startDate?.month,
            education.endDate?.year,
            education.endDate?.month
        )
    }


}
