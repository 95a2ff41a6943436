/*
 * Connects the welcome screen's register, login and guest buttons to the view model; no data is
 * bound, and setViewModel only stores the view model and sets the click listeners.
 */
package databinding

import android.view.View
import android.widget.Button
import androidx.databinding.DataBindingComponent
import com.lorsalin.jobr.R
import com.zenderex.app.presentation.welcome.WelcomeViewModel

/**
 * Binding of layout/activity_welcome (WelcomeActivity): the three buttons send their clicks to the
 * bound view model.
 */
class ActivityWelcomeBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : DesignViewsBinding(bindingComponent, root) {

    val registerButton: Button = root.findViewById(R.id.welcomeRegisterButton)
    val loginButton: Button = root.findViewById(R.id.welcomeLoginButton)
    val guestButton: Button = root.findViewById(R.id.welcomeGuestButton)

    var viewModel: WelcomeViewModel? = null
        private set

    fun setViewModel(viewModel: WelcomeViewModel?) {
        this.viewModel = viewModel
        // Each listener captures the parameter, not the property, so it calls the view model
        // passed here. A later setViewModel replaces all three listeners, and passing null leaves
        // buttons that do nothing.
        registerButton.setOnClickListener { viewModel?.onRegisterClicked() }
        loginButton.setOnClickListener { viewModel?.onLoginClicked() }
        guestButton.setOnClickListener { viewModel?.onGuestClicked() }
    }
}
