/*
 * Wraps a string as a serializable, parcelable inline value; parcelling writes only the string,
 * and the creator reads it back into a new wrapper.
 */
package com.zenderex.app.analytics

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
@JvmInline
value class Uuid(val value: String): Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Uuid> = UuidParcelCreator()
    }

    private class UuidParcelCreator : Parcelable.Creator<Uuid> {
        override fun createFromParcel(parcel: Parcel) = Uuid(parcel.readUuid())
        override fun newArray(size: Int) = arrayOfNulls<Uuid?>(size)

        /**
         * Throws if the parcel holds a null string, so value is never null after reading.
         */
        private fun Parcel.readUuid() = readString()!!
    }
}
