package trees

import android.util.Log
import timber.log.Timber

/**
 * The release build's logcat output: warnings and errors only.
 */
class ReleaseTree : Timber.Tree() {

    override fun isLoggable(tag: String?, priority: Int): Boolean = priority >= Log.WARN

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val body = if (t == null) message else message + "\n" + Log.getStackTraceString(t)
        Log.println(priority, tag ?: TAG, body)
    }

    private companion object {
        const val TAG = "Jobr"
    }
}
