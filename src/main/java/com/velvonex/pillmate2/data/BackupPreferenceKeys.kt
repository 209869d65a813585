package com.velvonex.pillmate2.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

// Extensión de DataStore para backups
val Context.backupDataStore: DataStore<Preferences> by preferencesDataStore(name = "backup_preferences")
