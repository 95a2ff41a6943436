/*
 * Yields the job details body as one ordered list. Title, the similar jobs row and the footer are
 * always present; the other items depend on the job's text and company flags, and the salary comes
 * from the injected formatter.
 */
package transformers

import com.zenderex.app.data.network.next.SalaryFormatter
import jobdetailsitems.ActionItem
import jobdetailsitems.ButtonItem
import jobdetailsitems.DemographicsItem
import jobdetailsitems.DescriptionItem
import jobdetailsitems.FooterItem
import jobdetailsitems.JobDetailsItem
import jobdetailsitems.SimilarJobsItem
import jobdetailsitems.SummaryItem
import jobdetailsitems.TitleItem
import jobmodel.Job

/**
 * Builds the sections of the job details body from the job; a section whose text the job lacks
 * is left out.
 */
class JobDetailsTransformer(private val salaryFormatter: SalaryFormatter) {

    fun transform(job: Job): List<JobDetailsItem> {
        val posting = job.jobPosting
        // Salary goes first and is dropped when the formatter returns null; blank facts are
        // removed below, so a job with only a salary gives a one-fact summary, and all blank gives
        // none.
        val facts = listOfNotNull(salaryFormatter.format(posting.salary)) +
            posting.employmentTypes.map { it.value } +
            listOf(posting.industry, posting.experienceRequirements, posting.educationRequirements)
        val eeo = job.companyInfo.eeo
        // List order is display order; the demographics item is kept only when at least one of its
        // four flags is true.
        return listOfNotNull(
            TitleItem(posting.title, job.companyInfo.name),
            facts.filter(String::isNotBlank).takeIf { it.isNotEmpty() }?.let(::SummaryItem),
            posting.responsibilities.takeIf(String::isNotBlank)?.let(::ActionItem),
            job.companyInfo.companyUrl.takeIf(String::isNotBlank)?.let { ButtonItem(job.companyInfo.name, it) },
            posting.description.takeIf(String::isNotBlank)?.let(::DescriptionItem),
            SimilarJobsItem,
            DemographicsItem(eeo.disability, eeo.gender, eeo.veteran, eeo.ethnicity)
                .takeIf { it.disability || it.gender || it.veteran || it.ethnicity },
            FooterItem(job.jobId, job.dateInfo.formattedDate ?: job.dateInfo.dateRecency),
        )
    }
}
