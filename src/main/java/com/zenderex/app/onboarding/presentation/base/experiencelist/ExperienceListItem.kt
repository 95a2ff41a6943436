package com.zenderex.app.onboarding.presentation.base.experiencelist

import model.ExperienceItem

/**
 * One experience as the list shows it: [title] is the job title's initial, [dateRange] and
 * [summary] are formatted when the row asks for them, [order] sorts the list (latest start first),
 * and the two actions report a tap on delete or on the row.
 */
class ExperienceListItem(
    val id: String?,
    val description: String?,
    val name: String,
    val title: String,
    val location: String?,
    val dateRange: () -> String,
    val summary: () -> String,
    val subtitle: String?,
    val order: Long,
    val onDeleteClicked: () -> Unit,
    val onEditClicked: () -> Unit,
    val experience: ExperienceItem,
)
