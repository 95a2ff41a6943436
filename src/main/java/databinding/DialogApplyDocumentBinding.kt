/*
 * Fills the document apply sheet from an ApplyConfirmationParams. Assigning configuration writes
 * the title, job line, file name, message and button labels straight into the views found at
 * construction, rather than in a data binding pass. Each assignment rewrites every one of those
 * views.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.lorsalin.jobr.R
import com.zenderex.app.svx.apply.ApplyConfirmationParams

/**
 * Binding of layout/dialog_apply_document (the document apply bottom sheet of ApplyDialogFactory).
 */
class DialogApplyDocumentBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val closeButton: ImageButton = root.findViewById(R.id.closeButton)
    val applyTitle: TextView = root.findViewById(R.id.applyTitle)
    val jobTitle: TextView = root.findViewById(R.id.jobTitle)
    val jobCompany: TextView = root.findViewById(R.id.jobCompany)
    val fileName: TextView = root.findViewById(R.id.fileName)
    val applyMessage: TextView = root.findViewById(R.id.applyMessage)
    val primaryButton: Button = root.findViewById(R.id.primaryButton)
    val secondaryButton: Button = root.findViewById(R.id.secondaryButton)

    /**
     * The dialog's configuration; setting it binds the title, the job, the file name, the message
     * and the button labels (as the layout's bindings would).
     */
    var configuration: ApplyConfirmationParams? = null
        set(value) {
            field = value
            // A null configuration is stored, but the views keep whatever the last non-null one
            // wrote.
            if (value == null) return
            applyTitle.setText(value.title)
            jobTitle.text = value.jobInfo.title
            // Only the non-null parts are joined, so company X with a null location gives "X", and
            // both null give an empty line.
            jobCompany.text = listOfNotNull(value.jobInfo.companyName, value.jobInfo.location).joinToString(", ")
            fileName.text = value.fileName
            applyMessage.setText(value.message)
            primaryButton.setText(value.primaryLabel)
            // GONE rather than INVISIBLE, so a hidden button gives up its space in the layout.
            primaryButton.visibility = if (value.showPrimary) View.VISIBLE else View.GONE
            secondaryButton.setText(value.secondaryLabel)
            secondaryButton.visibility = if (value.showSecondary) View.VISIBLE else View.GONE
        }
}
