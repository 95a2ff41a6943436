package com.zenderex.app.domain.job.model

import jobmodel.Job
import tracking.TrackableJob
import tracking.TrackableJobMapper

/**
 * The job's tracked values (see [TrackableJobMapper]).
 */
fun Job.toTrackableJob(): TrackableJob = TrackableJobMapper.toTrackableJob(this)
