package com.zenderex.app.presentation.jobstab.mysearches

/**
 * One row of the recent searches: the search's [title], its place as [subtitle] (shown when
 * [labelVisibility]), and what tapping the row or its remove button does.
 */
data class MySearchItem(
    val id: Long,
    val title: String?,
    val subtitle: String?,
    val labelVisibility: Boolean,
    val onClicked: () -> Unit,
    val onRemoveClicked: () -> Unit,
)
