package databinding

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.lorsalin.jobr.R
import com.zenderex.app.onboarding.presentation.screen.accountsettings.AccountSettingsViewModel

/**
 * Binding of layout/activity_account_settings: the app bar with its toolbar and the list of
 * settings rows, which the screen fills from [viewModel] (no view is bound to it directly).
 */
class AccountSettingsBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val appbar: AppBarLayout = root.findViewById(R.id.appbar)
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)

    internal var viewModel: AccountSettingsViewModel? = null
}
