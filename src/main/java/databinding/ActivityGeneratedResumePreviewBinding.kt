/*
 * Mirrors the preview's loading, success and error states onto the progress, the resume content
 * and the error text on each binding pass, reading each visibility through watch under its own
 * index. The close button's listener is set once in init and reaches whichever view model is bound
 * when it is clicked, and setting the view model invalidates all bindings.
 */
package databinding

import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.github.barteksc.pdfviewer.PDFView
import com.lorsalin.jobr.R
import com.zenderex.app.onboarding.presentation.screen.generatedresumepreview.GeneratedResumePreviewViewModel

/**
 * Binding of layout/activity_generated_resume_preview (GeneratedResumePreviewActivity): loading,
 * the resume and the error follow the view model; the close button tells it.
 */
class ActivityGeneratedResumePreviewBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : ObservingBinding(bindingComponent, root, FIELD_COUNT) {

    val closeButton: ImageButton = root.findViewById(R.id.closeButton)
    val progress: ProgressBar = root.findViewById(R.id.progress)
    val resumeContent: View = root.findViewById(R.id.resumeContent)
    val errorView: TextView = root.findViewById(R.id.errorView)
    val pdfView: PDFView = root.findViewById(R.id.pdfView)

    var viewModel: GeneratedResumePreviewViewModel? = null
        set(value) {
            field = value
            invalidateAll()
        }

    init {
        closeButton.setOnClickListener { viewModel?.onCloseClicked() }
    }

    override fun bindViews() {
        // A local copy of the property means all three reads in this pass use the same view model.
        val viewModel = viewModel
        progress.visibility = watch(FIELD_LOADING, viewModel?.loadingVisibility)?.toViewVisibility() ?: View.GONE
        resumeContent.visibility = watch(FIELD_SUCCESS, viewModel?.successVisibility)?.toViewVisibility() ?: View.GONE
        errorView.visibility = watch(FIELD_ERROR, viewModel?.errorVisibility)?.toViewVisibility() ?: View.GONE
    }

    /**
     * Indexes 0 to 2 for watch; FIELD_COUNT, passed to the superclass, is 3, one past the last.
     */
    private companion object {
        const val FIELD_LOADING = 0
        const val FIELD_SUCCESS = 1
        const val FIELD_ERROR = 2
        const val FIELD_COUNT = 3
    }
}
