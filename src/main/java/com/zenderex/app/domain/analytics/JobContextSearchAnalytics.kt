/*
 * Carries a job list's search context across Android parcels with a hand-written Parcelable, and
 * through Java serialization. writeToParcel and CREATOR.createFromParcel must handle the fields in
 * exactly the same order, or every later read is shifted. The nullable enum and Int fields are
 * each preceded by a 1/0 presence marker. EMPTY is a shared instance with every nullable field
 * null and geoDetected false.
 */
package com.zenderex.app.domain.analytics

import android.os.Parcel
import android.os.Parcelable
import com.zenderex.app.domain.filters.SearchFilters
import com.zenderex.app.domain.jobsearch.SearchOrigin
import java.io.Serializable

data class JobContextSearchAnalytics(
    val searchId: String?,
    val searchOrigin: SearchOrigin?,
    val searchFilters: SearchFilters?,
    val query: String?,
    val estimatedTotalSize: Int?,
    val locations: List<String>?,
    val companyDisplayNames: List<String>?,
    val geoDetected: Boolean
) : Parcelable,
    Serializable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(searchId)
        // The enum is stored by its name, so a constant renamed between write and read makes
        // valueOf throw on the read side.
        if (searchOrigin != null) {
            dest.writeInt(1)
            dest.writeString(searchOrigin.name)
        } else {
            dest.writeInt(0)
        }
        // The filters go through Java serialization and are cast back on read, so SearchFilters
        // must be Serializable.
        dest.writeSerializable(searchFilters)
        dest.writeString(query)
        // The marker keeps null apart from a real 0: null writes [0], while 0 writes [1, 0].
        if (estimatedTotalSize != null) {
            dest.writeInt(1)
            dest.writeInt(estimatedTotalSize)
        } else {
            dest.writeInt(0)
        }
        // writeStringList records null distinctly, so createStringArrayList returns null for it
        // rather than an empty list.
        dest.writeStringList(locations)
        dest.writeStringList(companyDisplayNames)
        dest.writeInt(if (geoDetected) 1 else 0)
    }

    companion object {

        val EMPTY = JobContextSearchAnalytics(
            searchId = null,
            searchOrigin = null,
            searchFilters = null,
            query = null,
            estimatedTotalSize = null,
            locations = null,
            companyDisplayNames = null,
            geoDetected = false
        )

        @JvmField
        @Suppress("DEPRECATION")
        val CREATOR: Parcelable.Creator<JobContextSearchAnalytics> = object : Parcelable.Creator<JobContextSearchAnalytics> {
            override fun createFromParcel(source: Parcel): JobContextSearchAnalytics {
                return JobContextSearchAnalytics(
                    source.readString(),
                    if (source.readInt() != 0) SearchOrigin.valueOf(source.readString()!!) else null,
                    source.readSerializable() as SearchFilters?,
                    source.readString(),
                    if (source.readInt() != 0) source.readInt() else null,
                    source.createStringArrayList(),
                    source.createStringArrayList(),
                    source.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<JobContextSearchAnalytics?> {
                return arrayOfNulls(size)
            }
        }
    }
}
