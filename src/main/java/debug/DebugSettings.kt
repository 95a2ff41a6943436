package debug

/**
 * Whether the app's debug features are on.
 */
interface DebugConfig {
    val isDebugEnabled: Boolean
}

/**
 * The debug settings of this build: on in debug builds.
 */
data class DebugSettings(
    override val isDebugEnabled: Boolean,
) : DebugConfig
