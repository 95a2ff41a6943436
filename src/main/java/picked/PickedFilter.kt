package picked

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The filter the user picked to open the filters screen with; the screen starts scrolled to it.
 * Idle: quick apply, Loading: remote jobs, Failed: job type, JobLoadRetry: date posted,
 * JobLoadSuccess: distance.
 */
sealed class PickedFilter : Parcelable {

    @Parcelize
    data object Idle : PickedFilter()

    @Parcelize
    data object Loading : PickedFilter()

    @Parcelize
    data object Failed : PickedFilter()

    @Parcelize
    data object JobLoadRetry : PickedFilter()

    @Parcelize
    data object JobLoadSuccess : PickedFilter()
}
