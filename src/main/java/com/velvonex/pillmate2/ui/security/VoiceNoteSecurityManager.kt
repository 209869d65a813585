package com.velvonex.pillmate2.ui.security

import android.content.Context

import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey

import java.io.IOException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

class VoiceNoteSecurityManager(val context: Context) {

    val settings: Flow<VoiceNoteSecuritySettings> =
        context.voiceNoteSecurityDataStore.data
            .catch { e ->
                if (e is IOException) {
                    // A read IOException is treated as an empty store, so settings report no
                    // password rather than failing the flow. Other errors still propagate.
                    emit(emptyPreferences())
                } else {
                    throw e
                }
            }
            .map { prefs ->
                val hash = prefs[PASSWORD_HASH_KEY]
                // A password counts as configured only when both hash and salt are non-empty. A
                // hash stored without a salt reads as unconfigured.
                val salt = prefs[PASSWORD_SALT_KEY]
                VoiceNoteSecuritySettings(
                    passwordHint = prefs[PASSWORD_HINT_KEY],
                    isPasswordConfigured = !hash.isNullOrEmpty() && !salt.isNullOrEmpty()
                )
            }

    companion object {
        /**
         * These key names are persisted on disk. Renaming one leaves the value already stored
         * under the old name unread.
         */
        val PASSWORD_HASH_KEY = stringPreferencesKey("voice_password_hash")
        val PASSWORD_SALT_KEY = stringPreferencesKey("voice_password_salt")
        val PASSWORD_HINT_KEY = stringPreferencesKey("voice_password_hint")
    }
}
