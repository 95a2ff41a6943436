package steps

import com.alsatro.design.compose.components.DialogDefaults
import com.zenderex.app.apply.compose.dialog.AppliedJobData
import jobmodel.Job

/**
 * The job as the apply dialogs' header shows it: its title, then the company and the first place
 * the job is posted for ("Acme · Berlin, Berlin"), and the company's logo.
 */
fun Job.appliedJobData(): AppliedJobData {
    val place = jobPosting.locations.firstOrNull()
        ?.let { listOfNotNull(it.locality, it.region).filter(String::isNotEmpty).joinToString(", ") }
        .orEmpty()
    return AppliedJobData(
        title = jobPosting.title,
        subtitle = listOf(companyInfo.name, place).filter(String::isNotEmpty).joinToString(" · "),
        logo = DialogDefaults(
            logoUrl = companyInfo.logo.ifEmpty { null },
            companyName = companyInfo.name,
        ),
        jobId = jobId,
    )
}
