package paging

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.io.Serializable

/**
 * Where a job stood in the list it was picked from, as analytics reports it: its zero-based
 * position ([rankPageJob]), the page it was on ([rankPageTotal], zero-based) and the third rank
 * the list gives (the number of jobs shown, [rankPageJobSelected]). Reports shift the two ranks to
 * one-based themselves.
 */
@Parcelize
data class JobPageInfo(
    val rankPageJob: Int,
    val rankPageTotal: Int,
    val rankPageJobSelected: Int,
) : Parcelable, Serializable
