/*
 * Shows the answers of one knockout question as a single- or multi-choice list and hands the
 * chosen answers back to the caller. newIntent packs the question params and selection mode into
 * extras, which are read lazily and passed to the view model that owns the selection state.
 * Toggling an answer goes to the view model, whose published state renderState maps into list
 * items. Submitting makes the view model emit a Done command, on which the activity builds a
 * result from the selected answers and finishes.
 */
package com.zenderex.app.jobs.knockoutquestions.selectanswer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import answerlist.AdPlacement
import answerlist.AnswerAdapter
import com.alsatro.utils.base.BaseActivity
import com.alsatro.design.views.choicelist.AnswerSelectionMode
import com.alsatro.utils.exceptions.NullCommandException
import com.zenderex.app.analytics.AnalyticsTracker
import databinding.ActivityKnockoutSelectAnswerBinding as ActivitySelectAnswerBinding
import events.AnalyticsEvent2 as PageViewEvent
import kotlinx.coroutines.MainScope
import logging.Logger
import messages.ErrorMapper
import messages.StateBinder
import model.AnswerKey
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.lorsalin.jobr.R.string as StringRes
import ui.ToolbarBinder
import com.zenderex.app.jobs.knockoutquestions.selectanswer.SelectionState as SelectAnswerState
import viewextensions.setVisible

class SelectAnswerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        // The order below matters: the adapter must exist before any state reaches renderState,
        // and setupToolbar already reads the intent extras through the lazy selection mode.
        super.onCreate(savedInstanceState)
        binding = ActivitySelectAnswerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        setupAnswerList()
        updateRequirements()
        setupClickListener()
        setupWindowInsets()
        setupObservers()
    }

    override fun getTitleResId(): Int? = titleStringRes

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so one visit can log several page views.
        analytics.track(PageViewEvent(SelectAnswerViewModel.screenName))
    }

    /**
     * Done is the only command handled; a null command is just logged, and the screen stays open.
     */
    private fun handleCommand(command: SelectAnswerCommand?) =
        when (command) {
            is SelectAnswerCommand.Done -> {
                val answers = viewModel.getSelectedAnswers()
                // The result is set before finish so the calling screen receives it.
                setResultData(questionParams.questionId, answers)
                finish()
            }

            null -> Logger.i("Received null command", NullCommandException())
        }

    private fun setupClickListener() {
        binding.submitButton.setOnClickListener { onSubmitClicked(it) }
    }

    private fun onSubmitClicked(view: View) {
        viewModel.onSubmit()
    }

    private fun updateRequirements() {
        val minAnswerNo = questionParams.requirementRange?.minAnswers
        val maxAnswerNo = questionParams.requirementRange?.maxAnswers
        binding.requirements.let {
            // Shown when at least one bound is set, e.g. min 1 and no max shows the text, while
            // both null hides it.
            val hasRequirements = minAnswerNo != null || maxAnswerNo != null
            it.setVisible(hasRequirements)
        }

        binding.requirements.text = RequirementFormatter.format(this, minAnswerNo, maxAnswerNo)
    }

    private fun setupAnswerList() {
        adapter = AnswerAdapter(answerSelectionMode).apply {
            // Each toggle is reported as a key of question id and answer id; the list only changes
            // when the view model publishes a new state.
            onAnswerToggled { viewModel.onAnswerSelected(AnswerKey(it.questionId, it.answerId)) }
        }
        binding.answerList.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(true)
            itemAnimator = null // disable item animations
            adapter = this@SelectAnswerActivity.adapter
        }
    }

    private fun setupToolbar() {
        ToolbarBinder.bind(binding.appBar, binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { onBackClicked(it) }
        binding.toolbar.title = getString(titleStringRes)
    }

    private fun onBackClicked(view: View) {
        // Finishing without setResult leaves the default RESULT_CANCELED, so the caller gets no
        // answers.
        finish()
    }

    private fun renderState(state: SelectAnswerState) {
        // Each map entry becomes one list item whose selected flag is the entry's value and whose
        // id joins the key's question and answer ids.
        adapter.submitList(
            state.selections.map {
                AdPlacement(
                    id = it.key.questionId + it.key.answerId,
                    questionId = it.key.questionId,
                    answerId = it.key.answerId,
                    selected = it.value,
                )
            },
        )
    }

    private val questionParams: QuestionParams by lazy {
        retrieveQuestion()
    }

    private val answerSelectionMode: AnswerSelectionMode by lazy {
        retrieveAnswerMode()
    }

    /**
     * Throws IllegalArgumentException with this message when the extra is missing or is not an
     * AnswerSelectionMode.
     */
    private fun retrieveAnswerMode(): AnswerSelectionMode =
        requireNotNull(intent.extras?.getSerializable(ANSWER_MODE) as? AnswerSelectionMode) {
            "Can not create SelectAnswerActivity without answer selection mode."
        }

    private fun retrieveQuestion(): QuestionParams =
        requireNotNull(intent.extras?.getParcelable(QUESTION)) {
            "Can not create SelectAnswerActivity without question params."
        }

    /**
     * A coroutine scope bound to the main dispatcher.
     */
    private val coroutineScope = MainScope()

    private val analytics: AnalyticsTracker by inject()
    private val viewModel: SelectAnswerViewModel by viewModel {
        // Koin builds the view model with the same question params and mode that the activity read
        // from its intent.
        parametersOf(questionParams, answerSelectionMode)
    }

    private lateinit var binding: ActivitySelectAnswerBinding

    private val titleStringRes: Int
        get() = when (answerSelectionMode) {
            AnswerSelectionMode.SingleChoice -> StringRes.singleChoiceTitle
            AnswerSelectionMode.MultiChoice -> StringRes.multiChoiceTitle
        }

    private lateinit var adapter: AnswerAdapter

    private fun setResultData(questionId: String, answers: List<AnswerKey>) {
        // Single choice keeps only the first selected answer, or null when nothing was selected;
        // multi choice returns the whole list.
        val multiResult: Parcelable = when (answerSelectionMode) {
            AnswerSelectionMode.SingleChoice -> SingleChoiceResult(
                questionId = questionId,
                answer = answers.firstOrNull(),
            )

            AnswerSelectionMode.MultiChoice -> MultiChoiceResult(
                questionId = questionId,
                answers = answers,
            )
        }

        val resultIntent = Intent().apply {
            // The caller must read the result under this key.
            putExtra("select_answer_result", multiResult)
        }

        setResult(RESULT_OK, resultIntent)
    }

    private fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.answerList, ::applyNavigationBarInsets)
    }

    private fun applyNavigationBarInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        // Pads the bottom of the list by the navigation bar height, e.g. a 48 px bar gives 48 px
        // of padding, so the last answers can scroll above it under edge-to-edge.
        val navigationBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
        view.updatePadding(
            bottom = navigationBarInsets.bottom
        )
        // The insets are returned unconsumed, so other views can still apply them.
        return windowInsets
    }

    private fun setupObservers() = with(viewModel) {
        // All three observers are tied to this activity's lifecycle, so events stop arriving once
        // it is destroyed.
        state.observe(this@SelectAnswerActivity, ::renderState)
        navigationEvent.observe(this@SelectAnswerActivity, ::handleCommand)
        messageEvent.observe(this@SelectAnswerActivity, ::showFeedback)
    }

    private fun showFeedback(feedback: ErrorMapper?) {
        // A null message shows nothing; otherwise the message is anchored to the submit button.
        feedback?.let {
            StateBinder.show(it, binding.root, anchorView = binding.submitButton)
        }
    }

    companion object {
        /**
         * These keys are shared by newIntent and the retrieve functions, so they must stay in
         * sync.
         */
        private const val QUESTION = "question"
        private const val ANSWER_MODE = "answer_mode"

        /**
         * Both extras are required, since the activity throws on creation if either is missing.
         */
        fun newIntent(context: Context, question: QuestionParams, mode: AnswerSelectionMode): Intent {
            return Intent(context, SelectAnswerActivity::class.java).apply {
                putExtra(QUESTION, question)
                putExtra(ANSWER_MODE, mode)
            }
        }
    }
}
