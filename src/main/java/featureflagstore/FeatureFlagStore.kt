package featureflagstore

/**
 * Feature flags switched on or off by name while the app runs (a flag never set is off).
 */
interface FeatureFlagStore {

    fun isEnabled(flag: String): Boolean

    fun setEnabled(flag: String, enabled: Boolean)
}
