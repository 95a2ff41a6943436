/*
 * Holds five optional UTM fields, offers two preset tag sets for push notifications, and converts
 * the fields into a map with utm_-prefixed keys or passes them through an Android Parcel. Parcel
 * reading must follow the field order used when writing.
 */
package com.zenderex.app.analytics.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class UtmTags(
    val source: String? = null,
    val medium: String? = null,
    val campaign: String? = null,
    val term: String? = null,
    val content: String? = null,
) : Parcelable {
    companion object {
        /**
         * Positional arguments fill source, medium and campaign; term and content stay null.
         */
        val RecommendedJobsNotificationTags = UtmTags(
            "push_notification",
            "native_app",
            "recommended jobs"
        )
        val SavedJobsNotificationTags = UtmTags(
            "push_notification",
            "native_app",
            "saved jobs"
        )

        @JvmField
        val CREATOR = UtmTagsCreator()
    }

    /**
     * Null and blank values both count as empty, so source "  " with all else null returns true.
     */
    fun isEmpty(): Boolean =
        (source?.isBlank() ?: true) &&
                (medium?.isBlank() ?: true) &&
                (campaign?.isBlank() ?: true) &&
                (term?.isBlank() ?: true) &&
                (content?.isBlank() ?: true)


    fun toKeyValueMapOrNull(): Map<String, String>? {
        if (this.isEmpty()) return null

        // Any non-null value is put, even a blank one: source "" with campaign "x" gives both
        // utm_source "" and utm_campaign "x".
        return buildMap {
            source?.let { put("utm_source", it) }
            medium?.let { put("utm_medium", it) }
            campaign?.let { put("utm_campaign", it) }
            term?.let { put("utm_term", it) }
            content?.let { put("utm_content", it) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(source)
        dest.writeString(medium)
        dest.writeString(campaign)
        dest.writeString(term)
        dest.writeString(content)
    }

    class UtmTagsCreator : Parcelable.Creator<UtmTags> {

        /**
         * Reads in the same order writeToParcel wrote: source, medium, campaign, term, content.
         */
        override fun createFromParcel(parcel: Parcel)
                = UtmTags(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )


        override fun newArray(size: Int): Array<UtmTags?> = arrayOfNulls(size)
    }
}
