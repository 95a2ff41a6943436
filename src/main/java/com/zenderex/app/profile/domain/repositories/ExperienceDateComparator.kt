/*
 * Gives a descending order over experience items, ranked by a relative value that the repository's
 * dateSorter computes from each end year and its optional month.
 */
package com.zenderex.app.profile.domain.repositories

import experience.ExperienceItem

// Sorts experiences by end date, latest first.
class ExperienceDateComparator(private val repository: ProfileRepositoryImpl) :
    Comparator<ExperienceItem> {
    /**
     * The b value comes first, which reverses the order. If a scores 5 and b scores 3,
     * compareValues(3, 5) is negative, so a sorts before b.
     */
    override fun compare(a: ExperienceItem, b: ExperienceItem): Int =
        compareValues(
            repository.dateSorter.getRelativeDate(
                b.endDate.year,
                b.endDate.month?.value
            ),
            repository.dateSorter.getRelativeDate(
                a.endDate.year,
                a.endDate.month?.value
            )
        )
}
