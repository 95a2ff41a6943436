package com.zenderex.app.deeplinks.app

import base.BaseViewModel
import deeplinks.DeeplinkUriParser
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent

/**
 * Reads an opened link, off the main thread, into the command that opens it.
 */
class DeeplinkViewModel(
    private val deeplinkUriParser: DeeplinkUriParser,
    dispatcher: CoroutineDispatcher,
) : BaseViewModel(dispatcher) {

    val commands = SingleLiveEvent<DeeplinkCommand>()

    fun openDeeplink(uri: String) {
        launch {
            commands.postValue(OpenUrlCommand(deeplinkUriParser.parse(uri)))
        }
    }
}
