package com.zenderex.app.onboarding.presentation.base.experiencelist

/**
 * Sorts experience list items by descending order value.
 */
class ExperienceOrderComparator : Comparator<ExperienceListItem> {
    override fun compare(first: ExperienceListItem, second: ExperienceListItem): Int {
        // Arguments are swapped to sort descending: orders 1, 3, 2 become 3, 2, 1.
        return compareValues(second.order, first.order)
    }
}
