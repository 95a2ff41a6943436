package featureflagstore

import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the flags in memory, for the life of the process.
 */
class FeatureFlagStoreImpl : FeatureFlagStore {

    private val flags = ConcurrentHashMap<String, Boolean>()

    override fun isEnabled(flag: String): Boolean = flags[flag] ?: false

    override fun setEnabled(flag: String, enabled: Boolean) {
        flags[flag] = enabled
    }
}
