package mainnavigation

import android.content.Context
import bottomnavigation.BottomNavigationTab

/**
 * Opens the main screen on one of its bottom navigation tabs.
 */
interface MainNavigator {

    /**
     * Opens the main screen on [tab]; with [clearTask] the screens before it are dropped.
     */
    fun showBottomNavigationTab(context: Context, clearTask: Boolean, tab: BottomNavigationTab)

    /**
     * Opens the main screen on its first tab; with [clearTask] the screens before it are dropped.
     */
    fun openMainTab(context: Context, clearTask: Boolean)
}
