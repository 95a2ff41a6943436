package bottomnavigation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The tab of the main screen's bottom navigation that is shown. It travels to the main screen as
 * an intent extra, so it is Parcelable.
 */
sealed class BottomNavigationTab : Parcelable {

    /**
     * The jobs tab; [showMySearches] opens it on the user's saved searches.
     */
    @Parcelize
    data class Jobs(val showMySearches: Boolean = false) : BottomNavigationTab()

    /**
     * The user's profile.
     */
    @Parcelize
    data object Me : BottomNavigationTab()

    /**
     * The inbox; a [savedJobId] also opens that saved job on top of it.
     */
    @Parcelize
    data class Inbox(val savedJobId: String?) : BottomNavigationTab()

    /**
     * The menu.
     */
    @Parcelize
    data object Menu : BottomNavigationTab()
}
