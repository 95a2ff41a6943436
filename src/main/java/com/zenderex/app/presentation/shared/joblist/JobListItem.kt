package com.zenderex.app.presentation.shared.joblist

/**
 * A row of a job list: a job card, or another row the list shows between cards.
 */
abstract class JobListItem
