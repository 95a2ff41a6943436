/*
 * Gives an applied job's string id its own type, usable with kotlinx serialization and Android
 * parcels.
 */
package com.zenderex.app.domain.job.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

@Serializable
@Parcelize
@JvmInline
value class AppliedJobId(val value: String) : Parcelable
