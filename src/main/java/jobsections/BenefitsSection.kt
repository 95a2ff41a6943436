package jobsections

/**
 * The benefits the job offers, one line each.
 */
data class BenefitsSection(
    val benefits: List<String>,
) : JobViewSection
