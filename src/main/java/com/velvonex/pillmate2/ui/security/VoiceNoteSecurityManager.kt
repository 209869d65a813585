package com.velvonex.pillmate2.ui.security

import android.content.Context
import android.util.Base64

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey

import com.velvonex.pillmate2.data.local.PillMateDatabase
import com.velvonex.pillmate2.data.voice.VoiceNoteEncryption
import com.velvonex.pillmate2.data.voice.VoiceNoteRepository

import java.io.IOException
import java.security.MessageDigest

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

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

    /** The notes are re-encrypted through it when the password changes. */
    private val repository by lazy {
        VoiceNoteRepository(context, PillMateDatabase.getInstance(context).voiceNoteDao())
    }

    /**
     * Stores a PBKDF2 hash of the password under a new random salt, and the hint (a blank hint
     * removes it).
     */
    suspend fun setPassword(password: String, hint: String?) {
        val salt = ByteArray(16).also { VoiceNoteEncryption.secureRandom.nextBytes(it) }
        val hash = hashPassword(password, salt)
        context.voiceNoteSecurityDataStore.edit { prefs ->
            prefs[PASSWORD_HASH_KEY] = hash
            prefs[PASSWORD_SALT_KEY] = Base64.encodeToString(salt, Base64.NO_WRAP)
            if (hint.isNullOrBlank()) prefs.remove(PASSWORD_HINT_KEY) else prefs[PASSWORD_HINT_KEY] = hint
        }
    }

    /** False when no password is configured or the password does not match the stored hash. */
    suspend fun verifyPassword(password: String): Boolean {
        val prefs = context.voiceNoteSecurityDataStore.data.first()
        val hash = prefs[PASSWORD_HASH_KEY]
        val salt = prefs[PASSWORD_SALT_KEY]
        if (hash.isNullOrEmpty() || salt.isNullOrEmpty()) return false
        val candidate = hashPassword(password, Base64.decode(salt, Base64.NO_WRAP))
        return MessageDigest.isEqual(candidate.toByteArray(), hash.toByteArray())
    }

    /**
     * Checks the current password, re-encrypts every note under the new one and stores its hash.
     * The hint is kept. Returns false, changing nothing, when the current password is wrong.
     */
    suspend fun changePassword(currentPassword: String, newPassword: String): Boolean {
        if (!verifyPassword(currentPassword)) return false
        repository.reencryptNotes(currentPassword.toCharArray(), newPassword.toCharArray())
        setPassword(newPassword, settings.first().passwordHint)
        return true
    }

    /**
     * Sets a new password without the old one. Notes stay encrypted under the old password, so
     * they may no longer open (settings_vp_reset_warning).
     */
    suspend fun resetPassword(newPassword: String, hint: String?) = setPassword(newPassword, hint)

    private suspend fun hashPassword(password: String, salt: ByteArray): String =
        withContext(Dispatchers.Default) {
            val secret = password.toCharArray()
            val key = VoiceNoteEncryption.deriveKey(secret, salt)
            VoiceNoteEncryption.wipePassword(secret)
            Base64.encodeToString(key.encoded, Base64.NO_WRAP)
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
