package com.zenderex.app.presentation.jobdetails

/**
 * Where in its list the opened job was clicked: the index of the page it was on and its position
 * there, for the job details' click analytics.
 */
data class JobDetailsSource(
    val positionOnClickedPageIndex: Int,
    val position: Int,
)
