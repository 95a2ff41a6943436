/*
 * Looks up the generated-resume views once at construction; on each binding pass it reads five
 * view-model values through watch, each under its own index, and writes them to the progress,
 * content, error, button and file-name views. Setting the view model invalidates all bindings, so
 * the next pass rereads every value. The button's click listener is set once in init and reads the
 * view model bound at click time, so rebinding does not replace it.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.google.android.material.appbar.AppBarLayout
import com.github.barteksc.pdfviewer.PDFView
import com.google.android.material.appbar.MaterialToolbar
import com.lorsalin.jobr.R
import com.zenderex.app.onboarding.presentation.screen.generatedresume.GeneratedResumeViewModel

/**
 * Binding of layout/activity_generated_resume (GeneratedResumeActivity): loading, content and
 * error follow the view model; the file name is shown, and the open button, enabled once the
 * resume is ready, opens it.
 */
class ActivityGeneratedResumeBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : ObservingBinding(bindingComponent, root, FIELD_COUNT) {

    val appBarLayout: AppBarLayout = root.findViewById(R.id.appBarLayout)
    val generatedResumeToolbar: MaterialToolbar = root.findViewById(R.id.generatedResumeToolbar)
    val contentContainer: View = root.findViewById(R.id.contentContainer)
    val progress: ProgressBar = root.findViewById(R.id.progress)
    val resumeContent: View = root.findViewById(R.id.resumeContent)
    val fileNameView: TextView = root.findViewById(R.id.fileNameView)
    val openResumeButton: Button = root.findViewById(R.id.openResumeButton)
    val errorView: TextView = root.findViewById(R.id.errorView)
    val resumePdfView: PDFView = root.findViewById(R.id.resumePdfView)

    /**
     * Replacing the view model, also with null, invalidates all bindings; with null every
     * visibility falls back to GONE, the button is disabled and the file name is empty.
     */
    var vm: GeneratedResumeViewModel? = null
        set(value) {
            field = value
            invalidateAll()
        }

    init {
        openResumeButton.setOnClickListener { vm?.openResumeFile() }
    }

    override fun bindViews() {
        val vm = vm
        // A missing view model or a null value gives GONE, so nothing shows until the view model
        // has set a state.
        progress.visibility = watch(FIELD_LOADING, vm?.loadingVisibility)?.toViewVisibility() ?: View.GONE
        resumeContent.visibility = watch(FIELD_CONTENT, vm?.contentVisibility)?.toViewVisibility() ?: View.GONE
        errorView.visibility = watch(FIELD_ERROR, vm?.errorVisibility)?.toViewVisibility() ?: View.GONE
        openResumeButton.isEnabled = watch(FIELD_READY, vm?.resumeReady) ?: false
        fileNameView.text = watch(FIELD_FILE_NAME, vm?.fileName).orEmpty()
    }

    /**
     * Indexes given to watch. Each view-model field needs its own index, and FIELD_COUNT, handed
     * to the superclass, is one past the highest, so a new field needs a new index and a higher
     * count.
     */
    private companion object {
        const val FIELD_LOADING = 0
        const val FIELD_CONTENT = 1
        const val FIELD_ERROR = 2
        const val FIELD_READY = 3
        const val FIELD_FILE_NAME = 4
        const val FIELD_COUNT = 5
    }
}
