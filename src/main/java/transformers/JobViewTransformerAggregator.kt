package transformers

import com.zenderex.app.presentation.jobdetails.v2.screen.transformers.JobViewNumbersAndFactsTransformer
import transform.JobViewTransformer as SectionTransformer

/**
 * The section transformers of the job view, in the order the screen shows their sections.
 */
class JobViewTransformerAggregator(
    private val descriptionTransformer: JobViewDescriptionTransformer,
    private val detailsTransformer: JobViewDetailsTransformer,
    private val skillsTransformer: JobViewSkillsTransformer,
    private val numbersAndFactsTransformer: JobViewNumbersAndFactsTransformer,
    private val footerTransformer: JobViewFooterTransformer,
) {

    fun aggregate(): List<SectionTransformer> = listOf(
        descriptionTransformer,
        detailsTransformer,
        skillsTransformer,
        numbersAndFactsTransformer,
        footerTransformer,
    )
}
