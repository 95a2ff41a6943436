package databinding

import android.view.View
import com.lorsalin.jobr.R
import android.widget.ImageButton
import android.widget.TextView
import androidx.databinding.DataBindingComponent

/**
 * Binding of layout/item_work_authorization, a work authorization row: its name and its delete
 * button (WorkAuthorizationAdapter).
 */
class ItemWorkAuthorizationBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val workAuthorizationName: TextView = root.findViewById(R.id.workAuthorizationName)
    val workAuthorizationDelete: ImageButton = root.findViewById(R.id.workAuthorizationDelete)
}
