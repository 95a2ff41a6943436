/*
 * Draws a job's header inside a MotionLayout whose progress is collapsedProgress, using a motion
 * scene read from a raw resource. Each child gets a layoutId that the scene refers to by name, so
 * the scene decides where that child sits. All text and flags come from one NotificationViewItem.
 * Clicks go back to the caller through callbacks, with a SearchLocation built from the item's
 * fields. The button column shows "search similar jobs" for an expired job, and otherwise an
 * optional mark-as-applied button above the apply button that applyButtonState selects.
 */
package com.zenderex.app.presentation.jobdetails.screen.header

import jobheader.NotificationViewItem
import theme.AppTheme
import theme.LinkColorDark
import theme.LinkColorLight
import color.dayNightColor as themedColor
import com.lorsalin.jobr.R
import badges.HeaderBadge
import badges.InactiveBadge
import com.zenderex.app.presentation.jobdetails.v2.screen.header.label.ActivelyHiringLabel as LogoBadge
import com.zenderex.app.presentation.jobdetails.v2.screen.header.label.EmploymentTypeLabel as JobTypeLabel
import badges.LabelBadge
import com.zenderex.app.presentation.jobdetails.v2.screen.header.label.SalaryLabel
import com.zenderex.app.presentation.jobdetails.v2.screen.header.RemoteLabel
import com.zenderex.app.presentation.jobdetails.v2.screen.header.CompanyLocationAndDatePostedText as LocationAndDate
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ExperimentalMotionApi
import androidx.constraintlayout.compose.MotionLayout
import androidx.constraintlayout.compose.MotionScene
import com.alsatro.design.compose.components.CompanyLogo
import com.alsatro.design.compose.components.DialogDefaults as CompanyLogoModel
import androidx.compose.material3.Icon
import com.alsatro.design.compose.components.PrimaryButton
import com.zenderex.app.domain.location.SearchLocation
import com.zenderex.app.presentation.jobdetails.screen.components.ApplyButtonState

/**
 * MotionLayout needs the motion opt-in and FlowRow needs the layout opt-in. The caller owns
 * collapsedProgress, and it is passed unchanged to the scene as its progress.
 */
@OptIn(ExperimentalMotionApi::class, ExperimentalLayoutApi::class)
@Composable
fun renderJobDetailsHeader(
	jobDetailsHeaderComponent: NotificationViewItem,
	onSearchSimilarJobsClick: (SearchLocation, String) -> Unit,
	onCompanyClick: (SearchLocation, String) -> Unit,
	onStartApply: () -> Unit,
	onMarkAsAppliedClicked: () -> Unit,
	collapsedProgress: Float,
	modifier: Modifier = Modifier
) {
	val salary = jobDetailsHeaderComponent.salary

	// These values only flip at exactly 1f, so a progress of 0.99 still gives the expanded title 1
	// and the collapsed title 0. Both values are used as zIndex, not as alpha.
	val expandedTextOpacity: Float = if (collapsedProgress == 1f) 0f else 1f
	val collapsedTextOpacity: Float = if (collapsedProgress == 1f) 1f else 0f

	val context = LocalContext.current
	// Motion scene describing the transition between the expanded and collapsed header
	val motionSceneContent = remember {
		// use closes the resource stream after reading, and decodeToString reads the bytes as
		// UTF-8.
		context.resources
			.openRawResource(R.raw.editor_export)
			.use { it.readBytes() }
			.decodeToString()
	}

	// A new MotionScene is built from the cached string on each recomposition.
	MotionLayout(
		motionScene = MotionScene(motionSceneContent),
		progress = collapsedProgress,
		modifier = modifier,
	) {
		Row(
			modifier = Modifier.layoutId("logo_row"),
			verticalAlignment = Alignment.CenterVertically
		) {
			CompanyLogo(
				Modifier
					.testTag(tag = "company_logo")
					.clickable {
						// A company click sends an empty location name with the item's location
						// code, plus the company name as the second argument.
						onCompanyClick(
							SearchLocation("", jobDetailsHeaderComponent.locationCode, null, null, null),
							jobDetailsHeaderComponent.companyName
						)
					},
				CompanyLogoModel(jobDetailsHeaderComponent.logoUrl, jobDetailsHeaderComponent.companyName)
			)
			Spacer(
				modifier = Modifier.size(
					size = 8.dp
				)
			)
			if (jobDetailsHeaderComponent.showLogoBadge) {
				LogoBadge()
			}
			// The weighted spacer takes the leftover width, which pushes the status badges to the
			// row's end.
			Spacer(
				modifier = Modifier.weight(
					weight = 1f
				)
			)
			Row(
				horizontalArrangement = Arrangement.spacedBy(
					space = 4.dp
				),
				verticalAlignment = Alignment.Top
			) {
				// The safe calls treat a missing jobStatus or activeStatus as not expired.
				if (jobDetailsHeaderComponent.jobStatus?.activeStatus?.isExpired == true) {
					InactiveBadge()
				}
				if (jobDetailsHeaderComponent.showHeaderBadge) {
					HeaderBadge()
				}
			}
		}

		// The title is emitted twice, once with two lines and once with one. The scene places each
		// copy, and zIndex decides which one draws on top.
		Text(
			text = jobDetailsHeaderComponent.title,
			modifier = Modifier.layoutId("title_expanded").testTag("job_title").zIndex(expandedTextOpacity),
			color = AppTheme.colors.onSurface,
			overflow = TextOverflow.Ellipsis,
			maxLines = 2,
			style = AppTheme.typography.title.bold
		)

		// While progress is below 1 this copy has zIndex 0. It only rises above the expanded copy
		// when fully collapsed.
		Text(
			text = jobDetailsHeaderComponent.title,
			modifier = Modifier.layoutId("title_collapsed").zIndex(collapsedTextOpacity),
			color = AppTheme.colors.onSurface,
			overflow = TextOverflow.Ellipsis,
			maxLines = 1,
			style = AppTheme.typography.title.bold
		)

		renderCompanyName(onCompanyClick, jobDetailsHeaderComponent)

		LocationAndDate(
			jobDetailsHeaderComponent.location, jobDetailsHeaderComponent.postedDate,
			Modifier.layoutId("location_and_date")
		)

		// The remote label is composed only for remote jobs, so "remote_label" exists in the
		// layout only then.
		if (jobDetailsHeaderComponent.isRemote) {
			RemoteLabel(Modifier.layoutId("remote_label"))
		}
		FlowRow(
			modifier = Modifier.layoutId("job_labels").testTag("job_labels"),
			horizontalArrangement = Arrangement.spacedBy(
				space = 8.dp,
			),
			verticalArrangement = Arrangement.spacedBy(
				space = 8.dp
			)
		) {
			// isNotBlank skips an empty salary or one made only of whitespace.
			if (salary.isNotBlank()) {
				SalaryLabel(salary)
			}
			for (jobType in jobDetailsHeaderComponent.jobTypes) {
				JobTypeLabel(jobType)
			}
			if (jobDetailsHeaderComponent.showLabelBadge) {
				LabelBadge()
			}
		}

		Column(
			modifier = Modifier.layoutId("buttons"),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start
		) {
			val applyButtonState = jobDetailsHeaderComponent.applyButtonState
			// This uses the same expired check as the badge row. An expired job gets only the
			// search-similar button, with no mark-as-applied or apply buttons.
			if (jobDetailsHeaderComponent.jobStatus?.activeStatus?.isExpired == true) {
				PrimaryButton(
					stringResource(R.string.search_similar_jobs),
					{
						// Unlike the company click, this passes the readable location text along
						// with its code, and the job title rather than the company name.
						onSearchSimilarJobsClick(
							SearchLocation(
								jobDetailsHeaderComponent.location,
								jobDetailsHeaderComponent.locationCode,
								null,
								null,
								null
							),
							jobDetailsHeaderComponent.title
						)
					},
					Modifier.fillMaxWidth()
				)
			} else {
				// When shown, mark-as-applied sits above the apply button with an 8dp gap between
				// them.
				if (jobDetailsHeaderComponent.showMarkAsApplied) {
					PrimaryButton(
						stringResource(R.string.mark_as_applied_ext),
						onMarkAsAppliedClicked,
						Modifier.fillMaxWidth()
					)
					Spacer(
						modifier = Modifier.size(
							size = 8.dp
						)
					)
				}
				// UNSPECIFIED adds nothing, so the column may contain only the mark-as-applied
				// button, or nothing at all.
				when (applyButtonState) {
					ApplyButtonState.ONSITE_APPLY -> OnsiteApplyButton(false, onStartApply)

					ApplyButtonState.OFFSITE_APPLY -> OffsiteApplyButton(
						false,
						onStartApply
					)

					ApplyButtonState.CONTINUE_ONSITE_APPLY -> ContinueOnsiteApplyButton(false, onStartApply)

					ApplyButtonState.UNSPECIFIED -> Unit
				}
			}
		}
	}
}

/**
 * Draws the clickable company name under the "company_name" id. A click sends the same location
 * and company name as a logo click.
 */
@Composable
private fun renderCompanyName(
	onCompanySearchClick: (SearchLocation, String) -> Unit,
	jobDetailsHeaderComponent: NotificationViewItem
) {
	Row(
		modifier = Modifier
			.layoutId("company_name")
			.testTag("company_name")
			.clickable {
				onCompanySearchClick(
					SearchLocation(
						"",
						jobDetailsHeaderComponent.locationCode,
						null,
						null,
						null
					),
					jobDetailsHeaderComponent.companyName
				)
			},
		horizontalArrangement = Arrangement.Center,
		verticalAlignment = Alignment.Top
	) {
		Text(
			text = jobDetailsHeaderComponent.companyName,
			color = themedColor(LinkColorLight, LinkColorDark),
			style = AppTheme.typography.body.regular
		)
		// The 12dp icon uses the same day/night link colour as the name. It is centred vertically
		// even though the row aligns to the top.
		Icon(
			painterResource(R.drawable.ic_company_link),
			stringResource(R.string.company_link_description),
			Modifier.size(size = 12.dp).align(Alignment.CenterVertically),
			themedColor(LinkColorLight, LinkColorDark)
		)
	}
}
