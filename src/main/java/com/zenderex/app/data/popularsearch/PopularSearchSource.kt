/*
 * Returns the tags stored for a query, or an empty list when there is no entry or loading fails.
 */
package com.zenderex.app.data.popularsearch

import logging.Logger

class PopularSearchSource(
    private val popularSearchDeserializer: PopularSearchDeserializer,
) {

    suspend fun getPopularSearchTags(query: String): List<String> =
        try {
            // The query is lowercased before lookup, so "Shoes" and "shoes" hit the same key.
            popularSearchDeserializer.deserializePopularSearchFile()[query.lowercase()]?.tags ?: emptyList()
        } catch (e: Exception) {
            Logger.report(e)
            emptyList()
        }
}
