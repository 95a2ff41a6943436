package com.zenderex.app.presentation.jobdetails.v2.screen.transformers

import com.zenderex.app.data.network.next.SalaryFormatter
import jobmodel.Job
import resources.AppStrings
import sections.DefaultJobViewSection
import sections.JobViewItem
import sections.JobViewSection
import transform.JobViewTransformer
import transform.ListItems

/**
 * Builds the numbers-and-facts section for a job; yields no section when no rows are produced.
 */
class JobViewNumbersAndFactsTransformer(
    private val salaryFormatter: SalaryFormatter
) : JobViewTransformer {

    private fun createNumbersAndFactsList(
        job: Job
    ): List<JobViewItem>? {

        val items = buildList {

            // joinToString defaults to ", ", so types named A and B read "A, B".
            ListItems.addItem(
                this,
                AppStrings.job_types,
                job.details().types().joinToString { it.name() },
                false
            )

            // One location per line, so two locations give two lines in one row.
            ListItems.addItem(
                this,
                AppStrings.locations,
                job.details().locations().map { it.toString() }.joinToString("\n"),
                false
            )

            // format may return null; the Elvis passes an empty string instead.
            ListItems.addItem(
                this,
                AppStrings.salary,
                salaryFormatter.format(job.details().salary()) ?: "",
                false
            )

            ListItems.addItem(
                this,
                AppStrings.career_level,
                job.attributes().careerLevel(),
                false
            )

            ListItems.addItem(
                this,
                AppStrings.education,
                job.attributes().education(),
                false
            )

            ListItems.addItem(
                this,
                AppStrings.category,
                job.details().category(),
                false
            )

            ListItems.addItem(
                this,
                AppStrings.experience,
                job.attributes().experience(),
                false
            )

            ListItems.addItem(
                this,
                AppStrings.skills,
                job.details().skills().joinToString(),
                false
            )

            // Only the reference row passes true for the last argument; every other row passes
            // false.
            ListItems.addItem(
                this,
                AppStrings.reference,
                job.attributes().reference(),
                isVisible = true
            )
        }

        // An empty list becomes null so callers can test for null alone.
        return if (items.isEmpty()) null else items
    }

    override fun transform(
        job: Job
    ): JobViewSection? {
        val items = createNumbersAndFactsList(job)
        // isNullOrEmpty still covers both cases, so a section never holds an empty list.
        return if (items.isNullOrEmpty()) {
            null
        } else {
            DefaultJobViewSection(
                items = items
            )
        }
    }
}
