package picked

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The filter the user picked to open the filters screen with; the screen starts scrolled to it.
 */
sealed class PickedFilter : Parcelable {

    @Parcelize
    data object QuickApply : PickedFilter()

    @Parcelize
    data object RemoteJobs : PickedFilter()

    @Parcelize
    data object JobTypes : PickedFilter()

    @Parcelize
    data object DatePosted : PickedFilter()

    @Parcelize
    data object Distance : PickedFilter()
}
