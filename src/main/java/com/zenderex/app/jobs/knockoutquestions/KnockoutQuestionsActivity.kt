/*
 * Shows a job's knockout questions in a list, with the view model as the only owner of question
 * state. The adapter, the result launchers and the date dialog all turn user input into actions
 * passed to the view model's handleAction, and the view model answers through three LiveData
 * streams. State is drawn into the list and the info dialog, navigation commands open pickers,
 * viewers or the date dialog or finish the screen, and error events are shown as messages. Leaving
 * the screen goes through a confirmation dialog that clears the draft and returns a cancelled
 * result, while the Finish command returns RESULT_OK.
 */
package com.zenderex.app.jobs.knockoutquestions

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.widget.EditText
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alsatro.utils.base.BaseActivity
import com.alsatro.utils.exceptions.NullCommandException
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.domain.job.model.v2.JobId
import com.zenderex.app.jobs.knockoutquestions.selectanswer.MultiChoiceContract
import com.zenderex.app.jobs.knockoutquestions.selectanswer.MultiChoiceResult
import com.zenderex.app.jobs.knockoutquestions.selectanswer.QuestionParams
import com.zenderex.app.jobs.knockoutquestions.selectanswer.SingleChoiceContract
import com.zenderex.app.jobs.knockoutquestions.selectanswer.SingleChoiceResult
import databinding.ActivityKnockoutQuestionsBinding2 as ActivityKnockoutQuestionsBinding
import decoration.SpacingItemDecoration
import dialogs.DialogHelper
import keyboard.KeyboardHelper
import logging.Logger
import messages.ErrorMapper
import messages.StateBinder.show as displayMessage
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import picker.PickerContract
import picker.PickerResult
import components.AnswerComponent
import com.lorsalin.jobr.R
import events.AnalyticsEvent2 as ScreenViewEvent
import viewextensions.setVisible
import com.zenderex.app.jobs.knockoutquestions.CancelCommand as KnockoutQuestionsCommand
import com.zenderex.app.jobs.knockoutquestions.renderer.ComponentRenderer
import components.KnockoutQuestion
import components.MultiSelectComponent
import kotlin.reflect.KClass
import android.app.DatePickerDialog
import android.net.Uri
import java.time.LocalDate

class KnockoutQuestionsActivity : BaseActivity() {

    /**
     * The view model is created lazily, and its first access reads companyName and jobId from the
     * intent extras. If an extra is missing, that read logs the problem, sets a cancelled result
     * and finishes the activity, then hands over "" or null instead.
     */
    private val viewModel: KnockoutQuestionsViewModel by viewModel { parametersOf(companyName, jobId?.value.orEmpty()) }
    private val analytics: AnalyticsTracker by inject()
    /**
     * Maps each question class to the renderer that draws it, and is handed to the adapter in
     * setupRecycler.
     */
    private val parameterMap: Map<KClass<out KnockoutQuestion>, ComponentRenderer<RecyclerView.ViewHolder, KnockoutQuestion>> by inject()
    /**
     * A non-null value marks a shown info dialog, so renderDialog never stacks a second one.
     */
    private var infoDialog: InfoDialogFragment? = null
    /**
     * Assigned in setupRecycler, so anything calling renderState must run after that.
     */
    lateinit var adapter: DiversityCommand
    private lateinit var binding: ActivityKnockoutQuestionsBinding
    override fun getTitleResId(): Int? = R.string.knockout_questions_title

    /**
     * The first read runs retrieveCompanyName, which may finish the activity as a side effect.
     */
    private val companyName: String by lazy {
        retrieveCompanyName()
    }
    private val jobId: JobId? by lazy {
        retrieveJobId()
    }

    /**
     * Each launcher is registered as a field initializer, so registration happens before the
     * activity starts, as registerForActivityResult requires; this one pairs SingleChoiceContract
     * with onQuestionEdited.
     */
    private val selectAnswerLauncher =
        registerForActivityResult(SingleChoiceContract(), ::onQuestionEdited)

    private val editAnswerLauncher =
        registerForActivityResult(MultiChoiceContract(), ::onAnswerSelected)

    private val pickerLauncher =
        registerForActivityResult(PickerContract(), ::onPickerResult)

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // False keeps the status bar icons light, for a dark bar background.
        WindowCompat.getInsetsController(window, window.decorView)
            .isAppearanceLightStatusBars = false
        binding = ActivityKnockoutQuestionsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // setupRecycler must come before setupObservers, because an early state emission calls
        // adapter.submitList, and an unassigned lateinit adapter would throw.
        setupToolbar()
        setupRecycler()
        setupObservers()
        applyWindowInsets()
    }

    private fun onQuestionEdited(result: SingleChoiceResult?) {
        when (result) {
            is SingleChoiceResult -> {
                // A result without an answer returns from the method here, so no action is sent.
                viewModel.handleAction(
                    KnockoutQuestionsAction.SelectOption(
                        result.questionId,
                        result.answer?.answerId ?: return
                    )
                )
            }

            // A null result sends no action, leaving the question as it was.
            null -> {
            }
        }
    }

    private fun onAnswerSelected(result: MultiChoiceResult?) {
        when (result) {
            is MultiChoiceResult -> {
                // Each option whose choice changed is toggled, so the question ends up with the
                // options chosen on the answer screen.
                val selected = viewModel.state.value?.questions
                    ?.filterIsInstance<MultiSelectComponent>()
                    ?.firstOrNull { it.id == result.questionId }
                    ?.selectedOptions.orEmpty().toSet()
                // For example, with a stored selection {a, b} and answers {b, c}, the toggled set
                // is {a, c}: a is switched off and c is switched on. If the question is not found,
                // the stored set is empty and every chosen answer is toggled.
                val chosen = result.answers.map { it.answerId }.toSet()
                ((selected union chosen) - (selected intersect chosen)).forEach {
                    viewModel.handleAction(
                        KnockoutQuestionsAction.ToggleOption(
                            result.questionId,
                            it
                        )
                    )
                }
            }

            null -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Tracked on every resume, so coming back from a picker or viewer logs the screen again.
        analytics.track(ScreenViewEvent(screenName))
    }

    private fun applyWindowInsets() {
        // The list's bottom padding is the larger of the navigation bar and keyboard insets, as the
        // keyboard inset already includes the bar. For example, a 48 px bar with an 848 px keyboard
        // inset gives 848 px, which keeps the last items reachable above the keyboard.
        ViewCompat.setOnApplyWindowInsetsListener(binding.recyclerView) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            val keyboard = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
            val bottomPadding = maxOf(insets.bottom, keyboard.bottom)
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottomPadding)
            // Consuming the insets here stops them from reaching the list's children a second
            // time.
            WindowInsetsCompat.CONSUMED
        }
    }

    private fun setupToolbar() {
        binding.toolbar.setNavigationOnClickListener { confirmExit() }
    }

    private fun setupRecycler() {
        adapter = DiversityCommand(
            parameterMap,
            viewModel::handleAction
        )
        (binding.recyclerView.itemAnimator as DefaultItemAnimator).supportsChangeAnimations =
            false
        binding.recyclerView.layoutManager = LinearLayoutManager(
            this,
            RecyclerView.VERTICAL,
            false
        )
        binding.recyclerView.adapter = adapter
        addDividerDecoration()
    }

    private fun setupObservers() {
        // All three streams use the activity as lifecycle owner, so callbacks only arrive while it
        // is at least started.
        viewModel.state.observe(this) { renderState(it) }
        viewModel.navigationEvents.observe(this) { handleCommand(it) }
        viewModel.errorEvents.observe(this) { showMessage(it) }
    }

    private fun renderState(state: KnockoutQuestionsState) {
        // While loading, the dialog state is not rendered at all; it is applied only on the next
        // non-loading state.
        if (state.isLoading) {
            binding.progress.setVisible(true)
            binding.content.setVisible(false)
        } else {
            binding.progress.setVisible(false)
            binding.content.setVisible(true)

            // Drop recycled item views before the new list is bound.
            binding.recyclerView.recycledViewPool.clear()

            adapter.submitList(state.questions.filter(::isDisplayable))
            renderDialog(state.dialog)
        }
    }

    private fun handleCommand(command: KnockoutQuestionsCommand?) {
        // A null command matches no screen action, so it is only logged.
        when (command) {
            KnockoutQuestionsCommand.Finish -> finishWithResult()
            KnockoutQuestionsCommand.Back -> confirmExit()
            is KnockoutQuestionsCommand.PickFile -> pickerLauncher.launch(command.request)
            is KnockoutQuestionsCommand.OpenFile -> openUri(command.fileHandle)
            is KnockoutQuestionsCommand.OpenLink -> openUri(command.link)
            is KnockoutQuestionsCommand.OpenPreview -> openUri(command.video)
            is KnockoutQuestionsCommand.OpenDatePicker -> showDatePicker(command.questionId)
            null -> Logger.logError(
                "Received null command",
                NullCommandException()
            )
        }
    }

    private fun openUri(uri: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
    }

    private fun showDatePicker(questionId: String) {
        // The dialog opens on today's date, with the month turned to the dialog's zero-based form,
        // so March (3) is passed as 2.
        val today = LocalDate.now()
        DatePickerDialog(
            this,
            { _, year, month, dayOfMonth ->
                // The dialog counts months from 0.
                viewModel.handleAction(
                    KnockoutQuestionsAction.ApplyDate(questionId, LocalDate.of(year, month + 1, dayOfMonth))
                )
            },
            today.year,
            today.monthValue - 1,
            today.dayOfMonth
        ).show()
    }

    private fun renderDialog(dialogState: DialogState?) {
        // A null dialog state leaves any current dialog alone; a visible state shows one only when
        // none is held, and a hidden state dismisses it.
        if (dialogState != null && dialogState.visible && infoDialog == null) {
            showInfoDialog(dialogState)
        } else if (dialogState != null && !dialogState.visible) {
            dismissInfoDialog()
        }
    }

    private fun showInfoDialog(state: DialogState) {
        // Both dialog callbacks send ClearErrors, so either way of closing the dialog clears the
        // errors in the view model.
        infoDialog = InfoDialogFragment.newInstance(
            state,
            { viewModel.handleAction(KnockoutQuestionsAction.ClearErrors) },
            { viewModel.handleAction(KnockoutQuestionsAction.ClearErrors) }
        )
        infoDialog?.show(supportFragmentManager, "KnockoutQuestionsInfoDialog")
    }

    private fun dismissInfoDialog() {
        infoDialog?.dismiss()
        // Clearing the reference lets the next visible dialog state show a fresh dialog.
        infoDialog = null
    }

    private fun confirmExit() {
        // Only the confirm button reaches onExitConfirmed; declining leaves the screen as it was.
        DialogHelper.showConfirmationDialog(
            this,
            R.string.knockout_questions_exit_title,
            R.string.knockout_questions_exit_message,
            R.string.knockout_questions_exit_confirm,
            ::onExitConfirmed
        )
    }

    private fun onPickerResult(
        result:
        PickerResult
    ) {
        // A failed pick sends nothing to the view model.
        if (result.isSuccess) {
            viewModel.onFilePicked(
                result.uri,
                result.questionId
            )
        }
    }

    private fun showErrorDialog(messages: List<String>) {
        // With messages ["Name", "Email"], the text becomes the missing-answers string, a space,
        // then "Name, Email.", because joinToString uses ", " between items and adds the period at
        // the end.
        val fullMessage = buildString {
            append(getString(R.string.knockout_questions_missing_answers))
            append(" ")
            append(messages.joinToString(postfix = "."))
        }
        DialogHelper.showMessageDialog(
            this,
            getString(R.string.knockout_questions_error_title),
            fullMessage,
            getString(R.string.dialog_ok)
        ) {
        }
    }

    private fun onExitConfirmed() {
        cancelAndFinish()
    }

    private fun showMessage(error: ErrorMapper?) {
        // A null error event shows nothing.
        error?.let { displayMessage(it, binding.root) }
    }

    /**
     * System back goes through the same confirmation as the toolbar arrow, so the draft is only
     * cleared after the user confirms.
     */
    override fun onBackPressed() {
        confirmExit()
    }

    /**
     * The view model gets the ClearDraft action before the cancelled result is set and the
     * activity finishes.
     */
    private fun cancelAndFinish() {
        viewModel.handleAction(KnockoutQuestionsAction.ClearDraft)
        setResult(RESULT_CANCELED)
        finish()
    }

    private fun finishWithResult() {
        setResult(RESULT_OK)
        finish()
    }

    private fun addDividerDecoration() {
        // Spacing between items is drawn in the divider color.
        val dividerDecoration = SpacingItemDecoration(
            getColor(R.color.divider)
        )
        binding.recyclerView.addItemDecoration(dividerDecoration)
    }

    private fun AnswerComponent.toAnswerSelection(): QuestionParams.RequirementRange? {
        val minAnswer = this.minSelections
        val maxAnswer = this.maxSelections
        // A range is built when at least one bound is set, with the other bound passed on as null;
        // with neither bound set the result is null.
        return if (minAnswer == null && maxAnswer == null) {
            null
        } else {
            QuestionParams.RequirementRange(
                minAnswer,
                maxAnswer
            )
        }
    }

    private fun retrieveJobId(): JobId? {
        return try {
            // A missing extra throws here and is caught just below, so this catch handles only
            // that case. It then logs, cancels and finishes, and returns null, which makes the
            // view model receive an empty id.
            intent.extras?.getParcelable<JobId>(EXTRA_JOB_ID)
                ?: throw IllegalArgumentException(
                    "Can not create KnockoutQuestionsActivity without job id."
                )
        } catch (exception: IllegalArgumentException) {
            Logger.logException(
                exception,
                exception.message
                    ?: "Can not create KnockoutQuestionsActivity without job id."
            )
            setResult(RESULT_CANCELED)
            finish()
            null
        }
    }

    private fun retrieveCompanyName(): String {
        return try {
            // Same handling as retrieveJobId: a missing name is logged, the activity is cancelled
            // and finished, and the view model gets "" instead.
            intent.extras?.getString(EXTRA_COMPANY_NAME)
                ?: throw IllegalArgumentException(
                    "Can not create KnockoutQuestionsActivity without company name."
                )
        } catch (exception: IllegalArgumentException) {
            Logger.logException(
                exception,
                exception.message
                    ?: "Can not create KnockoutQuestionsActivity without company name."
            )
            setResult(RESULT_CANCELED)
            finish()
            ""
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // On each touch-down outside the focused text field's on-screen bounds, the caret moves to
        // the start, focus is cleared and the keyboard is hidden.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val focusedView = this.currentFocus
            if (focusedView is EditText) {
                val outRect = Rect()
                focusedView.getGlobalVisibleRect(outRect)
                if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    focusedView.setSelection(0)
                    focusedView.clearFocus()
                    KeyboardHelper.hideKeyboard(focusedView)
                }
            }
        }
        // The event is always passed on, so the tap still reaches the view under the finger.
        return super.dispatchTouchEvent(ev)
    }

    companion object {
        /**
         * The name is read from the view model, so screen-view events carry the same screen name
         * the view model uses.
         */
        private val screenName = KnockoutQuestionsViewModel.screenName
        private const val EXTRA_COMPANY_NAME = "company_name"
        private const val EXTRA_JOB_ID = "job_id"

        /**
         * The id is wrapped in a parcelable JobId under the same key that retrieveJobId reads, and
         * both keys must stay in step with the retrieve methods.
         */
        fun newIntent(context: Context, jobId: String, companyName: String): Intent {
            return Intent(context, KnockoutQuestionsActivity::class.java).apply {
                putExtra(EXTRA_COMPANY_NAME, companyName)
                putExtra(EXTRA_JOB_ID, JobId(jobId))
            }
        }
    }
}
