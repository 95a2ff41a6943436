/*
 * Ties the communication preferences screen to its view model through ObservingBinding. bindViews
 * reads each observable via watch under a slot constant and writes the switches, the text and the
 * visibilities. The checked-change listeners set in init write user toggles back into the view
 * model's fields. The two directions keep each other from looping by comparing before writing: a
 * switch is only set when it differs from its field, and a field only when it differs from its
 * switch.
 */
package databinding

import android.view.View
import android.widget.CompoundButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.materialswitch.MaterialSwitch
import com.lorsalin.jobr.R
import com.zenderex.app.onboarding.presentation.screen.communicationpreferences.CommunicationPreferencesViewModel

/**
 * Binding of layout/activity_communication_preferences (CommunicationPreferencesActivity): the text
 * messages and personal data switches are kept equal to the view model's fields both ways, the
 * personal data switch shows its text, and the switches, the email opt-ins and the progress follow
 * their visibilities.
 */
class ActivityCommunicationPreferencesBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : ObservingBinding(bindingComponent, root, FIELD_COUNT) {

    val appbar: AppBarLayout = root.findViewById(R.id.appbar)
    val toolbar: MaterialToolbar = root.findViewById(R.id.toolbar)
    val notificationsSwitch: MaterialSwitch = root.findViewById(R.id.notificationsSwitch)
    val smsOptInSwitch: MaterialSwitch = root.findViewById(R.id.smsOptInSwitch)
    val personalDataSwitch: MaterialSwitch = root.findViewById(R.id.personalDataSwitch)
    val preferencesList: RecyclerView = root.findViewById(R.id.preferencesList)
    val appPreferencesLink: TextView = root.findViewById(R.id.appPreferencesLink)
    val progress: ProgressBar = root.findViewById(R.id.progress)

    /**
     * Replacing the view model calls invalidateAll, so the views are bound again from the new
     * one's fields.
     */
    var viewModel: CommunicationPreferencesViewModel? = null
        set(value) {
            field = value
            invalidateAll()
        }

    init {
        // The listener returns early when there is no view model, so a toggle then changes only
        // the switch.
        smsOptInSwitch.setOnCheckedChangeListener { _: CompoundButton, checked: Boolean ->
            val enabled = viewModel?.smsOptInEnabled ?: return@setOnCheckedChangeListener
            // The equality check stops a round trip: when bindViews sets the switch from the
            // field, this listener sees the same value and does not set the field again.
            if (enabled.get() != checked) enabled.set(checked)
        }
        personalDataSwitch.setOnCheckedChangeListener { _: CompoundButton, checked: Boolean ->
            val enabled = viewModel?.personalDataUsageEnabled ?: return@setOnCheckedChangeListener
            if (enabled.get() != checked) enabled.set(checked)
        }
    }

    override fun bindViews() {
        val viewModel = viewModel
        // Setting isChecked fires the listener in init; skipping equal values keeps an unchanged
        // field from producing that call.
        watch(FIELD_SMS_ENABLED, viewModel?.smsOptInEnabled)?.let {
            if (smsOptInSwitch.isChecked != it) smsOptInSwitch.isChecked = it
        }
        watch(FIELD_PERSONAL_DATA_ENABLED, viewModel?.personalDataUsageEnabled)?.let {
            if (personalDataSwitch.isChecked != it) personalDataSwitch.isChecked = it
        }
        // The text is assigned whatever watch yields, so a null shows an empty label.
        personalDataSwitch.text = watch(FIELD_PERSONAL_DATA_TEXT, viewModel?.phoneNumber)
        // Visibilities are applied only when watch yields a value, so each view keeps its layout
        // visibility until its field has one.
        watch(FIELD_SMS_VISIBILITY, viewModel?.smsOptInVisibility)?.let {
            smsOptInSwitch.visibility = it.toViewVisibility()
        }
        watch(FIELD_PERSONAL_DATA_VISIBILITY, viewModel?.personalInformationVisibility)?.let {
            personalDataSwitch.visibility = it.toViewVisibility()
        }
        watch(FIELD_EMAIL_VISIBILITY, viewModel?.emailOptInsVisibility)?.let {
            preferencesList.visibility = it.toViewVisibility()
        }
        watch(FIELD_LOADING_VISIBILITY, viewModel?.loadingVisibility)?.let {
            progress.visibility = it.toViewVisibility()
        }
    }

    /**
     * Slot indices 0 to 6 for watch. FIELD_COUNT (7) is handed to ObservingBinding and must grow
     * with each new slot.
     */
    private companion object {
        const val FIELD_SMS_ENABLED = 0
        const val FIELD_PERSONAL_DATA_ENABLED = 1
        const val FIELD_PERSONAL_DATA_TEXT = 2
        const val FIELD_SMS_VISIBILITY = 3
        const val FIELD_PERSONAL_DATA_VISIBILITY = 4
        const val FIELD_EMAIL_VISIBILITY = 5
        const val FIELD_LOADING_VISIBILITY = 6
        const val FIELD_COUNT = 7
    }
}
