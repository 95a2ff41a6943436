package trees

import android.util.Log
import io.embrace.android.embracesdk.Embrace
import io.embrace.android.embracesdk.addBreadcrumb
import timber.log.Timber

/**
 * Planted in every build: the app's log lines from info up become breadcrumbs of the monitoring
 * session, so a session shows what led to a problem.
 */
class CommonTree : Timber.Tree() {

    override fun isLoggable(tag: String?, priority: Int): Boolean = priority >= Log.INFO

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        Embrace.getInstance().addBreadcrumb(if (tag == null) message else "$tag: $message")
    }
}
