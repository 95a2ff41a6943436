package experiment

import experiments.ExperimentVariants

/**
 * The experiment variants the user was given, as last fetched from the experiment service.
 */
interface ExperimentRepository {

    fun getVariants(): ExperimentVariants
}
