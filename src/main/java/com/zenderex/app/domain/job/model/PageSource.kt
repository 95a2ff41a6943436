/*
 * Single-constant enum whose only value is JOB_FEED; it holds no data.
 */
package com.zenderex.app.domain.job.model

enum class PageSource {
    JOB_FEED
}
