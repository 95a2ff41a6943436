/*
 * Runs the conversation search screen: it inflates a data-bound layout tied to
 * ConversationsSearchViewModel, shows the view model's results in a list, and reacts to the view
 * model's message and command events. onCreate sets up the toolbar, then the list, then the
 * observers, so the adapter is already attached when the first results arrive. Messages are shown
 * on the root view, and an OpenConversationCommand is handed to AppNavigator to open that
 * conversation.
 */
package com.zenderex.app.messagecenter.presentation.search

import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.alsatro.utils.exceptions.NullCommandException
import com.zenderex.app.messagecenter.presentation.conversationslist.ConversationListAdapter
import com.zenderex.app.navigation.AppNavigator
import com.alsatro.utils.base.BaseActivity
import com.lorsalin.jobr.R
import databinding.ActivitySearchConversationsBinding as ActivityConversationsSearchBinding
import messages.ErrorMapper
import messages.show
import ui.ToolbarBinder
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

@StabilityInferred(parameters = 0)
class ConversationsSearchActivity : BaseActivity() {
    private var screenId: Int? = null
    private lateinit var binding: ActivityConversationsSearchBinding
    private val viewModel: ConversationsSearchViewModel by viewModel()
    private val navigator: AppNavigator by inject()
    private val adapter = ConversationListAdapter()

    override fun getTitleResId(): Int? = screenId

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // Giving the binding the view model lets the layout read the loading, results and empty
        // visibility fields directly.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search_conversations)
        binding.viewModel = viewModel

        setupToolbar()
        setupRecyclerView()
        observeViewModel()
    }

    private fun setupToolbar() =
        with(binding) {
            ToolbarBinder.bind(appBar, toolbar)
            toolbar.setNavigationOnClickListener { onNavigationClick(it) }
            // Focuses the search field so typing can start as soon as the screen opens.
            searchField.requestFocus()
        }

    private fun setupRecyclerView() =
        with(binding) {
            resultsList.adapter = adapter
            resultsList.layoutManager = LinearLayoutManager(this@ConversationsSearchActivity)
        }

    private fun onNavigationClick(view: View) = finish()

    private fun observeViewModel() {
        with(viewModel) {
            // Messages and commands come as single events, while results are plain LiveData
            // holding the latest list.
            messageEvent.observe(this@ConversationsSearchActivity, ::showMessage)
            commandEvent.observe(this@ConversationsSearchActivity, ::dispatchCommand)
            results.observe(this@ConversationsSearchActivity) {
                // Each new search first submits an empty list and later the mapped results, so the
                // list clears before new matches appear.
                adapter.submitList(it)
            }
        }
    }

    private fun showMessage(message: ErrorMapper?) {
        // A null message is ignored.
        message?.let { it.show(binding.root) }
    }

    /**
     * The when is this function's value, so it must cover every command type plus null.
     */
    private fun dispatchCommand(command: ConversationsSearchCommand?) =
        when (command) {
            is OpenConversationCommand -> openConversation(
                command.conversationId,
                command.senderName,
                command.senderOrganization,
            )

            // A null command is logged instead of being dispatched.
            null -> Logger.logError("Received null command", NullCommandException())
        }

    private fun openConversation(
        conversationId: String,
        senderName: String,
        senderOrganization: String,
    ) = navigator.openConversation(this, conversationId, senderName, senderOrganization)
}
