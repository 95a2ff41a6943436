package jobsections

/**
 * What the hiring company says about itself.
 */
data class AboutCompanySection(
    val description: String,
) : JobViewSection
