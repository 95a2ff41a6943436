/*
 * Shows the demographics questions one page at a time. The view model owns the pages; the activity
 * keeps only the index of the page on screen, redraws that page whenever pages change and writes
 * each picked answer back into them. Page moves, the leave confirmation and the final result code
 * arrive as command objects through handleCommand.
 */
package com.zenderex.app.svx.diversity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RadioButton
import androidx.databinding.DataBindingUtil
import com.alsatro.utils.base.BaseActivity
import com.lorsalin.jobr.R
import databinding.ActivityDiversityBinding
import dialogs.DialogHelper
import messages.ErrorMapper
import messages.StateBinder
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The diversity questions of an apply: [DiversityViewModel]'s pages (disability, veteran status,
 * gender, ethnicity), one at a time, over layout/activity_diversity. It ends with RESULT_OK once
 * the last page is answered, and with RESULT_CANCELED when the user leaves.
 */
class DiversityActivity : BaseActivity() {

    private val viewModel: DiversityViewModel by viewModel()
    private lateinit var binding: ActivityDiversityBinding
    /**
     * Index of the page on screen, which is also the page the next button submits; it starts at
     * the first page.
     */
    private var pageIndex = 0

    override fun getTitleResId(): Int? = R.string.diversityTitle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_diversity)
        // Each new value of pages redraws the page at pageIndex, which is how a pick written back
        // by select shows up as checked.
        viewModel.pages.addValueListener(this) { showPage(pageIndex) }
        viewModel.loading.addValueListener(this) { binding.progress.visibility = it.toViewVisibility() }
        viewModel.navigation.observe(this) { handleCommand(it) }
        viewModel.errors.observe(this) { StateBinder.show(it as ErrorMapper, binding.root) }
        // Submits the page as pages holds it now, picked answer included; does nothing when
        // pageIndex is past the last page.
        binding.next.setOnClickListener { viewModel.pages.get().getOrNull(pageIndex)?.let { it.onSubmit(it) } }
        viewModel.onCreated()
    }

    @Deprecated("Back asks the view model, which confirms leaving first")
    override fun onBackPressed() {
        viewModel.onBackClicked()
    }

    private fun handleCommand(command: Any?) {
        when (command) {
            is ApplyFlowViewModel -> showPage(command.pageIndex)
            is InfoDialogFragment -> DialogHelper.showConfirmationDialog(
                this,
                R.string.diversity_exit_title,
                R.string.diversity_exit_message,
                R.string.diversity_exit_confirm,
                command.onConfirm,
            )
            CancelCommand -> finishWith(Activity.RESULT_CANCELED)
            EditExperienceEvent -> finishWith(Activity.RESULT_OK)
        }
    }

    /**
     * pageIndex is set before the lookup, so an index past the end leaves the screen unchanged and
     * nothing to submit.
     */
    private fun showPage(index: Int) {
        pageIndex = index
        val page = viewModel.pages.get().getOrNull(index) ?: return
        binding.title.setText(page.title)
        binding.subtitle.setText(page.subtitle)
        binding.hint.setText(page.hint)
        binding.options.removeAllViews()
        page.options.forEachIndexed { optionIndex, option ->
            binding.options.addView(RadioButton(this).apply {
                text = option.label
                isChecked = option.isSelected
                setOnClickListener { select(page, optionIndex) }
            })
        }
    }

    /** The picked answer is kept in the view model's pages, which submitting the page reads. */
    private fun select(page: DemographicsPage, optionIndex: Int) {
        // Only the clicked answer is marked: with three answers and index 1 clicked, the flags
        // become false, true, false.
        val options = page.options.mapIndexed { index, option -> option.copy(isSelected = index == optionIndex) }
        // Every page equal to the one shown is replaced by its copy with the new answers.
        viewModel.pages.set(viewModel.pages.get().map { if (it == page) page.copy(options = options) else it })
    }

    private fun finishWith(resultCode: Int) {
        setResult(resultCode)
        finish()
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, DiversityActivity::class.java)
    }
}
