/*
 * Stores two flags in a Preferences DataStore, whether the permissions dialog has been shown and
 * whether permissions were requested, and exposes a flow that tells the UI whether to show the
 * dialog.
 */
package com.velvonex.pillmate2.ui.permissions

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class PermissionsManager(private val context: Context) {
    
    val dataStore = context.permissionsDataStore
    
    /**
     * Emits true while the flag is missing or false, so a fresh install shows the dialog, and
     * emits again on every store change.
     */
    val shouldShowPermissionsDialog: Flow<Boolean> = dataStore.data.map { preferences ->
        preferences[PERMISSIONS_DIALOG_SHOWN_KEY] != true
    }

    suspend fun markPermissionsDialogShown() {
        dataStore.edit { preferences ->
            preferences[PERMISSIONS_DIALOG_SHOWN_KEY] = true
        }
    }

    suspend fun markPermissionsRequested() {
        dataStore.edit { preferences ->
            preferences[PERMISSIONS_REQUESTED_KEY] = true
            // Requesting also sets the shown flag, so the dialog flow turns false after either
            // call.
            preferences[PERMISSIONS_DIALOG_SHOWN_KEY] = true
        }
    }
    
    companion object {
        val PERMISSIONS_REQUESTED_KEY = booleanPreferencesKey("permissions_requested")
        val PERMISSIONS_DIALOG_SHOWN_KEY = booleanPreferencesKey("permissions_dialog_shown")
        /**
         * Alias of the same key, so both names read and write one entry.
         */
        val HAS_SHOWN_PERMISSIONS_DIALOG = PERMISSIONS_DIALOG_SHOWN_KEY
    }
}
