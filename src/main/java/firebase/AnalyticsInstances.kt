package firebase

import android.content.Context
import com.google.firebase.FirebaseApp

/**
 * Where the analytics SDKs find the application: [firebase] is the context of the default
 * Firebase app, which Firebase sets up when the process starts.
 */
object AnalyticsInstances {

    val firebase: Context
        get() = FirebaseApp.getInstance().applicationContext
}
