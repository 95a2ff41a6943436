/*
 * Turns a Job into the numbers-and-facts section of the job view. createNumbersAndFactsList passes
 * the list under construction to ListItems.addItem once per fact: job types, locations, salary,
 * career level, education, category, experience, skills and reference. The order of those calls
 * sets the order of the facts. transform wraps the resulting items in a section, or returns null
 * when there are none, so the caller can leave the section out.
 */
package com.zenderex.app.presentation.jobdetails.v2.screen.transformers

import com.zenderex.app.data.network.next.SalaryFormatter
import jobmodel.Job
import com.lorsalin.jobr.R.string as AppStrings
import jobsections.NumbersAndFactsSection as DefaultJobViewSection
import model.NumberAndFact as JobViewItem
import jobsections.JobViewSection
import transform.JobViewTransformer
import transform.ListItems

class JobViewNumbersAndFactsTransformer(
    private val salaryFormatter: SalaryFormatter
) : JobViewTransformer {

    private fun createNumbersAndFactsList(
        job: Job
    ): List<JobViewItem>? {

        // Inside buildList, `this` is the mutable list being built, so each addItem call appends
        // to it directly.
        val items = buildList {

            // Employment types are joined by their value with the default ", " separator.
            ListItems.addItem(
                this,
                AppStrings.job_types,
                job.jobPosting.employmentTypes.joinToString { it.value },
                false
            )

            // Each location drops null parts through listOfNotNull and blank parts through the
            // filter. For example, locality "Berlin", region "" and country "Germany" give
            // "Berlin, Germany". Separate locations go on separate lines.
            ListItems.addItem(
                this,
                AppStrings.locations,
                job.jobPosting.locations.map { listOfNotNull(it.locality, it.region, it.country).filter(String::isNotBlank).joinToString() }.joinToString("\n"),
                false
            )

            // The formatter may return null, and an empty string is then passed instead.
            ListItems.addItem(
                this,
                AppStrings.salary,
                salaryFormatter.format(job.jobPosting.salary) ?: "",
                false
            )

            // Career level is always passed an empty string.
            ListItems.addItem(
                this,
                AppStrings.career_level,
                "",
                false
            )

            ListItems.addItem(
                this,
                AppStrings.education,
                job.jobPosting.educationRequirements,
                false
            )

            ListItems.addItem(
                this,
                AppStrings.category,
                job.jobPosting.industry,
                false
            )

            ListItems.addItem(
                this,
                AppStrings.experience,
                job.jobPosting.experienceRequirements,
                false
            )

            ListItems.addItem(
                this,
                AppStrings.skills,
                job.jobPosting.qualifiedSkills.joinToString(),
                false
            )

            // The reference entry uses jobId and passes isVisible = true, while every other entry
            // passes false.
            ListItems.addItem(
                this,
                AppStrings.reference,
                job.jobId,
                isVisible = true
            )
        }

        // The items become null when nothing was appended, and transform treats null and empty the
        // same way.
        return if (items.isEmpty()) null else items
    }

    override fun transform(
        job: Job
    ): JobViewSection? {
        val items = createNumbersAndFactsList(job)
        return if (items.isNullOrEmpty()) {
            null
        } else {
            DefaultJobViewSection(
                numbersAndFacts = items
            )
        }
    }
}
