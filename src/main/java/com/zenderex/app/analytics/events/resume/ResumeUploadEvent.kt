package com.zenderex.app.analytics.events.resume

import events.AnalyticsEvent

/**
 * The user uploaded a resume; [resume] tells where the file came from.
 */
data class ResumeUploadEvent(val resume: ResumeUploadSourceType) : AnalyticsEvent {

    companion object {

        /**
         * A resume uploaded from the device's storage, the only source the app offers.
         */
        fun create(): ResumeUploadEvent = ResumeUploadEvent(ResumeUploadSourceType.LOCAL_STORAGE)
    }
}
