package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.lorsalin.jobr.R
import com.zenderex.app.svx.apply.ApplyDialogConfiguration

/**
 * Binding of layout/dialog_apply_text (the text apply bottom sheet of ApplyDialogFactory).
 */
class DialogApplyTextBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val closeButton: ImageButton = root.findViewById(R.id.closeButton)
    val applyTitle: TextView = root.findViewById(R.id.applyTitle)
    val jobTitle: TextView = root.findViewById(R.id.jobTitle)
    val jobCompany: TextView = root.findViewById(R.id.jobCompany)
    val applyMessage: TextView = root.findViewById(R.id.applyMessage)
    val primaryButton: Button = root.findViewById(R.id.primaryButton)
    val secondaryButton: Button = root.findViewById(R.id.secondaryButton)

    /**
     * The dialog's configuration; setting it binds the title, the job, the message (the question
     * the primary label asks) and the button labels: the primary button answers with the sub title
     * (as the layout's bindings would).
     */
    var configuration: ApplyDialogConfiguration? = null
        set(value) {
            field = value
            if (value == null) return
            applyTitle.setText(value.title)
            jobTitle.text = value.jobInfo.title
            jobCompany.text = listOfNotNull(value.jobInfo.companyName, value.jobInfo.location).joinToString(", ")
            applyMessage.text = value.primaryLabel
            primaryButton.setText(value.subTitle)
            primaryButton.visibility = if (value.showPrimary) View.VISIBLE else View.GONE
            secondaryButton.setText(value.secondaryLabel)
        }
}
