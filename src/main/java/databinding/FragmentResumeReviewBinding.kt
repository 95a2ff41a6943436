package databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import com.google.android.material.appbar.AppBarLayout
import com.github.barteksc.pdfviewer.PDFView
import com.google.android.material.appbar.MaterialToolbar
import com.lorsalin.jobr.R

/**
 * Binding of layout/fragment_resume_review (ResumeReviewFragment): its app bar and toolbar, and the
 * session token the screen hands over, and the PDF view that shows the resume. The view model
 * variable waits for its type to join the build.
 */
class FragmentResumeReviewBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val appBarLayout: AppBarLayout = root.findViewById(R.id.appBarLayout)
    val materialToolbar: MaterialToolbar = root.findViewById(R.id.materialToolbar)
    val pdfView: PDFView = root.findViewById(R.id.pdfView)

    /** The session's token, for loading the resume. */
    var session: String? = null
}
