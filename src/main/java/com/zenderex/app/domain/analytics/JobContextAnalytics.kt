package com.zenderex.app.domain.analytics

import paging.JobPageInfo
import android.os.Parcelable
import com.zenderex.app.domain.job.JobPresentationType
import java.io.Serializable
import kotlinx.parcelize.Parcelize

/**
 * Both Parcelable and Serializable, so every field type, JobPageInfo included, must support both.
 * enteredViaDeeplink defaults to false; searchAnalytics, the search the job was found by, to none.
 */
@Parcelize
data class JobContextAnalytics(
  val jobPageInfo: JobPageInfo,
  val previousScreen: AppScreenName,
  val currentScreen: AppScreenName,
  val applyAction: ApplyAction?,
  val presentationType: JobPresentationType,
  val jobListName: JobListName,
  val jobPlacement: JobPlacement,
  val enteredViaDeeplink: Boolean = false,
  val searchAnalytics: JobContextSearchAnalytics = JobContextSearchAnalytics.EMPTY
) : Parcelable, Serializable {

  /**
   * The search the job was found by had its location detected from the device.
   */
  val isGeoDetected: Boolean
    get() = searchAnalytics.geoDetected

  /**
   * The job is shown on its own, in its full view, not in a list: the tracking pixels place it as
   * "CV" at position 1.
   */
  val isCv: Boolean
    get() = jobPlacement == JobPlacement.FullJobView.Job

  /**
   * The job's zero-based position in the list it was shown in.
   */
  val jobIndex: Int
    get() = jobPageInfo.rankPageJob
}
