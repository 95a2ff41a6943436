/*
 * Drives a paged conversation list screen. Each page is fetched from ConversationInteractor,
 * turned into list items by the helper, merged into the conversations LiveData, and reflected in
 * fields for progress, empty and no-results states. One-shot view requests go out through
 * viewActions and error messages through uiEvents. The offset and shouldLoad fields are shared by
 * loading, retry and reload, and reloadConversations resets both before fetching again. Swiping an
 * item only asks the view for confirmation, and the delete runs when the view invokes the callback
 * it was given.
 */
package com.zenderex.app.messagecenter.presentation.conversationslist

import androidx.lifecycle.MutableLiveData
import analytics.ScreenName
import base.BaseViewModel
import com.alsatro.design.util.binding.NonNullObservableField
import com.alsatro.design.util.binding.Visibility
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.domain.errors.DataSourceError
import com.zenderex.app.domain.errors.RetryableDataSourceError
import com.zenderex.app.messagecenter.domain.Conversation
import com.zenderex.app.messagecenter.domain.ConversationInteractor
import com.zenderex.app.profile.domain.ProfileVisibilityInteractor
import com.zenderex.app.messagecenter.presentation.conversationslist.ConversationsListHelper as NotificationViewItemFactory
import com.lorsalin.jobr.R.string as StringRes
import arrow.core.Either as ApplyOutcome
import logging.Logger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import messages.ErrorMapper as DemographicsPagerAdapter
import messages.ErrorMapper
import livedata.SingleLiveEvent
import java.util.concurrent.CancellationException

class ConversationsListViewModel(
    private val profileVisibilityInteractor: ProfileVisibilityInteractor,
    private val conversationsInteractor: ConversationInteractor,
    private val conversationsMapper: NotificationViewItemFactory,
    baseCoroutineDispatcher: CoroutineDispatcher
) : BaseViewModel(baseCoroutineDispatcher) {

    companion object {
        val screenName: ScreenName = AppScreenName.INBOX_LIST
        /**
         * Sent as the second argument to getConversations, next to offset.
         */
        private const val PAGE_SIZE = 20
    }

    /**
     * Error messages, posted from any thread through postValue.
     */
    val uiEvents = SingleLiveEvent<ErrorMapper>()
    val viewActions = SingleLiveEvent<Command>()
    val conversations = MutableLiveData<List<ConversationListViewItem>>()

    val emptyStateVisibility = NonNullObservableField(Visibility.Gone)
    val noResultsVisibility = NonNullObservableField(Visibility.Gone)
    val progressVisibility = NonNullObservableField(Visibility.Gone)
    val visibilityEnabled = NonNullObservableField(true)

    /**
     * While true, a retryable load failure may post one retry prompt. It is cleared when that
     * prompt is posted and set again by a successful page or by reloadConversations.
     */
    private var shouldLoad = true
    /**
     * Incremented by one per successful page and reset to zero by reloadConversations.
     */
    private var offset = 0

    fun loadBatchOfConversations() {
        launch { loadConversations() }
    }

    /**
     * Items already in conversations are kept, and the first page is merged into them.
     */
    fun reloadConversations() {
        offset = 0
        shouldLoad = true
        loadBatchOfConversations()
    }

    /**
     * Which action is sent depends on visibilityEnabled, which setupEmptyState sets from the
     * profile lookup.
     */
    fun toggleVisibility() {
        if (visibilityEnabled.get()) {
            viewActions.value = ApplyCommand
        } else {
            viewActions.value = ApplyEvent
        }
    }

    /**
     * The mapper gets callbacks bound to this view model, so item taps and swipes come back here.
     * The empty check uses the merged list from mergeConversations, not only the new page.
     */
    private fun onNewConversationsLoaded(result: List<Conversation>) {
        val conversations = mergeConversations(
            conversationsMapper.create(
                conversations = result,
                onActionClick = ::onItemSelected,
                onSwipeClick = ::onItemSwiped
            )
        )
        // Show empty state if we have no conversations
        if (conversations.isEmpty()) {
            setupEmptyState()
            emptyStateVisibility.set(Visibility.Gone)
        } else {
            noResultsVisibility.set(Visibility.Gone)
            emptyStateVisibility.set(Visibility.Visible)
        }
        hideLoading()
        // Move the offset forward for next request.
        offset = offset.inc()
        // Re-armed so that a later failure can offer a retry again.
        shouldLoad = true
        Logger.ErrorReporter.log("List of conversations")
    }

    /**
     * Runs in its own coroutine, so the no-results state appears only after the profile lookup
     * returns.
     */
    private fun setupEmptyState() {
        launch {
            // Visible is the opposite of private
            val visibilityOutcome = profileVisibilityInteractor.isProfileVisibilityPrivate().map { !it }
            // A failed lookup counts as visible
            val shouldShow = when (visibilityOutcome) {
                is ApplyOutcome.Right -> visibilityOutcome.value
                is ApplyOutcome.Left -> true
            }
            visibilityEnabled.set(shouldShow)
            noResultsVisibility.set(Visibility.Visible)
        }
    }

    /**
     * For example, existing [A(id1), B(id2)] plus new [A2(id1), C(id3)] gives [A,B,A2,C].
     * Reversing gives [C,A2,B,A], distinctBy keeps [C,A2,B], and reversing back gives [B,A2,C],
     * which is then sorted newest first.
     */
    private fun mergeConversations(extraConversations: List<ConversationListViewItem>): List<ConversationListViewItem> {
        val mergedConversations = conversations.value.orEmpty().toMutableList()
        mergedConversations.addAll(extraConversations)

        // A later copy of a conversation replaces an earlier one
        val newConversations = mergedConversations
            .reversed()
            .distinctBy { it.conversationId }
            .reversed()
            .sortedWith(ConversationDateComparator())

        // The view observes the deduplicated, sorted list, while the caller receives the merged
        // list from before deduplication.
        conversations.value = newConversations
        return mergedConversations
    }

    private fun postEvent(event: ErrorMapper) {
        uiEvents.postValue(event)
    }

    /**
     * The item is removed locally only after the interactor call returns. A DataSourceError goes
     * to onDeleteFailed, and other exceptions propagate.
     */
    private suspend fun deleteConversation(item: ConversationListViewItem) {
        try {
            showLoading()
            conversationsInteractor.sendMessage(item.conversationId)
            removeConversationFromList(item)
            hideLoading()
        } catch (cancellation: CancellationException) {
            hideLoading()
            Logger.ErrorReporter.logException(cancellation)
            // Rethrowing keeps coroutine cancellation working after progress is hidden.
            throw cancellation
        } catch (error: DataSourceError) {
            onDeleteFailed(error, item)
        }
    }

    /**
     * The position is posted while the item is still in the list, so indexOf finds it.
     */
    private fun onDeleteFailed(error: Exception, item: ConversationListViewItem) {
        hideLoading()
        Logger.ErrorReporter.reportException(error)
        postItemPosition(item)
        showDefaultState()
    }

    /**
     * Equality picks the element to remove, and a list with no value becomes empty.
     */
    private fun removeConversationFromList(item: ConversationListViewItem) {
        val mutableList = conversations.value?.toMutableList()
        mutableList?.remove(item)
        conversations.value = mutableList ?: emptyList()
    }

    private fun postItemPosition(item: ConversationListViewItem) {
        // This returns early only when the list has no value. An item that is not in the list
        // yields position -1.
        val itemPosition = conversations.value?.indexOf(item) ?: return
        viewActions.value = CancelCommand(itemPosition)
    }

    private fun showDefaultState() {
        postEvent(ErrorMapper.map(StringRes.errorGeneric))
    }

    private fun showLoading() {
        progressVisibility.set(Visibility.Visible)
    }

    private fun hideLoading() {
        progressVisibility.set(Visibility.Gone)
    }

    /**
     * Only cancellation and RetryableDataSourceError are caught, so other errors escape the
     * launched coroutine.
     */
    private suspend fun loadConversations() {
        try {
            showLoading()
            val conversations = conversationsInteractor.getConversations(offset, PAGE_SIZE)
            onNewConversationsLoaded(conversations)
        } catch (cancellation: CancellationException) {
            hideLoading()
            Logger.ErrorReporter.logException(cancellation)
            throw cancellation
        } catch (error: RetryableDataSourceError) {
            hideLoading()
            Logger.ErrorReporter.logException(error)
            retryLoadingConversations()
        }
    }

    /**
     * The command carries the item's id and sender fields.
     */
    private fun onItemSelected(conversation: ConversationListViewItem) {
        viewActions.value = DiversityCommand(
            conversationId = conversation.conversationId,
            senderName = conversation.senderName,
            senderOrganization = conversation.senderOrganization
        )
    }

    /**
     * The delete is not started here, only in the callback handed to the view.
     */
    private fun onItemSwiped(item: ConversationListViewItem) {
        val itemPosition = conversations.value?.indexOf(item) ?: return
        viewActions.value = EditExperienceEvent(itemPosition) {
            onOkDeleteConversationClicked(item)
        }
    }

    private fun onOkDeleteConversationClicked(item: ConversationListViewItem) {
        launch { deleteConversation(item) }
    }

    /**
     * The first retryable failure since the last success posts an error with a retry action.
     * Further failures, while shouldLoad stays false, post only the generic error.
     */
    private fun retryLoadingConversations() = if (shouldLoad) {
        shouldLoad = false
        val event = DemographicsPagerAdapter(
            stringRes = StringRes.errorGeneric,
            actionRes = StringRes.retry
        ) {
            // The retry launches a coroutine that itself launches the next load, still using the
            // current offset.
            launch { loadBatchOfConversations() }
        }
        postEvent(event)
    } else {
        showDefaultState()
    }

    class ConversationDateComparator : Comparator<ConversationListViewItem> {

        override fun compare(a: ConversationListViewItem, b: ConversationListViewItem): Int {
            // The arguments are swapped so that later dates sort first; dates 5 and 9 end up
            // ordered 9, 5.
            return compareValues(b.date, a.date)
        }

    }

}
