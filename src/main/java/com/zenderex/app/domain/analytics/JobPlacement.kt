/*
 * Groups every place where a job can be shown into one sealed, parcelable type, so a placement can
 * travel through a Parcel and be matched exhaustively. Each screen is its own enum whose constants
 * name the lists or spots on that screen, and @Parcelize generates their Parcel code. Names such
 * as AppliedList repeat across enums, so the enum type, not the constant alone, tells which screen
 * is meant.
 */
package com.zenderex.app.domain.analytics

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface JobPlacement : Parcelable {

    @Parcelize
    enum class AppliedJobsPage : JobPlacement {

        AppliedList
    }

    @Parcelize
    enum class InProgressJobsPage : JobPlacement {

        InProgressList
    }

    @Parcelize
    enum class SavedJobsPage : JobPlacement {

        SavedList
    }

    @Parcelize
    enum class JobTrackerPage : JobPlacement {

        SavedJobsList,
        InProgressList,
        AppliedList
    }

    @Parcelize
    enum class JobsSearchPage : JobPlacement {

        ResultsList
    }

    @Parcelize
    enum class JobsFeed : JobPlacement {

        RecommendedList
    }

    @Parcelize
    enum class FullJobView : JobPlacement {

        RelatedJobs,
        Job
    }

    @Parcelize
    enum class ApplyConfirmation : JobPlacement {

        ConfirmationPage,
        RelatedList
    }

    @Parcelize
    enum class ApplyHistory : JobPlacement {

        AppliedList
    }

    @Parcelize
    enum class RecommendedJobsNotification : JobPlacement {

        RecommendedList
    }

    /**
     * Stands for a job shown on no known screen; as a plain object it implements Parcelable by
     * hand, and equals and hashCode depend only on the type, so every instance compares equal.
     */
    object UndefinedPlacement : JobPlacement {

        override fun describeContents(): Int = 0

        // Only a marker is written; reading always yields the singleton.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun equals(other: Any?): Boolean = other is UndefinedPlacement

        override fun hashCode(): Int = -658812146

        override fun toString(): String = "Undefined"

        @JvmField
        val CREATOR: Parcelable.Creator<UndefinedPlacement> = object : Parcelable.Creator<UndefinedPlacement> {
            override fun createFromParcel(parcel: Parcel): UndefinedPlacement {
                // The marker is read only to keep the parcel position in step with writeToParcel;
                // its value is ignored.
                parcel.readInt()
                return UndefinedPlacement
            }

            override fun newArray(size: Int): Array<UndefinedPlacement?> = arrayOfNulls(size)
        }
    }
}
