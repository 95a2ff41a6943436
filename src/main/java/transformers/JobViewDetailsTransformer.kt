package transformers

import com.zenderex.app.util.HtmlParser
import jobmodel.Job
import jobsections.AboutCompanySection
import jobsections.JobViewSection
import transform.JobViewTransformer as SectionTransformer

/**
 * What the hiring company says about itself, read from its HTML; none when the company has no
 * description.
 */
class JobViewDetailsTransformer(private val htmlParser: HtmlParser) : SectionTransformer {

    override fun transform(job: Job): JobViewSection? {
        val description = job.companyInfo.description
        if (description.isBlank()) return null
        return AboutCompanySection(description = htmlParser.parse(description))
    }
}
