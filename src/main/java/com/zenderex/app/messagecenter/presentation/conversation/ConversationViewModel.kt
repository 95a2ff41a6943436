/*
 * Drives a conversation screen. onCreated records the conversation id, fills the sender fields and
 * loads messages through the interactor, mapping them to list items and posting a scroll to the
 * last item. sendMessageButtonClicked sends the current input as a reply, clears the input and
 * reloads. Handled failures are logged and reported as one-shot snackbar events, and scroll and
 * close requests go out as one-shot navigation events. onCreated must run before
 * sendMessageButtonClicked, because reading the lateinit currentConversationId earlier throws
 * UninitializedPropertyAccessException.
 */
package com.zenderex.app.messagecenter.presentation.conversation

import androidx.lifecycle.MutableLiveData
import base.BaseViewModel
import com.alsatro.design.util.binding.NonNullObservableField
import com.alsatro.design.util.binding.Visibility
import com.zenderex.app.data.network.NextServiceException
import com.zenderex.app.domain.analytics.AppScreenName
import com.zenderex.app.messagecenter.domain.ConversationInteractor
import com.zenderex.app.messagecenter.domain.exceptions.BlankMessageException
import com.zenderex.app.messagecenter.domain.exceptions.MessageDataSourceException
import messages.ErrorMapper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import logging.Logger
import com.zenderex.app.messagecenter.presentation.ConversationItemMapper as ViewItemMapper
import com.lorsalin.jobr.R.string as StringRes
import visibility.setVisible
import validation.DisposableBag
import validation.FieldRule
import validation.combineValidity

class ConversationViewModel(
    private val conversationInteractor: ConversationInteractor,
    private val viewItemMapper: ViewItemMapper,
    baseCoroutineDispatcher: CoroutineDispatcher,
) : BaseViewModel(baseCoroutineDispatcher) {

    val navigationEvents = SingleLiveEvent<NavigationCommand>()
    val snackbarEvents = SingleLiveEvent<SnackbarCommand>()
    /**
     * Holds the reply input with a not-blank rule. onBackClicked checks it for entered text,
     * sending reads and clears its text, and observeLoading passes it to combineValidity.
     */
    val disposables = DisposableBag().apply { addRule(FieldRule.notBlank()) }
    private val inputState = StringRes.messageHint
    val messages = MutableLiveData<List<MessageListViewItem>>()
    val senderName = NonNullObservableField("")
    val senderOrganization = NonNullObservableField("")
    val progressVisibility = NonNullObservableField(Visibility.Gone)
    val loading = MutableLiveData(false)
    /**
     * Assigned in onCreated before any coroutine starts, so a send can read it even while the
     * first load is still running.
     */
    lateinit var currentConversationId: String

    init {
        observeLoading()
    }

    private fun postNavigation(position: Int) {
        navigationEvents.postValue(ScrollCommand(position))
    }

    private fun setSenderInfo(
        senderName: String,
        senderOrganization: String,
    ) {
        this.senderName.set(senderName)
        this.senderOrganization.set(senderOrganization)
    }

    private fun showErrorMessage() {
        snackbarEvents.postValue(ErrorMapper.map(StringRes.genericError))
    }

    private fun observeLoading() {
        // Each value the callback reports goes into loading through postValue, which can be called
        // from any thread.
        combineValidity(arrayOf(disposables)) { loading.postValue(it) }
    }

    private fun onCloseConfirmed() {
        navigationEvents.setValue(CloseCommand)
    }

    private suspend fun openConversation(conversationId: String, senderName: String, senderOrganization: String) {
        // The sender name must be set first, because loadMessages passes senderName.get() to the
        // mapper.
        setSenderInfo(senderName, senderOrganization)
        loadMessages(conversationId)
    }

    private suspend fun loadMessages(conversationId: String) {
        try {
            val messageList = conversationInteractor.getMessages(conversationId)
            val viewItemList = viewItemMapper.toViewItems(messageList, senderName.get())
            messages.postValue(viewItemList)
            // With 5 items this scrolls to position 4. An empty list would give lastIndex -1, so
            // no scroll is posted.
            if (viewItemList.isNotEmpty()) {
                postNavigation(viewItemList.lastIndex)
            }
        } catch (e: MessageDataSourceException) {
            Logger.logError(e)
            showErrorMessage()
        } catch (e: NextServiceException) {
            Logger.logError(e)
            showErrorMessage()
        }
    }

    fun onBackClicked() {
        // If text has been entered, the screen asks for confirmation first, and only the confirm
        // callback closes it.
        if (disposables.hasInput()) {
            navigationEvents.setValue(
                ShowMessageCommand {
                    onCloseConfirmed()
                },
            )
        } else {
            navigationEvents.setValue(CloseCommand)
        }
    }

    fun sendMessageButtonClicked() {
        launch {
            progressVisibility.setVisible(true)
            try {
                conversationInteractor.sendReply(currentConversationId, disposables.currentText())
                // The input is cleared before reloading, so after a successful send the list shows
                // the new reply under an empty field.
                disposables.textData().postValue("")
                loadMessages(currentConversationId)
            } catch (e: BlankMessageException) {
                snackbarEvents.postValue(ErrorMapper.map(StringRes.blankMessageError))
            } catch (e: NextServiceException) {
                Logger.logError(e)
                showErrorMessage()
            }
            progressVisibility.setVisible(false)
        }
    }

    fun onCreated(conversationId: String, senderName: String, senderOrganization: String) {
        currentConversationId = conversationId
        launch {
            progressVisibility.setVisible(true)
            openConversation(conversationId, senderName, senderOrganization)
        }.invokeOnCompletion {
            progressVisibility.setVisible(false)
        }
    }

    companion object {
        fun getScreenName() = AppScreenName.INBOX_MESSAGES
    }
}
