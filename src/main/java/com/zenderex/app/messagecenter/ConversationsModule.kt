/*
 * Koin wiring for the message center. It registers the network service, parser, data source, item
 * mapper and list helper as singletons, plus three view models that each also take a "UI"
 * qualified dependency. Because createdAtStart is false, singletons are built on first request.
 * Unnamed get() calls resolve by type, so each needs exactly one matching binding.
 */
package com.zenderex.app.messagecenter

import com.zenderex.app.data.network.ApiServiceFactory
import com.zenderex.app.messagecenter.data.network.MessageCenterMapper as MessageCenterParser
import com.zenderex.app.messagecenter.data.network.MessageCenterSource
import com.zenderex.app.messagecenter.presentation.ConversationItemMapper
import com.zenderex.app.messagecenter.presentation.conversation.ConversationViewModel
import com.zenderex.app.messagecenter.presentation.conversationslist.ConversationsListHelper
import com.zenderex.app.messagecenter.presentation.conversationslist.ConversationsListViewModel
import com.zenderex.app.messagecenter.presentation.search.ConversationsSearchViewModel
import com.zenderex.app.util.HtmlParserImplementation as DefaultHtmlParser
import com.zenderex.app.util.HtmlParser
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val conversationsModule = module(createdAtStart = false) {

    single {
        ApiServiceFactory.createService(
            gson = get(),
            settingsRepository = get(),
            okHttpClient = get(named("okHTTPClient"))
        )
    }
    single { MessageCenterParser(get()) }
    // The first argument comes from a binding qualified "BFF_API_KEY", which is not declared in
    // this module; the other two resolve by type.
    single { MessageCenterSource(
        get(named("BFF_API_KEY")),
        get(),
        get()) }

    single { ConversationItemMapper(get(), get()) }

    // viewModel definitions are tied to the requesting owner's lifecycle instead of being shared
    // singletons.
    viewModel { ConversationsListViewModel(get(), get(), get(), get(named("UI"))) }
    viewModel { ConversationViewModel(get(), get(), get(named("UI"))) }
    viewModel { ConversationsSearchViewModel(get(), get(), get(named("UI"))) }

    // The qualifier keeps this HtmlParser apart from other HtmlParser bindings. The helper below
    // must request the same name to receive it.
    single<HtmlParser>(named("CONVERSATION_HTML_PARSER")) { DefaultHtmlParser() }
    single { ConversationsListHelper(get(), get(), get(named("CONVERSATION_HTML_PARSER"))) }

}
