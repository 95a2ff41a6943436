/*
 * Makes two job alert choices Parcelable by writing the constant's name and restoring it with
 * valueOf.
 */
package com.zenderex.app.onboarding.domain.jobalerts

import android.os.Parcel
import android.os.Parcelable

enum class JobAlertRemotePreferences: Parcelable {
    AllJobsNearLocation,
    RemoteJobsInCountry;

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<JobAlertRemotePreferences> {
        override fun createFromParcel(parcel: Parcel): JobAlertRemotePreferences {
            // A null string fails at !!, and an unknown name fails in valueOf, so both sides need
            // matching constant names.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<JobAlertRemotePreferences?> {
            return arrayOfNulls(size)
        }
    }
}
