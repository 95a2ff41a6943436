/*
 * Searches conversations as the user types and exposes results, visibility flags and one-shot
 * events to the search screen. Each onSearch call cancels the running search job, clears the shown
 * results, and starts a new job that waits 300 ms before querying ConversationInteractor. Found
 * conversations are mapped to list items that carry select and swipe callbacks, and the results
 * and empty-state visibility are then set. A failure becomes an error message event, and selecting
 * an item emits an OpenConversationCommand.
 */
package com.zenderex.app.messagecenter.presentation.search

import visibility.setVisible
import androidx.lifecycle.MutableLiveData
import base.BaseViewModel
import com.alsatro.design.util.binding.NonNullObservableField
import com.alsatro.design.util.binding.Visibility
import com.zenderex.app.messagecenter.domain.Conversation
import com.zenderex.app.messagecenter.domain.ConversationInteractor
import com.zenderex.app.messagecenter.presentation.conversationslist.ConversationListViewItem
import com.zenderex.app.messagecenter.presentation.conversationslist.ConversationsListHelper as NotificationViewItemFactory
import com.lorsalin.jobr.R
import logging.Logger
import messages.ErrorMapper
import livedata.SingleLiveEvent
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ConversationsSearchViewModel(
    private val conversationListMapper: NotificationViewItemFactory,
    private val conversationsInteractor: ConversationInteractor,
    baseCoroutineDispatcher: CoroutineDispatcher,
) : BaseViewModel(baseCoroutineDispatcher) {
    /**
     * Holds the search in flight, so a new query can cancel it.
     */
    private var searchJob: Job? = null

    val loadingVisibility = NonNullObservableField(Visibility.Gone)
    val resultsVisibility = NonNullObservableField(Visibility.Gone)
    val emptyVisibility = NonNullObservableField(Visibility.Gone)

    val messageEvent = SingleLiveEvent<ErrorMapper>()
    val commandEvent = SingleLiveEvent<ConversationsSearchCommand>()

    val results = MutableLiveData<List<ConversationListViewItem>>()

    fun onSearch(query: String) {
        clearResults()
        // An empty query clears the results, hides loading and starts no job.
        if (query.isEmpty()) return loadingVisibility.setVisible(false)

        loadingVisibility.setVisible(true)
        // For example, typing "a" then "ab" within 300 ms cancels the first job during its delay,
        // so only "ab" is searched.
        searchJob =
            launch {
                // Wait briefly so fast typing does not trigger a search per keystroke
                delay(300)
                try {
                    // Only the first 50 characters are searched, so an 80-character query is sent
                    // as its first 50.
                    conversationsInteractor
                        .searchMessages(query.take(50))
                        .let(::onNewSearchLoaded)
                } catch (e: CancellationException) {
                    Logger.e(e)
                    throw e
                } catch (e: Exception) {
                    Logger.e(e)
                    // Any other failure shows a generic search error and leaves the results empty.
                    messageEvent.value = ErrorMapper.map(R.string.conversations_search_error)
                }
                // Reached after a successful search or a handled error, never after cancellation.
                loadingVisibility.setVisible(false)
            }
    }

    private fun clearResults() {
        searchJob?.cancel()
        // Clears old results immediately, before the new search's delay.
        results.value = emptyList()
        resultsVisibility.set(Visibility.Gone)
        emptyVisibility.set(Visibility.Gone)
    }

    private fun onItemSelected(item: ConversationListViewItem) {
        // Forwards the selected item's identity to the screen as a one-time command.
        commandEvent.value =
            OpenConversationCommand(item.conversationId, item.senderName, item.senderOrganization)
    }

    /**
     * Passed to the mapper as the swipe handler; swiping a search result changes nothing.
     */
    private fun onItemSwiped(item: ConversationListViewItem) {
        // no-op
    }

    private fun onNewSearchLoaded(list: List<Conversation>) {
        val conversationViewItems = conversationListMapper.create(list, ::onItemSelected, ::onItemSwiped)
        // An empty result hides the list and shows the empty state; any match does the reverse.
        resultsVisibility.set(if (list.isEmpty()) Visibility.Gone else Visibility.Visible)
        emptyVisibility.set(if (list.isEmpty()) Visibility.Visible else Visibility.Gone)
        results.value = conversationViewItems
    }
}
