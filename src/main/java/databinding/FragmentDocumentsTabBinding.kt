/*
 * Drives the documents tab from an EditProfileDocumentsViewModel. setViewModel stores it and calls
 * invalidateAll, and bindViews reads each observable field through watch under its own slot and
 * writes the file name and the visibilities. The four buttons get their click listeners once, in
 * init, and each listener reads viewModel when clicked, so clicks before setViewModel do nothing.
 * The private setter leaves setViewModel as the only way to change the view model, so every change
 * goes through invalidateAll.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.lorsalin.jobr.R
import com.zenderex.app.onboarding.presentation.screen.editprofile.documents.EditProfileDocumentsViewModel

/**
 * Binding of layout/fragment_documents_tab (EditProfileDocumentsFragment): the resume's file name,
 * the hint shown while none is on file, and the upload, delete and save buttons follow the view
 * model's fields; the progress follows its loading visibility. The generated resume button opens
 * the resume made from the profile.
 */
class FragmentDocumentsTabBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : ObservingBinding(bindingComponent, root, FIELD_COUNT) {

    val resumeFileName: TextView = root.findViewById(R.id.documentsResumeFileName)
    val fileInfo: TextView = root.findViewById(R.id.documentsFileInfo)
    val fileInfoHint: TextView = root.findViewById(R.id.documentsFileInfoHint)
    val bottomToolbarContainer: LinearLayout = root.findViewById(R.id.bottomToolbarContainer)
    val uploadButton: Button = root.findViewById(R.id.documentsUploadButton)
    /**
     * Only clicks are wired for this button and the upload button; nothing here changes their
     * visibility.
     */
    val generatedResumeButton: Button = root.findViewById(R.id.documentsGeneratedResumeButton)
    val deleteButton: Button = root.findViewById(R.id.documentsDeleteButton)
    val saveButton: Button = root.findViewById(R.id.documentsSaveButton)
    val progress: ProgressBar = root.findViewById(R.id.documentsProgress)

    var viewModel: EditProfileDocumentsViewModel? = null
        private set

    init {
        uploadButton.setOnClickListener { viewModel?.navigateToFilePicker() }
        generatedResumeButton.setOnClickListener { viewModel?.navigateToSuccess() }
        deleteButton.setOnClickListener { viewModel?.deleteResumeDocument() }
        saveButton.setOnClickListener { viewModel?.navigateBackToProfile() }
    }

    fun setViewModel(viewModel: EditProfileDocumentsViewModel?) {
        this.viewModel = viewModel
        invalidateAll()
    }

    override fun bindViews() {
        val viewModel = viewModel
        // The file name is written even when null, which clears the text.
        resumeFileName.text = watch(FIELD_FILE_NAME, viewModel?.resumeFileName)
        // Each visibility is applied only when watch yields a value, so null keeps the view's
        // current visibility, unlike the file name above.
        watch(FIELD_CONTENT, viewModel?.contentVisibility)?.let {
            resumeFileName.visibility = it.toViewVisibility()
        }
        watch(FIELD_FILE_INFO, viewModel?.fileInfoVisibility)?.let {
            fileInfo.visibility = it.toViewVisibility()
        }
        watch(FIELD_FILE_INFO_HINT, viewModel?.fileInfoHintVisibility)?.let {
            fileInfoHint.visibility = it.toViewVisibility()
        }
        watch(FIELD_DELETE, viewModel?.deleteButtonVisibility)?.let {
            deleteButton.visibility = it.toViewVisibility()
        }
        watch(FIELD_SAVE, viewModel?.saveButtonVisibility)?.let {
            saveButton.visibility = it.toViewVisibility()
        }
        watch(FIELD_LOADING, viewModel?.loadingVisibility)?.let {
            progress.visibility = it.toViewVisibility()
        }
    }

    /**
     * Slots for watch, one per observed field; FIELD_COUNT, one past the last, is the count given
     * to ObservingBinding.
     */
    private companion object {
        const val FIELD_FILE_NAME = 0
        const val FIELD_CONTENT = 1
        const val FIELD_FILE_INFO = 2
        const val FIELD_FILE_INFO_HINT = 3
        const val FIELD_DELETE = 4
        const val FIELD_SAVE = 5
        const val FIELD_LOADING = 6
        const val FIELD_COUNT = 7
    }
}
