/*
 * Draws each section of the job details body from its item, plus the similar-jobs row and the
 * error and loading screens. Each section reads only its item and draws texts in AppTheme colours
 * and type styles. HTML fields go through the private fromHtml helper, and headings go through the
 * private SectionTitle. Clicks are passed out through the callbacks the caller gives. The only
 * state read here is the similar-jobs State and the scroll state of its row.
 */
package jobdetailsui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat
import com.alsatro.design.compose.components.PrimaryButton
import com.alsatro.design.compose.components.SecondaryButton
import com.lorsalin.jobr.R
import com.zenderex.app.compose.jobcard.SimilarJobCard
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.presentation.jobdetails.DiversityCommand
import com.zenderex.app.presentation.jobdetails.JobDetailsUiState
import com.zenderex.app.presentation.jobdetails.JobFetchResult
import jobdetailsitems.ActionItem
import jobdetailsitems.ButtonItem
import jobdetailsitems.DemographicsItem
import jobdetailsitems.DescriptionItem
import jobdetailsitems.FooterItem
import jobdetailsitems.SummaryItem
import jobdetailsitems.TitleItem
import theme.AppTheme

/** The job's title with its company, at the top of the job details body. */
@Composable
fun TitleSection(item: TitleItem, modifier: Modifier = Modifier) {
    // The title sits above the company with a 4dp gap. The company line is drawn even when
    // companyName is empty, because no check is made.
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(text = item.title, color = AppTheme.colors.onSurface, style = AppTheme.typography.title.bold)
        Text(text = item.companyName, color = AppTheme.colors.textSecondary, style = AppTheme.typography.body.regular)
    }
}

/** The job's facts in short, one a line. */
@Composable
fun SummarySection(item: SummaryItem, modifier: Modifier = Modifier) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        SectionTitle(stringResource(R.string.job_details_summary_title))
        // Facts are drawn in list order. An empty list leaves only the heading.
        item.facts.forEach { fact ->
            Text(text = fact, color = AppTheme.colors.onSurface, style = AppTheme.typography.body.regular)
        }
    }
}

/** What the job asks of the hire day to day. */
@Composable
fun ActionSection(item: ActionItem, modifier: Modifier = Modifier) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        SectionTitle(stringResource(R.string.job_details_responsibilities_title))
        // The responsibilities arrive as HTML and are flattened by fromHtml, so tags do not show,
        // but links and styling are lost.
        Text(text = item.responsibilities.fromHtml(), color = AppTheme.colors.onSurface, style = AppTheme.typography.body.regular)
    }
}

/** A button that opens the company's own site ([ButtonItem.url]) through [onCompanyClicked]. */
@Composable
fun ButtonSection(item: ButtonItem, onCompanyClicked: (String) -> Unit, modifier: Modifier = Modifier) {
    // The label is formatted with the company name, but the click hands on item.url, not the name.
    SecondaryButton(
        text = stringResource(R.string.job_details_company_website, item.companyName),
        onClick = { onCompanyClicked(item.url) },
        modifier = modifier.fillMaxWidth(),
    )
}

/** The job's description, its HTML shown as text. */
@Composable
fun DescriptionSection(item: DescriptionItem, modifier: Modifier = Modifier) {
    // Unlike the other item sections, this one adds its own 24dp horizontal padding. If a caller
    // pads it too, the two paddings add up.
    Column(modifier = modifier.padding(horizontal = 24.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        SectionTitle(stringResource(R.string.job_details_description_title))
        Text(text = item.description.fromHtml(), color = AppTheme.colors.onSurface, style = AppTheme.typography.body.regular)
    }
}

/** The job's id and posting date, at the end of the body. */
@Composable
fun FooterSection(item: FooterItem, modifier: Modifier = Modifier) {
    // This uses a tighter 2dp gap than the other sections, which use 4dp.
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(2.dp)) {
        Text(
            text = stringResource(R.string.job_details_job_id, item.jobId),
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.body.small,
        )
        // With no posted date, only the job id line is drawn.
        item.postedDate?.let {
            Text(text = it, color = AppTheme.colors.textSecondary, style = AppTheme.typography.body.small)
        }
    }
}

/** Which equal-opportunity questions the job's application asks. */
@Composable
fun DemographicsSection(item: DemographicsItem, modifier: Modifier = Modifier) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        SectionTitle(stringResource(R.string.job_details_eeo_title))
        // takeIf gives null for each question that is not asked, and listOfNotNull drops those
        // nulls. The rest keep the fixed order disability, gender, veteran, ethnicity. For
        // example, gender = true and veteran = true give two lines in that order. All false leaves
        // only the heading.
        listOfNotNull(
            R.string.job_details_eeo_disability.takeIf { item.disability },
            R.string.job_details_eeo_gender.takeIf { item.gender },
            R.string.job_details_eeo_veteran.takeIf { item.veteran },
            R.string.job_details_eeo_ethnicity.takeIf { item.ethnicity },
        ).forEach { question ->
            Text(text = stringResource(question), color = AppTheme.colors.onSurface, style = AppTheme.typography.body.regular)
        }
    }
}

/**
 * The similar jobs row: a spinner until they load, then one card a job (tap: [onSimilarJobClick]
 * with the job's id; the card's dislike toggle: [onLikeChanged]). No jobs: nothing.
 */
@Composable
fun SimilarJobsSection(
    similarJobsState: State<DiversityCommand>,
    onSimilarJobClick: (JobId) -> Unit,
    onLikeChanged: (JobId, Boolean) -> Unit,
    containerPaddingValues: PaddingValues,
) {
    // containerPaddingValues is applied even when there are no jobs. The empty column then still
    // takes up its top and bottom padding.
    Column(modifier = Modifier.padding(containerPaddingValues), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Reading .value during composition subscribes this composable to the State. The row
        // therefore recomposes when the similar jobs arrive.
        when (val state = similarJobsState.value) {
            // Idle is treated as still loading, and the spinner sits centred in a fixed 200dp high
            // area.
            DiversityCommand.Idle -> Box(modifier = Modifier.fillMaxWidth().height(200.dp), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
            is DiversityCommand.SimilarJobsState -> if (state.jobs.isNotEmpty()) {
                // The heading is drawn only when at least one job came back.
                SectionTitle(stringResource(R.string.job_details_similar_jobs_title))
                // IntrinsicSize.Max makes the row as tall as its tallest card, and each card's
                // fillMaxHeight then stretches to that height, so all cards match.
                // horizontalScroll lets the 280dp cards run past the screen width.
                // rememberScrollState keeps the scroll position across recompositions.
                Row(
                    modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Max).horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    // jobs is a map, so cards follow the map's iteration order of values. Each
                    // callback wraps the card's string id in a JobId. The dislike toggle passes
                    // its new checked value on.
                    state.jobs.values.forEach { card ->
                        SimilarJobCard(
                            cardInfo = card,
                            onClick = { onSimilarJobClick(JobId(card.jobId)) },
                            disliked = card.isDisliked,
                            onDislikeCheckedChange = { onLikeChanged(JobId(card.jobId), it) },
                            modifier = Modifier.width(280.dp).fillMaxHeight(),
                        )
                    }
                }
            }
        }
    }
}

/**
 * The screen when the job could not be loaded: a failure that may pass offers to try again, a job
 * that is gone offers a new search.
 */
@Composable
fun ErrorViewState(
    state: JobDetailsUiState.Error,
    scaffoldPadding: PaddingValues,
    onTryAgainClicked: () -> Unit,
    onStartNewSearchClicked: () -> Unit,
) {
    // The scaffold padding is applied before fillMaxSize, and the 24dp inset after it. The message
    // and button are centred vertically with 16dp between them.
    Column(
        modifier = Modifier.padding(scaffoldPadding).fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Transient pairs its message with a retry button, and Permanent pairs its message with a
        // new-search button. Each button only calls its callback.
        when (state.errorKind) {
            JobFetchResult.ErrorKind.Transient -> {
                Text(text = stringResource(R.string.job_details_error_transient), color = AppTheme.colors.onSurface, style = AppTheme.typography.body.regular)
                PrimaryButton(text = stringResource(R.string.job_details_try_again), onClick = onTryAgainClicked)
            }
            JobFetchResult.ErrorKind.Permanent -> {
                Text(text = stringResource(R.string.job_details_error_permanent), color = AppTheme.colors.onSurface, style = AppTheme.typography.body.regular)
                PrimaryButton(text = stringResource(R.string.job_details_start_new_search), onClick = onStartNewSearchClicked)
            }
        }
    }
}

/** The screen while the job loads. */
@Composable
fun LoadingPlaceholder(paddingValues: PaddingValues) {
    // The spinner is centred in the whole area left inside the scaffold padding.
    Box(modifier = Modifier.padding(paddingValues).fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

/**
 * This is the shared heading of the summary, responsibilities, description, equal-opportunity and
 * similar-jobs sections, in the title.small style.
 */
@Composable
private fun SectionTitle(text: String) {
    Text(text = text, color = AppTheme.colors.onSurface, style = AppTheme.typography.title.small)
}

/**
 * Compact mode separates block elements with single newlines. toString drops the spans, and trim
 * cuts the whitespace left at either end. For example, "<p>Lead the team</p>" becomes "Lead the
 * team".
 */
private fun String.fromHtml(): String = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_COMPACT).toString().trim()
