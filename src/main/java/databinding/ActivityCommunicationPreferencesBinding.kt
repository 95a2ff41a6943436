package databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.materialswitch.MaterialSwitch
import com.lorsalin.jobr.R

/**
 * Binding of layout/activity_communication_preferences (CommunicationPreferencesActivity).
 */
class ActivityCommunicationPreferencesBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val appbar: AppBarLayout = root.findViewById(R.id.appbar)
    val toolbar: MaterialToolbar = root.findViewById(R.id.toolbar)
    val notificationsSwitch: MaterialSwitch = root.findViewById(R.id.notificationsSwitch)
    val preferencesList: RecyclerView = root.findViewById(R.id.preferencesList)
    val appPreferencesLink: TextView = root.findViewById(R.id.appPreferencesLink)
}
