package transformers

import com.zenderex.app.util.HtmlParser
import jobmodel.Job
import jobsections.JobDescriptionSection
import jobsections.JobViewSection
import transform.JobViewTransformer as SectionTransformer

/**
 * The job's description section, its texts read from the posting's HTML; none when the posting
 * has no description.
 */
class JobViewDescriptionTransformer(private val htmlParser: HtmlParser) : SectionTransformer {

    override fun transform(job: Job): JobViewSection? {
        val posting = job.jobPosting
        if (posting.description.isBlank()) return null
        return JobDescriptionSection(
            description = htmlParser.parse(posting.description),
            requirements = htmlParser.parse(posting.experienceRequirements),
            skills = posting.qualifiedSkills.joinToString(),
            preferences = htmlParser.parse(posting.educationRequirements),
        )
    }
}
