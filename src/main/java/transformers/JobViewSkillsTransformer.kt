package transformers

import jobmodel.Job
import jobsections.JobSkillsComponent
import jobsections.JobViewSection
import transform.JobViewTransformer as SectionTransformer

/**
 * The skills the job asks for; none when the posting names no skill.
 */
class JobViewSkillsTransformer : SectionTransformer {

    override fun transform(job: Job): JobViewSection? {
        val skills = job.jobPosting.qualifiedSkills.filter(String::isNotBlank)
        return if (skills.isEmpty()) null else JobSkillsComponent(skills = skills)
    }
}
