package appinit

import androidx.lifecycle.ProcessLifecycleOwner
import com.zenderex.app.AppLifecycleListener

/**
 * What the application sets up once Koin has started: the listener that does the app's
 * foreground work follows the whole process's lifecycle.
 */
class AppInitializer(private val appLifecycleListener: AppLifecycleListener) {

    fun initialize() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleListener)
    }
}
