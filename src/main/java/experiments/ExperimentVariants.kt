package experiments

import com.amplitude.experiment.ExperimentClient
import com.amplitude.experiment.Variant

/**
 * The experiment variants the user was given, by flag key, as last fetched.
 */
data class ExperimentVariants(val variants: Map<String, Variant>) {

    companion object {

        fun from(client: ExperimentClient): ExperimentVariants = ExperimentVariants(client.all())
    }
}
