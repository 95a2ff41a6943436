package experiment

import com.zenderex.app.data.analytics.amplitude.AmplitudePropertiesProvider

/**
 * Adds to each event the experiment deployment whose variants the user was given, so events can
 * be told apart by deployment.
 */
class DeploymentProvider(private val deploymentKey: ExperimentDeploymentKey) : AmplitudePropertiesProvider {

    override fun get(): Map<String, String> = mapOf(DEPLOYMENT_KEY to deploymentKey.value)

    private companion object {
        const val DEPLOYMENT_KEY = "experiment_deployment_key"
    }
}
