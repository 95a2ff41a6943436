package com.zenderex.app.presentation.jobdetails

import android.os.Parcelable

/**
 * What JobDetailsActivity opens from, under its "job_parameters" extra: a job picked from a list
 * ([JobDetailsArgs]) or a job id from a deep link ([DeepLinkParameters]).
 */
sealed interface JobDetailsParameters : Parcelable
