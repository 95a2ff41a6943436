package extensions

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.BundleCompat

/**
 * The Parcelable list stored under [key], read with the typed API where the platform has it; null
 * when the key is absent.
 */
fun <T : Parcelable> Bundle.getParcelableListCompat(key: String, clazz: Class<T>): List<T>? =
    BundleCompat.getParcelableArrayList(this, key, clazz)
