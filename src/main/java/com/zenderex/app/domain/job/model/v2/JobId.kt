package com.zenderex.app.domain.job.model.v2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * A job's id. Its own type, so it can't be mixed up with a SearchId, a SavedJobId or another
 * plain string; kotlinx.serialization encodes it as the bare String.
 */
@Parcelize
@Serializable
@JvmInline
value class JobId(val value: String) : Parcelable
