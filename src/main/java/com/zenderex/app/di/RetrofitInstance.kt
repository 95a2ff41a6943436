/*
 * Names the Retrofit builder qualifiers, one for each JSON library.
 */
package com.zenderex.app.di

enum class RetrofitInstance {
    Gson,
    Serialization,
}
