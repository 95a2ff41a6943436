/*
 * Builds NavType instances for the two content types a route can carry, each from that type's
 * serializer and class. Route strings become values through JSON with the serializer. The back
 * stack's Bundle stores the same value as a parcelable under its key and reads it back by class.
 */
package com.zenderex.app.presentation.careeradvice

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.navigation.NavType
import com.zenderex.app.domain.careeradvice.CareerAdviceContentType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

/**
 * Navigation types for the career advice content carried in routes: written into the route as
 * JSON, kept in the back stack's arguments as a parcelable.
 */
internal object CareerAdviceNavTypes {

    fun articleNavType(): NavType<CareerAdviceContentType.Article> =
        ContentNavType(CareerAdviceContentType.Article.serializer(), CareerAdviceContentType.Article::class.java)

    fun collectionNavType(): NavType<CareerAdviceContentType.Collection> =
        ContentNavType(CareerAdviceContentType.Collection.serializer(), CareerAdviceContentType.Collection::class.java)

    /**
     * isNullableAllowed is false, so these types suit required arguments only.
     */
    private class ContentNavType<T : CareerAdviceContentType>(
        private val serializer: KSerializer<T>,
        private val type: Class<T>,
    ) : NavType<T>(isNullableAllowed = false) {

        override fun put(bundle: Bundle, key: String, value: T) {
            bundle.putParcelable(key, value)
        }

        // Reads back by type, so the stored value's class must match the one given to the factory.
        override fun get(bundle: Bundle, key: String): T? =
            BundleCompat.getParcelable(bundle, key, type)

        // Decoding throws on a string that is not valid JSON for T. parseValue and
        // serializeAsValue share one serializer so that a route round-trips.
        override fun parseValue(value: String): T = Json.decodeFromString(serializer, value)

        override fun serializeAsValue(value: T): String = Json.encodeToString(serializer, value)
    }
}
