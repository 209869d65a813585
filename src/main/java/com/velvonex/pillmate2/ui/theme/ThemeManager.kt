package com.velvonex.pillmate2.ui.theme

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * A top-level delegate keeps one DataStore for this file per process; the quick-take widget keys
 * are stored here too.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "theme_preferences")
