package com.zenderex.app.onboarding.presentation.base.educationlist

import model.EducationItem

/**
 * One education as the list shows it: [title] is the name's initial, [dateRange] and [summary]
 * are formatted when the row asks for them, [sortTimestamp] orders the list, and the two actions
 * report a tap on delete or on the row.
 */
class EducationViewItem(
    val id: String?,
    val description: String?,
    val name: String,
    val title: String,
    val city: String?,
    val dateRange: () -> String,
    val summary: () -> String,
    val subtitle: String?,
    val sortTimestamp: Long,
    val onDeleteClicked: () -> Unit,
    val onEditClicked: () -> Unit,
    val education: EducationItem,
) {
    fun sortKey(): Long = sortTimestamp

    /**
     * An education without an id is not stored on the profile service yet.
     */
    fun isPending(): Boolean = id == null
}
