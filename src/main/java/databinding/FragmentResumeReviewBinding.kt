package databinding

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.google.android.material.appbar.AppBarLayout
import com.github.barteksc.pdfviewer.PDFView
import com.google.android.material.appbar.MaterialToolbar
import com.lorsalin.jobr.R
import com.zenderex.app.onboarding.presentation.screen.accountcreator.resumereview.ResumeReviewViewModel

/**
 * Binding of layout/fragment_resume_review (ResumeReviewFragment): its app bar and toolbar, and the
 * PDF view that shows the resume. The file name, the
 * content and the progress follow the view model; its buttons accept the file or go back to pick
 * another.
 */
class FragmentResumeReviewBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : ObservingBinding(bindingComponent, root, FIELD_COUNT) {

    val appBarLayout: AppBarLayout = root.findViewById(R.id.appBarLayout)
    val materialToolbar: MaterialToolbar = root.findViewById(R.id.materialToolbar)
    val pdfView: PDFView = root.findViewById(R.id.pdfView)
    val content: LinearLayout = root.findViewById(R.id.resumeReviewContent)
    val fileName: TextView = root.findViewById(R.id.resumeReviewFileName)
    val acceptButton: Button = root.findViewById(R.id.resumeReviewAcceptButton)
    val pickAnotherButton: Button = root.findViewById(R.id.resumeReviewPickAnotherButton)
    val progress: ProgressBar = root.findViewById(R.id.resumeReviewProgress)

    var viewModel: ResumeReviewViewModel? = null
        set(value) {
            field = value
            invalidateAll()
        }

    init {
        acceptButton.setOnClickListener { viewModel?.onAcceptFileClicked() }
        pickAnotherButton.setOnClickListener { viewModel?.showPicker() }
    }

    override fun bindViews() {
        val viewModel = viewModel
        fileName.text = watch(FIELD_FILE_NAME, viewModel?.fileName)
        watch(FIELD_CONTENT, viewModel?.contentVisibility)?.let {
            content.visibility = it.toViewVisibility()
        }
        // The progress shows while the content loads and while an accepted file is read.
        val loading = watch(FIELD_PROGRESS, viewModel?.progressVisibility)?.toViewVisibility()
        val reading = watch(FIELD_FILE_INFO, viewModel?.fileInfoVisibility)?.toViewVisibility()
        progress.visibility = if (loading == View.VISIBLE || reading == View.VISIBLE) View.VISIBLE else View.GONE
    }

    private companion object {
        const val FIELD_FILE_NAME = 0
        const val FIELD_CONTENT = 1
        const val FIELD_PROGRESS = 2
        const val FIELD_FILE_INFO = 3
        const val FIELD_COUNT = 4
    }
}
