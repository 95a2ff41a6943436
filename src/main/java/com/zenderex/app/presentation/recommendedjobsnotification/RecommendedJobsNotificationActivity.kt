/*
 * Shows a list of recommended jobs that is reached from a notification. onCreate binds the layout
 * to RecommendedJobsNotificationViewModel, colours the hero title, sets up the list and toolbar,
 * subscribes to the view model, and then passes it the intent extras. Commands on the view model's
 * events stream open job details, close the screen or start the push permission flow. Commands on
 * eventStream go to ApplyCommandHandler. Activity results with request code 1002 send a picked
 * file's URI to the view model, and all other results are forwarded to ApplyCommandHandler.
 */
package com.zenderex.app.presentation.recommendedjobsnotification

import events.AnalyticsEvent2
import com.alsatro.utils.base.BaseActivity
import databinding.ActivityRecommendedJobsNotificationBinding
import databinding.vm
import dialogs.LoadingDialog
import logging.Logger
import messages.StateBinder
import visibility.toBoolean

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alsatro.utils.exceptions.NullCommandException
import com.alsatro.utils.files.FileHelper
import com.lorsalin.jobr.R
import com.zenderex.app.presentation.recommendedjobsnotification.RecommendedJobsNotificationAdapter as JobSearchPageImpressionEvent
import com.zenderex.app.presentation.recommendedjobsnotification.RecommendedJobsNotificationCommand as NotificationViewItemFactory
import com.zenderex.app.presentation.recommendedjobsnotification.OpenJobDetails as FilterSpecialCharsUseCase
import com.zenderex.app.presentation.recommendedjobsnotification.DismissCommand as CloseProfileCommand
import com.zenderex.app.presentation.recommendedjobsnotification.ShowPushPermissionCommand as ApplyEvent
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.analytics.JobListName
import com.zenderex.app.navigation.AppNavigator2
import com.zenderex.app.presentation.jobdetails.JobDetailsArgs
import com.zenderex.app.pushpermissiondialog.flow.PushPermissionDialogFlow
import com.zenderex.app.svx.apply.ApplyCommandHandler

import java.util.Random

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class RecommendedJobsNotificationActivity : BaseActivity() {

    companion object {

        /**
         * Screen name sent with the analytics event on every onResume.
         */
        private val screen = RecommendedJobsNotificationViewModel.screenName

        /**
         * Builds the launch intent. The extra keys must match the ones readIntentExtras reads.
         */
        fun createIntent(
            context: Context,
            notificationId: String,
            excludeJobAdTracking: Boolean,
        ): Intent = Intent(context, RecommendedJobsNotificationActivity::class.java).apply {
            putExtra("notificationId", notificationId)
            putExtra("excludeJobAdTracking", excludeJobAdTracking)
        }
    }

    private val screenTitleRes = R.string.recommended_jobs_notification_title

    override fun getTitleResId(): Int? = screenTitleRes

    private val adapter = JobSearchPageImpressionEvent()

    private val viewModel: RecommendedJobsNotificationViewModel by viewModel()

    private val analyticsTracker: AnalyticsTracker by inject()

    private val navigator: AppNavigator2 by inject()

    private val pushPermissionDialogFlow: PushPermissionDialogFlow by inject()

    private val fileHelper: FileHelper by inject()

    /**
     * Lazy, so it is created on first use, after the activity and its injected dependencies exist.
     * The lambda routes its startActivityForResult calls through this activity, so their results
     * come back to onActivityResult.
     */
    private val applyCommandHandler: ApplyCommandHandler by lazy {
        ApplyCommandHandler(
            this,
            navigator,
            pushPermissionDialogFlow,
            { intent, requestCode ->
                this@RecommendedJobsNotificationActivity.startActivityForResult(intent, requestCode)
            },
            fileHelper,
            analyticsTracker
        )
    }

    /**
     * Dispatches view-model commands: open a job, finish the screen, or start the push permission
     * flow. A null command only logs an error.
     */
    private fun handleCommand(command: NotificationViewItemFactory?) {
        when (command) {
            is FilterSpecialCharsUseCase -> openJobDetails(command)
            is CloseProfileCommand -> finish()
            is ApplyEvent -> pushPermissionDialogFlow.start(command.config)
            null -> Logger.error("Received null command", NullCommandException())
        }
    }

    /**
     * Lazy, so the loading dialog is built the first time it is shown or dismissed.
     */
    private val dialog: Dialog? by lazy { LoadingDialog(this) }

    /**
     * Colours one word of the hero text, chosen at random but never the first. For example, with
     * three words, nextInt(2) returns 0 or 1, so index is 1 or 2.
     */
    private fun decorateHeroTitle(heroTitle: TextView) {
        val str = getString(R.string.recommended_notification_hero)
        val words = str.split(" ")
        val index = 1 + Random().nextInt(words.size - 1) // to exclude the first word

        val ss = SpannableString(str)
        // The span runs from the first occurrence of the chosen word's text to its end, so a
        // repeated word colours its earliest match.
        ss.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.monster_app_color_main_1)),
            str.indexOf(words[index]),
            str.indexOf(words[index]) + words[index].length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        heroTitle.setText(ss)
    }

    private fun setupRecycler(recycler: RecyclerView) {
        recycler.overScrollMode = View.OVER_SCROLL_NEVER
        recycler.adapter = adapter
        recycler.layoutManager = LinearLayoutManager(recycler.context, RecyclerView.VERTICAL, false)
    }

    private fun setupToolbar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
    }

    /**
     * Opens job details for the command's job and placement, tagged with the notifications-detail
     * screen and the recommended-notification list name for tracking.
     */
    private fun openJobDetails(command: FilterSpecialCharsUseCase) {
        val args = JobDetailsArgs.create(
            command.job,
            AppScreenName.NOTIFICATIONS_DETAIL, false, command.placement, JobListName.RecommendedNotificationJobs
        )
        navigator.openJobDetails(this, args)
    }

    private fun observeViewModel(binding: ActivityRecommendedJobsNotificationBinding) {
        // Shows or hides the loading dialog whenever the view model's loading visibility changes.
        viewModel.submitLoadingVisibility.addValueListener(this) {
            setDialogVisible(it.toBoolean())
        }
        viewModel.events.observe(this) { handleCommand(it) }
        viewModel.messages.observe(this) {
            // Null messages are skipped, so the last bound state remains on screen.
            if (it != null) {
                StateBinder.bind(it, binding)
            }
        }
        viewModel.eventStream.observe(this) { command ->
            applyCommandHandler.handleCommand(command)
        }
    }

    private fun setDialogVisible(visible: Boolean) {
        if (visible)
            dialog?.show()
        else
            dialog?.dismiss()
    }

    /**
     * Request code 1002 is handled here. A successful result with a URI goes to the view model,
     * and anything else closes the handler's bottom sheet. All other request codes are left to
     * ApplyCommandHandler.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val success = resultCode == Activity.RESULT_OK
        if (requestCode == 1002) {
            if (success && data != null && data.data != null) {
                viewModel.onFilePicked(data.data!!.toString())
            } else {
                applyCommandHandler.dismissBottomSheet()
            }
        } else {
            applyCommandHandler.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so the window is set up edge to edge before the content
        // view is set.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<ActivityRecommendedJobsNotificationBinding>(
            this,
            R.layout.activity_recommended_jobs_notification
        ).apply {
            vm = viewModel
        }
        decorateHeroTitle(binding.hero)
        setupRecycler(binding.recycler)
        setupToolbar(binding.toolbar)
        // Observers are attached before readIntentExtras starts the view model with the extras.
        observeViewModel(binding)
        readIntentExtras()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up does not finish the screen directly. It posts a dismiss event to the view model, and
        // the screen closes only when handleCommand receives a CloseProfileCommand.
        if (item.itemId == android.R.id.home) viewModel.postDismissEvent()
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Notifies the view model and logs a screen view on every resume, not only the first.
        viewModel.onResumed()
        analyticsTracker.track(AnalyticsEvent2(screen))
    }

    override fun onDestroy() {
        // Dismisses the loading dialog before the activity's window goes away.
        dialog?.dismiss()
        super.onDestroy()
    }

    private fun readIntentExtras() {
        // A missing notificationId becomes an empty string, and a missing tracking flag defaults
        // to false.
        val notificationId = intent.getStringExtra("notificationId").orEmpty()
        val excludeJobAdTracking = intent.getBooleanExtra("excludeJobAdTracking", false)
        viewModel.onCreated(notificationId, excludeJobAdTracking)
    }
}
