/*
 * Holds the display state and actions for one job card in a list: display flags are derived from
 * the job's own fields combined with CardConfig switches, and user gestures go to injected
 * callbacks. Each callback receives the item itself, and most also get an analytics context built
 * by jobContextAnalyticsFactory, with an ApplyAction for apply and dislike and null otherwise. A
 * mutable isProcessing flag, set from outside, suppresses card, apply and dislike events while
 * true. Save and view-application calls are not gated by it.
 */
package com.zenderex.app.presentation.shared.joblist

import com.alsatro.design.compose.components.DialogDefaults
import com.alsatro.design.util.binding.Visibility
import com.zenderex.app.domain.analytics.ApplyAction
import com.zenderex.app.domain.analytics.JobContextAnalytics
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.jobs.status.SavedStatus
import ec.CardAnalyticsAction
import ec.JobCardDefaults
import ec.LikeAction
import ec.ViewAction
import fc.CardConfig
import fc.JobCardLabelConfig
import com.lorsalin.jobr.R.drawable as AccountSettingsCommand
import com.lorsalin.jobr.R.string as AppStrings
import r0.JobLabels
import visibility.toVisibility
import vf.ActionHandler
import vf.Callback

data class JobCardItem(
	val title: String,
	val jobId: JobId,
	val cardConfig: CardConfig,
	val savedStatus: SavedStatus,
	val company: String?,
	val locations: String,
	val description: String?,
	private val employmentType: String?,
	private val salary: String,
	val isOffsite: Boolean,
	private val isOnsite: Boolean,
	private val isExpired: Boolean,
	private val isNew: Boolean,
	val applied: Boolean,
	val jobContextAnalyticsFactory: ActionHandler,
	val jobTitleContentDescription: String = title,
	val logoData: DialogDefaults,
	private var isProcessing: Boolean,
	private val posted: String,
	private val appliedDate: String? = null,
	private val onCardClicked: CardAnalyticsAction = JobCardDefaults.noopAction,
	private val onApplyClicked: CardAnalyticsAction = JobCardDefaults.noopAction,
	private val onDislikeClicked: CardAnalyticsAction = JobCardDefaults.noopAction,
	private val onLikeClicked: LikeAction = JobCardDefaults.noopLikeAction,
	private val onViewApplicationClicked: ViewAction = JobCardDefaults.noopViewAction
) : JobListItem() {
	val titleMaxLines = 2
	val showExpired = cardConfig.showExpired && isExpired
	val showAppliedBadge = cardConfig.showAppliedBadge && !isExpired && applied
	/**
	 * The applied date is shown only when the config asks for it and a value exists; with
	 * showAppliedDate on but appliedDate null, posted is used.
	 */
	val displayDate = if (cardConfig.showAppliedDate && appliedDate != null) appliedDate else posted
	val showCompany = cardConfig.showCompany
	val showDescription = cardConfig.showDescription
	val showEmploymentType = cardConfig.showEmploymentType
	val showLocations = cardConfig.showLocations
	val showSalary = cardConfig.showPostedDate || cardConfig.showAppliedDate
	val hasEmploymentLabels = cardConfig.employmentTypeLabel.isEnabled && !employmentType.isNullOrEmpty()
	val hasSalaryLabel = cardConfig.salaryLabel.isEnabled && salary.isNotEmpty()
	/**
	 * Requires an offsite or onsite job that is not applied, not expired and whose config shows
	 * apply; canApply is the same value.
	 */
	val canSave = (isOffsite || isOnsite) && !applied && !isExpired && cardConfig.showApply
	val canApply = canSave
	val showNewLabel = cardConfig.showNewLabel
	val showDislikeButton = cardConfig.showDislike
	/**
	 * True only for an applied, unexpired offsite job when the config enables the label.
	 */
	val showApplyLabel = cardConfig.showApplyLabel && !isExpired && isOffsite && applied
	/**
	 * Both the location and the date must be enabled and non-blank, or the whole row is hidden.
	 */
	val showPostedRow = showLocations && locations.isNotBlank() &&
		showSalary && displayDate.isNotBlank()
	/**
	 * Same job condition as showApplyLabel but without the config switch.
	 */
	val visibility: Visibility = (!isExpired && isOffsite && applied).toVisibility()
	val clickable = !isExpired
	val isNewCard = isNew
	val isLiked get() = savedStatus == SavedStatus.LIKED
	val isDisliked get() = savedStatus == SavedStatus.DISLIKED
	/**
	 * A job that is neither offsite nor onsite still gets the onsite icon and label.
	 */
	val iconColor = if (isOffsite) AccountSettingsCommand.offsiteIcon else AccountSettingsCommand.onsiteIcon
	val labelTextRes = if (isOffsite) AppStrings.offsiteLabel else AppStrings.onsiteLabel
	/**
	 * These are computed once at construction from savedStatus; a new status needs a new item.
	 */
	val buttonColor = if (isLiked) AccountSettingsCommand.likedIcon else AccountSettingsCommand.likeIcon
	val buttonLabelRes = if (isDisliked) AccountSettingsCommand.dislikedIcon else AccountSettingsCommand.dislikeIcon
	val labelIconRes = if (isLiked) AppStrings.likedLabel else AppStrings.likeLabel

	// Employment types come as one comma-separated string
	val employmentLabels: JobLabels?
		get() = if (hasEmploymentLabels) {
			// The cast relies on hasEmploymentLabels having already checked isEnabled.
			val config = cardConfig.employmentTypeLabel as JobCardLabelConfig.Enabled
			// For example "Full-time, Contract" becomes the two labels "Full-time" and "Contract".
			JobLabels(
				employmentType?.split(",")?.map { it.trim() }.orEmpty(),
				config.isHighlighted,
				config.backgroundColor
			)
		} else null

	val salaryLabel: JobLabels?
		get() = if (hasSalaryLabel) {
			val config = cardConfig.salaryLabel as JobCardLabelConfig.Enabled
			JobLabels(
				listOf(salary),
				config.isHighlighted,
				config.backgroundColor
			)
		} else null

	private fun fireApplyEvent(action: ApplyAction) {
		// While processing, the event is dropped rather than queued.
		if (isProcessing) return
		onApplyClicked(this, jobContextAnalyticsFactory(action))
	}

	private fun fireDislikeEvent(action: ApplyAction) {
		if (isProcessing) return
		onDislikeClicked(this, jobContextAnalyticsFactory(action))
	}

	/**
	 * Click and swipe differ only in the ApplyAction passed to the analytics factory.
	 */
	fun clickApply() = fireApplyEvent(ApplyAction.CLICK)
	fun swipeApply() = fireApplyEvent(ApplyAction.SWIPE)
	fun onCardClick() {
		if (!isProcessing) onCardClicked(this, createAnalytics())
	}
	fun clickDislike() = fireDislikeEvent(ApplyAction.CLICK)
	fun swipeDislike() = fireDislikeEvent(ApplyAction.SWIPE)
	/**
	 * Saves with an empty completion callback, even while processing.
	 */
	fun onSave() = saveWithCallback { }
	fun saveWithCallback(onFinished: Callback) =
		onLikeClicked(this, createAnalytics(), onFinished)

	fun viewApplication() = onViewApplicationClicked(this)

	/**
	 * isProcessing is a constructor property, so changing it also changes equals, hashCode and
	 * what copy carries over.
	 */
	fun setProcessing(processing: Boolean) {
		isProcessing = processing
	}

	fun isProcessed(): Boolean = isProcessing

	// Analytics context without an apply action
	fun createAnalytics() = jobContextAnalyticsFactory(null)
}
