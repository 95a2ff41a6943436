package com.zenderex.app.data.network

import com.google.gson.Gson
import com.zenderex.app.domain.settings.SettingsRepository
import com.zenderex.app.messagecenter.data.network.MessageCenterWebService
import converter.NullOnEmptyConverterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the message center's Retrofit service on the environment's base URL, with the same
 * converters as the app's other Gson services.
 */
internal object ApiServiceFactory {

    fun createService(gson: Gson, settingsRepository: SettingsRepository, okHttpClient: OkHttpClient): MessageCenterWebService =
        Retrofit.Builder()
            .baseUrl(settingsRepository.baseUrl())
            .client(okHttpClient)
            .addConverterFactory(ResponseAdapterFactory())
            .addConverterFactory(NullOnEmptyConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(MessageCenterWebService::class.java)
}
