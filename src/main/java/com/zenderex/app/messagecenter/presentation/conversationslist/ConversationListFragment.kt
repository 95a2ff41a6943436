/*
 * Shows the conversation list in a RecyclerView and turns what the view model emits into screen
 * actions. onCreateView binds the view model, observes its messages, commands and conversation
 * list, then gives the list a linear layout, an endless scroll listener that asks for more
 * batches, and a swipe touch helper. handleCommand routes each command by type to navigation, a
 * delete confirmation dialog, or removing or selecting an adapter item. Every onResume reloads the
 * conversations and tracks a screen event.
 */
package com.zenderex.app.messagecenter.presentation.conversationslist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import com.alsatro.utils.exceptions.NullCommandException
import com.lorsalin.jobr.R
import com.zenderex.app.analytics.AnalyticsTracker
import com.zenderex.app.navigation.AppNavigator
import com.zenderex.app.onboarding.presentation.base.basicinfo.BasicInfoData
import databinding.FragmentConversationListBinding as FragmentConversationsListBinding
import dialogs.DialogHelper
import events.AnalyticsEvent2 as AnalyticsEventV1
import logging.Logger
import messages.ErrorMapper
import messages.show
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import pagination.EndlessScrollListener

class ConversationListFragment :
    BaseFragment<FragmentConversationsListBinding>() {

    private val viewModel: ConversationsListViewModel by viewModel()
    private val analytics: AnalyticsTracker by inject()
    private val navigator: AppNavigator by inject()

    /**
     * Created once per fragment instance, so it outlives each view; onDestroyView detaches it from
     * the old RecyclerView.
     */
    private val adapter = ConversationListAdapter()

    private val swipeCallback = SwipeCallback()
    /**
     * Built once from swipeCallback; setupRecyclerView attaches the same helper to each new
     * RecyclerView.
     */
    private val itemTouchHelper = ItemTouchHelper(swipeCallback)

    private fun submitList(list: List<ConversationListItem>) = adapter.submitList(list)

    // The last callback runs when the deletion is not confirmed
    private fun showDeleteConfirmation(itemPosition: Int, onOkDeleteConversationAction: () -> Unit) =
        DialogHelper.showConfirmation(
            requireContext(),
            R.string.str_deleteConversationTitle,
            R.string.str_deleteAllMessagesDescription,
            R.string.str_delete,
            R.string.str_cancel,
            onOkDeleteConversationAction,
            { deleteConversationAt(itemPosition) }
        )

    private fun deleteConversationAt(itemPosition: Int) = removeConversationAt(itemPosition)

    override fun getLayoutResId() = R.layout.fragment_conversation_list

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Passes the view model to the data-binding layout so its expressions can read it.
        binding.viewModel = viewModel
        observeViewModel()
        setupRecyclerView()

        return binding.root
    }

    override fun onDestroyView() {
        // The fragment-held adapter would otherwise stay referenced by the destroyed view, keeping
        // that view alive.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from a conversation or profile screen refreshes the
        // list.
        viewModel.reloadConversations()
        analytics.track(AnalyticsEventV1(ConversationsListViewModel.screenName))
    }

    private fun handleCommand(command: BaseCommand?) {
        // Used as a statement, so a command type with no branch here is ignored silently.
        when (command) {
            is ApplyEvent -> openForResult()
            is ApplyCommand -> openOnboarding(BasicInfoData.create())
            is DiversityCommand -> with(command) {
                openConversation(conversationId, senderName, senderOrganization)
            }

            is EditExperienceEvent -> with(command) {
                // onConfirm runs when the dialog's OK is pressed; the other button removes the
                // item at position from the adapter.
                showDeleteConfirmation(position, onConfirm)
            }

            is CancelCommand -> selectConversation(command.itemPosition)
            null -> Logger.e("Received null command", t = NullCommandException())
        }
    }

    private fun openConversation(
        conversationId: String,
        senderName: String,
        senderOrganization: String,
    ) = navigator.openConversation(
        requireContext(),
        conversationId,
        senderName,
        senderOrganization
    )

    private fun openOnboarding(requiredProfileData: List<BasicInfoData>) =
        navigator.startEditProfileFromFragment(this, requiredProfileData)

    private fun openForResult() = navigator.openProfileVisibility(requireContext())

    private fun removeConversationAt(itemPosition: Int) = adapter.removeItemAt(itemPosition)

    private fun selectConversation(itemPosition: Int) = adapter.selectItemAt(itemPosition)

    private fun setupRecyclerView() {
        with(binding.recyclerView) {
            val linearLayoutManager = LinearLayoutManager(requireContext())
            // The listener calls loadMore when scrolling nears the end of what linearLayoutManager
            // shows.
            val endlessScrollListener = EndlessScrollListener(linearLayoutManager, ::loadMore)

            this.layoutManager = linearLayoutManager
            this.adapter = this@ConversationListFragment.adapter
            addOnScrollListener(endlessScrollListener)

            itemTouchHelper.attachToRecyclerView(this)
        }
    }

    // Called by the scroll listener when more conversations should be loaded
    private fun loadMore(page: Int, totalItemsCount: Int) {
        // page and totalItemsCount are not passed on; the view model is only told to load another
        // batch.
        viewModel.loadBatchOfConversations()
    }

    private fun observeViewModel() = with(viewModel) {
        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and a
        // recreated view adds fresh ones without duplicates.
        uiEvents.observe(viewLifecycleOwner, ::showMessage)
        viewActions.observe(viewLifecycleOwner, ::dispatchCommand)
        observeConversations()
    }

    /**
     * Each emitted list replaces the adapter's contents through submitList.
     */
    private fun observeConversations() = viewModel.conversations.observe(viewLifecycleOwner, ::submitList)

    /**
     * A null error shows nothing; otherwise the message is shown on the root view.
     */
    private fun showMessage(error: ErrorMapper?) = error?.let { it.show(binding.root) }

    private fun dispatchCommand(command: BaseCommand?) = handleCommand(command)

    private companion object {
        // Request code of the message center's profile screen; the list reloads on resume, so
        // no result is awaited.
        private const val CODE_RESULT_MESSAGE_CENTER = 41
    }
}
