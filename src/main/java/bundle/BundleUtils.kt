package bundle

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.BundleCompat

/**
 * Reads typed values back from a [Bundle].
 */
object BundleUtils {

    /**
     * The Parcelable list stored under [key] (with putParcelableArrayList), or null when the key
     * is missing.
     */
    fun <T : Parcelable> getParcelableList(bundle: Bundle, key: String, clazz: Class<T>): List<T>? =
        BundleCompat.getParcelableArrayList(bundle, key, clazz)
}
