package experiment

/**
 * The experiments the app runs, each a flag: a flag is on when the user's variant of it is "on"
 * (or "treatment"); an unknown flag, or one without a value, is off. Read afresh on each call, so
 * a new fetch applies from the next call on.
 */
class ExperimentInteractor(private val experimentRepository: ExperimentRepository) {

    /**
     * Ad-tech job view and apply tracking is switched off.
     */
    fun isAdTechTrackingDisabled(): Boolean = isOn(ADTECH_TRACKING_DISABLED)

    /**
     * The tracking pixels of job lists and clicks are not sent.
     */
    val isSuppressed: Boolean
        get() = isOn(TRACKING_PIXELS_SUPPRESSED)

    /**
     * The account settings screen shows a divider above its sign-out row.
     */
    fun isSignOutDividerEnabled(): Boolean = isOn(SIGN_OUT_DIVIDER)

    private fun isOn(flagKey: String): Boolean =
        experimentRepository.getVariants().variants[flagKey]?.value?.lowercase() in ON_VALUES

    private companion object {
        const val ADTECH_TRACKING_DISABLED = "adtech-tracking-disabled"
        const val TRACKING_PIXELS_SUPPRESSED = "tracking-pixels-suppressed"
        const val SIGN_OUT_DIVIDER = "sign-out-divider"
        val ON_VALUES = setOf("on", "treatment")
    }
}
