/*
 * Shows a swipeable stack of recommended job cards and turns view-model commands into card
 * removals, navigation and activity results. onCreate binds the layout, seeds the adapter and
 * swipe listener, subscribes to the card, loading, command, message and apply streams, then asks
 * the view model to load cards. Commands that remove a card also set a result intent telling the
 * caller which list to refresh. Results from apply flows, job details and file picking return
 * through onActivityResult to the view model or to ApplyCommandHandler.
 */
package com.zenderex.app.presentation.toppicks

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.alsatro.utils.base.BaseActivity
import com.alsatro.utils.exceptions.NullCommandException
import com.alsatro.utils.files.FileHelper
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.job.model.JobStatus
import com.zenderex.app.navigation.AppNavigator
import com.zenderex.app.presentation.jobdetails.JobDetailsState
import com.zenderex.app.presentation.shared.joblist.JobCardItem
import com.zenderex.app.presentation.toppicks.cardstack.CardStackAdapter
import com.zenderex.app.presentation.toppicks.cardstack.CardStackListener
import com.zenderex.app.presentation.view.ApplyProgressDialog
import com.zenderex.app.pushpermissiondialog.flow.PushPermissionDialogFlow
import com.zenderex.app.svx.apply.ApplyCommandHandler
import com.wenchao.cardstack.CardStack
import databinding.ActivityTopPicksBinding
import insets.InsetsHandler
import jobs.Job
import logging.Logger
import message.showMessage
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.lorsalin.jobr.R.layout as LayoutRes
import com.lorsalin.jobr.R.string as StringRes
import result.ResultAction
import tracking.ApplyTracker
import visibility.toBoolean as isVisible

class TopPicksActivity : BaseActivity() {

    private val fileHelper by inject<FileHelper>(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val viewModel: TopPicksViewModel by viewModel()

    private val navigator: AppNavigator by inject<AppNavigator>(
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    )
    private val applyTracker: ApplyTracker by inject<ApplyTracker>(
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    )
    private val pushPermissionFlow: PushPermissionDialogFlow by inject<PushPermissionDialogFlow>(
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    )
    /**
     * The handler gets a lambda so it can start activities for result through this activity; their
     * results come back through the else branch of onActivityResult.
     */
    private val applyCommandHandler by lazy {
        ApplyCommandHandler(
            applyTracker, this, navigator, pushPermissionFlow,
            { intent, requestCode -> startActivityForResult(intent, requestCode) },
            fileHelper
        )
    }

    /**
     * Typed as nullable, so showProgress reaches the dialog only through safe calls.
     */
    private val applyProgressDialog: Dialog? by lazy {
        ApplyProgressDialog(this)
    }

    private lateinit var binding: ActivityTopPicksBinding
    private lateinit var cardStackAdapter: CardStackAdapter

    override fun getTitleResId(): Int? = StringRes.topPicksTitle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, LayoutRes.activityTopPicks)
        binding.setViewModel(viewModel)

        observeCards()
        setUpCardStack(binding.cardStack)

        initCommandHandler()
        setUpToolbar(binding)

        // Cards are requested only after every observer is registered, so the card list, progress
        // and messages that follow from the load reach the screen.
        loadJobs()
        viewModel.onScreenCreated()
    }

    @Suppress("MagicNumber")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intentData: Intent?) {
        super.onActivityResult(requestCode, resultCode, intentData)

        // Only RESULT_OK counts as success; a cancelled or any other result code is treated as
        // failure.
        val isSuccess = (resultCode == RESULT_OK)
        // Request code 31 is the requestId passed in openJobDetails, so returns from job details
        // share the apply-result path; codes not listed here go to applyCommandHandler.
        when (requestCode) {

            // Apply result
            1, 31 -> {
                handleApplyResult(isSuccess, intentData)
            }

            // File picked for import
            1002 -> {
                // A cancelled pick or a result without a URI both end the file-selection flow in
                // the handler instead of reaching the view model.
                if (isSuccess && intentData?.data != null) {
                    viewModel.onFileSelected(intentData.data!!.toString())
                } else {
                    applyCommandHandler.onFileSelectionCancelled()
                }
            }
            else -> applyCommandHandler
                .onActivityResult(requestCode, resultCode, intentData)
        }
    }

    private fun loadJobs() {
        viewModel.loadCards()
    }

    private fun observeCards() {
        // Each new card list replaces the adapter data and resets the stack through showCards.
        viewModel.jobCards.addValueListener(this) { value ->
            showCards(value)
        }
    }

    private fun initCommandHandler() {
        viewModel.loadingVisibility.addValueListener(this) { progressVisibility ->
            this.showProgress(progressVisibility.isVisible())
        }

        viewModel.commands.observe(this) { command ->
            this@TopPicksActivity.handleCommand(command)
        }

        // Null messages are ignored, so only real messages are shown against the binding.
        viewModel.messages.observe(this) { message ->
            if (message != null) showMessage(message, binding)
        }

        viewModel.applyCommands.observe(this) { applyResult ->
            applyCommandHandler.handle(applyResult)
        }
    }

    private fun setUpToolbar(binding: ActivityTopPicksBinding) {
        InsetsHandler.applyWindowInsets(binding.appbar, binding.toolbar)
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    private fun handleCommand(command: TopPicksCommand?) {
        // Discard, apply and save each remove the top card with a different argument to
        // discardTop; discard and apply ask the caller to refresh the job feed, while save asks it
        // to refresh saved jobs.
        when (command) {
            is DiscardJobCommand -> {
                binding.cardStack.discardTop(1)
                setRefreshJobFeedResult()
            }
            is ApplyJobCommand -> {
                binding.cardStack.discardTop(2)
                setRefreshJobFeedResult()
            }
            is SaveJobCommand -> {
                binding.cardStack.discardTop(3)
                setRefreshSavedJobsResult()
            }
            is CloseTopPicksCommand -> {
                // The result is set before finish so the caller receives the refresh flag.
                setRefreshJobFeedResult()
                finish()
            }
            is OpenProfileCommand -> navigator.openProfile(this)
            is OpenSearchCommand -> navigator.openSearch(this)
            is OpenJobDetailsCommand -> this.openJobDetails(command)
            is RequestPushPermissionCommand -> pushPermissionFlow.start(command.source)

            // A null command is logged with an exception rather than thrown, so the screen keeps
            // running.
            null -> Logger.error(
                "Received null command",
                NullCommandException()
            )
        }
    }

    @Suppress("MagicNumber")
    private fun openJobDetails(command: OpenJobDetailsCommand) {
        // The status is always OPEN, and requestId 31 routes the return to handleApplyResult.
        navigator.openJobDetails(
            this,
            jobId = command.jobId,
            trackId = command.trackId,
            jobStatus = JobStatus.OPEN,
            screenName = AppScreenName.TOP_PICKS,
            requestId = 31,
            isLastPosition = command.position.isLast,
            jobDetailsState = JobDetailsState(
                page = command.page,
                pagePosition = command.pagePosition,
                trackId = command.trackId
            )
        )
    }

    private fun setUpCardStack(cardStack: CardStack) {
        // The adapter starts with the view model's current cards, so the stack is filled before
        // the first list update arrives.
        cardStackAdapter = CardStackAdapter(this)
            .also { it.setJobCards(viewModel.jobCards.get()) }

        cardStack.setAdapter(cardStackAdapter)
        // Swipes on the stack are reported to the view model through this listener.
        cardStack.setListener(CardStackListener(cardStack, viewModel))
    }

    private fun showCards(jobCards: List<JobCardItem>) {
        cardStackAdapter.setJobCards(jobCards)
        // Resetting after new data makes the stack redraw from the first card of the new list.
        binding.cardStack.reset(true)
    }

    private fun handleApplyResult(isSuccess: Boolean, intentData: Intent?) {
        if (isSuccess) {
            // A missing action falls back to ResultAction.None, but without a job extra nothing
            // reaches the view model.
            val action: ResultAction = intentData?.extras?.getParcelable(
                "resultAction"
            ) ?: ResultAction.None

            val job: Job? = intentData?.extras?.getParcelable("resultJob")
            if (job != null) {
                viewModel.onApplyResult(job, action)
            }
        }
    }

    private fun showProgress(show: Boolean) {
        if (show) {
            applyProgressDialog?.show()
        } else {
            applyProgressDialog?.dismiss()
        }
    }

    companion object Launcher {
        fun createIntent(context: Context): Intent = Intent(context, TopPicksActivity::class.java)
    }

    /**
     * setResult replaces any earlier result; for example, a save followed by a discard leaves only
     * the job-feed refresh flag for the caller.
     */
    private fun setRefreshJobFeedResult() {
        val intent = Intent().putExtra(
            "forceRefreshingJobFeed", true
        )
        setResult(RESULT_OK, intent)
    }

    private fun setRefreshSavedJobsResult() {
        val intent = Intent().putExtra(
            "forceRefreshingSavedJobs", true
        )
        setResult(RESULT_OK, intent)
    }
}
