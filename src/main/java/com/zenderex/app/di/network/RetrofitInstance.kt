/*
 * Names two Retrofit instance variants, Gson and Serialization, visible only within this Kotlin
 * module.
 */
package com.zenderex.app.di.network

internal enum class RetrofitInstance {
    Gson,
    Serialization
}
