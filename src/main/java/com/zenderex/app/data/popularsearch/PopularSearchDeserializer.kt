/*
 * Loads popular-search data from a bundled JSON asset and parses it with Gson on the given
 * dispatcher. Every call re-reads and re-parses the whole file; nothing is cached.
 */
package com.zenderex.app.data.popularsearch

import android.content.Context
import android.content.res.AssetManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import java.io.BufferedReader

class PopularSearchDeserializer(
    private val context: Context,
    private val gson: Gson,
    private val backgroundDispatcher: CoroutineDispatcher,
) {

    suspend fun deserializePopularSearchFile(): Map<String, PopularSearchEntry> =
        // Read and parse the asset on the background dispatcher
        withContext(backgroundDispatcher) {
            // The anonymous TypeToken keeps the generic Map type at runtime, so Gson builds
            // PopularSearchEntry values.
            context.assets.readAssetFile(POPULAR_SEARCH_FILE_NAME).let { jsonString ->
                gson.fromJson(jsonString, object : TypeToken<Map<String, PopularSearchEntry>>() {}.type)
            }
        }

    /**
     * use closes the reader, and with it the asset stream, even if readText throws.
     */
    fun AssetManager.readAssetFile(fileName: String): String =
        open(fileName).bufferedReader().use(BufferedReader::readText)

    companion object {
        private const val POPULAR_SEARCH_FILE_NAME = "popularsearch/popular-search.json"
    }
}
