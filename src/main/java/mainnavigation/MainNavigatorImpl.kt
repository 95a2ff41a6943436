/*
 * Starts MainActivity on a bottom navigation tab using the intent MainActivity builds. openMainTab
 * is showBottomNavigationTab with the Jobs tab, so both handle clearTask alike.
 */
package mainnavigation

import android.content.Context
import android.content.Intent
import bottomnavigation.BottomNavigationTab
import com.zenderex.app.presentation.main.MainActivity

class MainNavigatorImpl : MainNavigator {

    override fun showBottomNavigationTab(context: Context, clearTask: Boolean, tab: BottomNavigationTab) {
        val intent = MainActivity.createIntent(context, tab)
        if (clearTask) {
            // CLEAR_TASK needs NEW_TASK; together they empty the task before the main screen
            // starts.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        context.startActivity(intent)
    }

    override fun openMainTab(context: Context, clearTask: Boolean) {
        showBottomNavigationTab(context, clearTask, BottomNavigationTab.Jobs())
    }
}
