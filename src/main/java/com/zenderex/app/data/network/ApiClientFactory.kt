package com.zenderex.app.data.network

import idealjob.IdealJobLocationService
import service.IdealJobTitleService
import com.zenderex.app.data.auth.OneIAMAuthenticationWebService
import com.zenderex.app.data.network.next.profileservice.ContactInfoService
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.alsatro.utils.util.places.api.PlacesWebService
import com.zenderex.app.data.network.next.adtechservice.AdTechApi
import com.zenderex.app.data.network.next.profileservice.ProfileApi
import com.zenderex.app.data.network.next.profileservice.ProfileLocalStore
import com.zenderex.app.data.network.next.taxonomies.TaxonomiesService
import com.zenderex.app.domain.settings.DevEnvironment
import com.zenderex.app.domain.settings.SettingsRepository
import converter.NullOnEmptyConverterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Gson-based services of the profile, taxonomy and ad-tech back ends on the base URL of
 * the chosen environment.
 */
object ApiClientFactory {

    fun createGson(): Gson = GsonBuilder().create()

    fun createProfileServiceApi(settings: SettingsRepository, gson: Gson, client: OkHttpClient): ProfileApi =
        create(settings, gson, client)

    fun createTaxonomiesApi(settings: SettingsRepository, gson: Gson, client: OkHttpClient): TaxonomiesService =
        create(settings, gson, client)

    /**
     * File uploads; [client] is the HTTP/1.1 one.
     */
    fun createProfileFileApi(settings: SettingsRepository, gson: Gson, client: OkHttpClient): ProfileLocalStore =
        create(settings, gson, client)

    fun createAdTechApi(settings: SettingsRepository, gson: Gson, client: OkHttpClient): AdTechApi =
        create(settings, gson, client)

    fun createContactInfoApi(settings: SettingsRepository, gson: Gson, client: OkHttpClient): ContactInfoService =
        create(settings, gson, client)

    fun createIdealJobTitleApi(settings: SettingsRepository, gson: Gson, client: OkHttpClient): IdealJobTitleService =
        create(settings, gson, client)

    fun createIdealJobLocationApi(settings: SettingsRepository, gson: Gson, client: OkHttpClient): IdealJobLocationService =
        create(settings, gson, client)

    /**
     * The sign-in service's token revocation; its calls carry their own absolute URL.
     */
    fun createOneIAMAuthenticationApi(settings: SettingsRepository, gson: Gson, client: OkHttpClient): OneIAMAuthenticationWebService =
        create(settings, gson, client)

    /**
     * The places API (autocomplete, place details): Google's, except in the dev environment, whose
     * server answers it under maps/api/.
     */
    fun createPlacesApi(settings: SettingsRepository, client: OkHttpClient): PlacesWebService =
        Retrofit.Builder()
            .baseUrl(
                if (settings == DevEnvironment) settings.baseUrl() + "maps/api/"
                else "https://maps.googleapis.com/maps/api/"
            )
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(createGson()))
            .build()
            .create(PlacesWebService::class.java)

    private inline fun <reified T> create(settings: SettingsRepository, gson: Gson, client: OkHttpClient): T =
        Retrofit.Builder()
            .baseUrl(settings.baseUrl())
            .client(client)
            // The same converters, in the same order, as the app's Gson Retrofit builder.
            .addConverterFactory(ResponseAdapterFactory())
            .addConverterFactory(NullOnEmptyConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(T::class.java)
}
