package com.alsatro.design.views

/**
 * One option of ProfileVisibilityCheckableView. An option built [selected] starts checked and
 * expanded; [onItemSelected] runs each time the option is selected.
 */
data class VisibilityCheckableData(
    val id: String,
    val title: String,
    val description: String,
    val selected: Boolean,
    val onItemSelected: () -> Unit,
) {
    val isExpanded: Boolean get() = selected

    fun onSelect() {
        onItemSelected()
    }
}
