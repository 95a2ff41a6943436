/*
 * Fills the applicant summary sheet from a UserApplyConfiguration. Assigning configuration writes
 * the title, the applicant's name and location, and the confirm and cancel labels straight into
 * the views looked up at construction.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.lorsalin.jobr.R
import com.zenderex.app.svx.apply.UserApplyConfiguration

/**
 * Binding of layout/dialog_apply_user (the applicant's summary before a profile apply, shown by
 * UserApplyDialogFragment).
 */
class DialogApplyUserBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val closeButton: ImageButton = root.findViewById(R.id.closeButton)
    val applyUserTitle: TextView = root.findViewById(R.id.applyUserTitle)
    val applicantName: TextView = root.findViewById(R.id.applicantName)
    val applicantLocation: TextView = root.findViewById(R.id.applicantLocation)
    val primaryButton: Button = root.findViewById(R.id.primaryButton)
    val secondaryButton: Button = root.findViewById(R.id.secondaryButton)

    /** The dialog's configuration; setting it binds the title, the applicant and the button labels. */
    var configuration: UserApplyConfiguration? = null
        set(value) {
            field = value
            // Null is stored as the value but leaves the views unchanged.
            if (value == null) return
            applyUserTitle.setText(value.title)
            applicantName.text = value.applicantSummary.fullName
            applicantLocation.text = value.applicantSummary.location
            // Only a null location hides the row; an empty string keeps it shown with no text.
            applicantLocation.visibility = if (value.applicantSummary.location == null) View.GONE else View.VISIBLE
            primaryButton.setText(value.confirmLabel)
            secondaryButton.setText(value.cancelLabel)
            // The cancel label is set either way; includeCancel alone decides whether the button
            // is shown and takes space.
            secondaryButton.visibility = if (value.includeCancel) View.VISIBLE else View.GONE
        }
}
