/*
 * Lists the hosting services a job video can come from.
 */
package com.zenderex.app.domain.job.model

enum class JobVideoProviderType {
    YOUTUBE,
    VIMEO
}
