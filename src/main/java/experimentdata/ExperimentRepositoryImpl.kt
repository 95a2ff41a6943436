package experimentdata

import com.zenderex.app.data.analytics.AmplitudeManager
import experiment.ExperimentRepository
import experiments.ExperimentVariants

/**
 * Reads the variants that the Amplitude experiment client holds.
 */
class ExperimentRepositoryImpl(private val amplitudeManager: AmplitudeManager) : ExperimentRepository {

    override fun getVariants(): ExperimentVariants = amplitudeManager.getVariants()
}
