/*
 * Shows one conversation. It reads the conversation id, sender name and sender organization from
 * the launch Intent, hands them to ConversationViewModel, and renders the view model's messages
 * LiveData in a RecyclerView through ConversationAdapter. The view model drives the screen through
 * two more LiveData streams: snackbar events bind error state into the layout, and navigation
 * commands show a dialog, scroll the list or finish the activity. Callers should build the launch
 * Intent with createIntent, because onCreate throws IllegalStateException when any of the three
 * extras is missing. A touch outside a focused text field clears its focus and hides the keyboard.
 */
package com.zenderex.app.messagecenter.presentation.conversation

import com.lorsalin.jobr.R.layout as LayoutIds
import com.lorsalin.jobr.R.string as StringRes
import messages.ErrorMapper
import messages.StateBinder
import events.AnalyticsEvent2 as ScreenViewEvent
import keyboard.KeyboardHelper
import ui.ToolbarBinder
import com.alsatro.utils.base.BaseActivity
import dialogs.DialogHelper
import logging.Logger
import databinding.ActivityConversationBinding as ConversationBinding
import com.zenderex.app.analytics.AnalyticsTracker
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.alsatro.utils.exceptions.NullCommandException
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ConversationActivity : BaseActivity() {

    override fun getTitleResId(): Int? = titleRes

    private val titleRes = StringRes.conversationTitle
    private val viewModel: ConversationViewModel by viewModel()
    private val analytics: AnalyticsTracker by inject()
    private lateinit var binding: ConversationBinding

    /**
     * Only ACTION_DOWN is checked, so a tap starting outside the focused EditText drops focus and
     * hides the keyboard. The event is always passed on to super afterwards, so the tapped view
     * still receives it.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val currentFocus = currentFocus
            if (currentFocus is EditText) {
                val rect = Rect()
                currentFocus.getGlobalVisibleRect(rect)
                // Raw touch coordinates are compared with the field's global visible rect, so both
                // sides are measured in window-wide rather than view-local terms.
                if (!rect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    currentFocus.clearFocus()
                    KeyboardHelper.hideKeyboard(currentFocus)
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before the content view is set. This is why setupWindowInsets
        // later pads the container for the navigation bar.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_conversation)

        binding.viewModel = viewModel
        // Without a lifecycle owner, LiveData expressions bound in the layout would not update.
        binding.lifecycleOwner = this

        observeViewModel()

        setupToolbar(binding.appbar, binding.toolbar)
        setupWindowInsets()
        setupRecyclerView(binding)

        // The Triple holds conversation id, sender name and organization, matching onCreated's
        // parameters by position. A missing extra throws here.
        val senderInfoLabels = getSenderInfo()
        viewModel.onCreated(
            senderInfoLabels.first,
            senderInfoLabels.second,
            senderInfoLabels.third,
        )
    }

    override fun onResume() {
        super.onResume()
        analytics.track(event = ScreenViewEvent(screen = ConversationViewModel.getScreenName()))
    }

    /**
     * Default back handling runs first, then the view model is notified, the same call the toolbar
     * navigation icon makes.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        viewModel.onBackClicked()
    }

    private fun observeViewModel() {
        viewModel.snackbarEvents.observe(this, ::bindHeader)
        viewModel.navigationEvents.observe(this, ::onCommand)
    }

    /**
     * Null snackbar values are ignored; a non-null ErrorMapper is applied to the whole layout
     * binding.
     */
    private fun bindHeader(error: ErrorMapper?) {
        error?.let {
            StateBinder.bind(it, binding)
        }
    }

    private fun onCommand(command: ConversationCommand?) = dispatchCommand(command)

    private fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.container, ::applyNavigationInsets)
    }

    /**
     * Only the bottom padding changes, set to the navigation bar height, and the other three sides
     * keep their current values. The insets are returned as received.
     */
    private fun applyNavigationInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val navBar = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, navBar.bottom)
        return insets
    }

    private fun setupToolbar(appbar: AppBarLayout, materialToolbar: MaterialToolbar) {
        ToolbarBinder.bind(appbar, materialToolbar)
        materialToolbar.setNavigationOnClickListener(::onNavigationClicked)
    }

    /**
     * One adapter is created per onCreate. Each emission of the messages LiveData, null included,
     * is handed to submitList.
     */
    private fun setupRecyclerView(binding: ConversationBinding) {
        val layoutManager = LinearLayoutManager(this)
        val adapter = ConversationAdapter()

        viewModel.messages.observe(this) { list ->
            updateAdapter(adapter, list)
        }

        binding.messagesList.adapter = adapter
        binding.messagesList.layoutManager = layoutManager
    }

    private fun updateAdapter(adapter: ConversationAdapter, list: List<ConversationRecyclerData>?) {
        adapter.submitList(list)
    }

    private fun onNavigationClicked(v: View) {
        viewModel.onBackClicked()
    }

    private fun dispatchCommand(command: ConversationCommand?) = when (command) {
        is ShowMessageCommand -> showMessage(command)
        is CloseCommand -> closeScreen()
        is ScrollCommand -> scrollToPosition(command.position)
        // A null command is logged as an error with a NullCommandException rather than silently
        // dropped.
        null -> Logger.logError("Received null command", NullCommandException())
    }

    private fun showMessage(command: ShowMessageCommand) {
        DialogHelper.showDialog(
            this,
            StringRes.dialogTitle,
            StringRes.dialogMessage,
            StringRes.dialogButton,
            command.message,
        )
    }

    /**
     * Animates the scroll rather than jumping to the target position.
     */
    private fun scrollToPosition(position: Int) {
        binding.messagesList.smoothScrollToPosition(position)
    }

    private fun closeScreen() {
        finish()
    }

    /**
     * This getter and the two below use checkNotNull, which throws IllegalStateException with the
     * given text when the extra is absent.
     */
    private fun getConversationId(): String {
        return checkNotNull(intent.getStringExtra(EXTRA_CONVERSATION_ID)) {
            "conversationId param is null"
        }
    }

    private fun getSenderName(): String {
        return checkNotNull(intent.getStringExtra(EXTRA_SENDER_NAME)) {
            "senderName param is null"
        }
    }

    private fun getSenderOrganization(): String {
        return checkNotNull(intent.getStringExtra(EXTRA_SENDER_ORGANIZATION)) {
            "senderOrganization param is null"
        }
    }

    private fun getSenderInfo(): Triple<String, String, String> {
        return Triple(
            getConversationId(),
            getSenderName(),
            getSenderOrganization()
        )
    }

    /**
     * These keys are shared by createIntent and the getters. An Intent built with different keys
     * fails in onCreate.
     */
    companion object {
        private const val EXTRA_CONVERSATION_ID = "conversationId"
        private const val EXTRA_SENDER_NAME = "senderName"
        private const val EXTRA_SENDER_ORGANIZATION = "senderOrganization"

        /**
         * Builds an Intent carrying all three string extras the activity requires, under the keys
         * above.
         */
        fun createIntent(
            context: Context,
            conversationId: String,
            senderName: String,
            senderOrganization: String,
        ): Intent {
            val intent = Intent(context, ConversationActivity::class.java)
            intent.putExtra(EXTRA_CONVERSATION_ID, conversationId)
            intent.putExtra(EXTRA_SENDER_NAME, senderName)
            intent.putExtra(EXTRA_SENDER_ORGANIZATION, senderOrganization)
            return intent
        }
    }
}
