/*
 * Links the conversation screen to its view model through ObservingBinding. bindViews reads the
 * sender, the progress, the send state and the reply text via watch. The listeners attached in
 * init carry typed text and send clicks back to the view model. The reply text lives in the object
 * returned by viewModel.disposables.textData(), which both directions read and write.
 */
package databinding

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.lorsalin.jobr.R
import com.zenderex.app.messagecenter.presentation.conversation.ConversationViewModel

/**
 * Binding of layout/activity_conversation: the sender's name and organization, the messages, the
 * progress while sending or loading, and the reply field with its send button (enabled while the
 * reply is valid). The reply field and the view model's text are kept equal both ways.
 */
class ActivityConversationBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : ObservingBinding(bindingComponent, root, FIELD_COUNT) {

    val container: LinearLayout = root.findViewById(R.id.container)
    val appbar: AppBarLayout = root.findViewById(R.id.appbar)
    val toolbar: MaterialToolbar = root.findViewById(R.id.toolbar)
    val senderNameView: TextView = root.findViewById(R.id.senderNameView)
    val senderOrganizationView: TextView = root.findViewById(R.id.senderOrganizationView)
    val messagesList: RecyclerView = root.findViewById(R.id.messagesList)
    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)
    val messageInput: EditText = root.findViewById(R.id.messageInput)
    val sendButton: Button = root.findViewById(R.id.sendButton)

    /**
     * A new view model triggers invalidateAll, so the header, the progress and the reply are read
     * from it again.
     */
    var viewModel: ConversationViewModel? = null
        set(value) {
            field = value
            invalidateAll()
        }

    init {
        messageInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // Text typed before a view model or its textData exists is not stored.
                val textData = viewModel?.disposables?.textData() ?: return
                val text = s?.toString().orEmpty()
                // Writing only on a difference prevents an echo: when bindViews puts the view
                // model's text into the field, this callback sees an equal value and leaves
                // textData alone.
                if (textData.value != text) textData.value = text
            }
        })
        sendButton.setOnClickListener { viewModel?.sendMessageButtonClicked() }
    }

    override fun bindViews() {
        val viewModel = viewModel
        // A missing name or organization shows as empty text rather than the previous content.
        senderNameView.text = watch(FIELD_SENDER_NAME, viewModel?.senderName).orEmpty()
        senderOrganizationView.text = watch(FIELD_SENDER_ORGANIZATION, viewModel?.senderOrganization).orEmpty()
        progressBar.visibility = watch(FIELD_PROGRESS, viewModel?.progressVisibility)?.toViewVisibility() ?: View.GONE
        sendButton.isEnabled = watch(FIELD_VALID, viewModel?.loading) ?: false
        val text = watch(FIELD_TEXT, viewModel?.disposables?.textData()).orEmpty()
        // setText is skipped when the text already matches, because setText would fire the watcher
        // again and replace what the user is typing.
        if (messageInput.text?.toString() != text) messageInput.setText(text)
    }

    /**
     * Slots 0 to 4 for watch; FIELD_COUNT (5) goes to ObservingBinding.
     */
    private companion object {
        const val FIELD_SENDER_NAME = 0
        const val FIELD_SENDER_ORGANIZATION = 1
        const val FIELD_PROGRESS = 2
        const val FIELD_VALID = 3
        const val FIELD_TEXT = 4
        const val FIELD_COUNT = 5
    }
}
