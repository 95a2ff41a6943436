package com.zenderex.app.jobs.knockoutquestions

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import databinding.DialogKnockoutQuestionsInfoBinding

/**
 * The information dialog of the knockout questions: the [DialogState]'s title and message. Its
 * close button runs the close action; leaving it otherwise (back, a tap outside) the cancel
 * action. The actions live only in this process: a dialog recreated without them closes itself.
 */
class InfoDialogFragment : DialogFragment() {

    private var onClose: (() -> Unit)? = null
    private var onCancel: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (onClose == null) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogKnockoutQuestionsInfoBinding.inflate(inflater, container, false)
        binding.title.text = requireArguments().getString(ARG_TITLE)
        binding.message.text = requireArguments().getString(ARG_MESSAGE)
        binding.closeButton.setOnClickListener {
            onClose?.invoke()
            dismiss()
        }
        return binding.root
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCancel?.invoke()
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_MESSAGE = "message"

        fun newInstance(state: DialogState, onClose: () -> Unit, onCancel: () -> Unit): InfoDialogFragment =
            InfoDialogFragment().apply {
                arguments = bundleOf(ARG_TITLE to state.title, ARG_MESSAGE to state.message)
                this.onClose = onClose
                this.onCancel = onCancel
            }
    }
}
