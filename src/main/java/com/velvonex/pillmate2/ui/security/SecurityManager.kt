package com.velvonex.pillmate2.ui.security

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * This top-level delegate gives one DataStore per process for this file name.
 */
val Context.securityDataStore: DataStore<Preferences> by
    preferencesDataStore(name = "security_preferences")
