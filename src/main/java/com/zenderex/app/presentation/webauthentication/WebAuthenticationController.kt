package com.zenderex.app.presentation.webauthentication

import android.content.Context
import com.auth0.android.Auth0
import com.google.gson.Gson
import okhttp3.OkHttpClient

/**
 * The web sign-in (Auth0) of an environment: its account ([auth0]), its endpoint, and the
 * context, JSON mapper and HTTP client that it talks to the endpoint with.
 */
class WebAuthenticationController(
    private val auth0: Auth0,
    private val endpoint: String,
    private val context: Context,
    private val gson: Gson,
    private val httpClient: OkHttpClient,
)
