package com.zenderex.app.data.auth

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * Where the sign-in state (the serialized AppAuth AuthState) is kept, apart from the app's
 * other preferences so that clearing those keeps the user signed in.
 */
internal val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "oneiam_auth")
