package jobsections

import model.NumberAndFact

/**
 * Facts about the job and its company, each under its title (job types, salary, website...).
 */
data class NumbersAndFactsSection(
    val numbersAndFacts: List<NumberAndFact>,
) : JobViewSection
