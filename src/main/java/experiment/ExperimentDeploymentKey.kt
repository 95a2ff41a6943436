package experiment

/**
 * The key of the Amplitude Experiment deployment that the app's experiments are read from.
 */
@JvmInline
value class ExperimentDeploymentKey(val value: String)
