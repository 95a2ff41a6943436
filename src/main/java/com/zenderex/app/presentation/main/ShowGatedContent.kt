package com.zenderex.app.presentation.main

/**
 * @property source differentiates the source location that triggered the gated content
 */
class ShowGatedContent(val source: Source) {
    /**
     * selectItem yields only the two NavTab values; others need direct showGatedContent calls.
     */
    enum class Source {
        InboxNavTab,
        ProfileNavTab,
        RecommendedJobsTab,
        SavedJobsButton,
    }
}
