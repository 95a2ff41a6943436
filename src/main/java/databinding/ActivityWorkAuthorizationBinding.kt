package databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import com.alsatro.design.molecules.BlueXAutocomplete
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.lorsalin.jobr.R

/**
 * Binding of layout/activity_work_authorization (WorkAuthorizationActivity).
 */
class ActivityWorkAuthorizationBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val appbar: AppBarLayout = root.findViewById(R.id.appbar)
    val toolbar: MaterialToolbar = root.findViewById(R.id.toolbar)
    val autocomplete: BlueXAutocomplete = root.findViewById(R.id.autocomplete)
    val workAuthorizationRecyclerView: RecyclerView = root.findViewById(R.id.workAuthorizationRecyclerView)
}
