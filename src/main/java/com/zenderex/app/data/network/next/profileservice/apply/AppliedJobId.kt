/*
 * Wraps an applied job's string identifier in a type that can be serialized and parceled.
 */
package com.zenderex.app.data.network.next.profileservice.apply

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@JvmInline
@Serializable
value class AppliedJobId(val value: String) : Parcelable
