/*
 * Persists one note draft per uid in a Preferences DataStore, storing each DraftNote as a JSON
 * string under a key built from the uid. saveDraft and deleteDraft write through edit, and
 * getDraft reads and decodes it, so all three must build the key the same way.
 */
package com.velvonex.pillmate2.data

import android.content.Context

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class DraftNoteManager(val context: Context) {

    companion object {
        /**
         * Declaring the store here means every manager instance shares one DataStore for this file
         * name.
         */
        val Context.dataStore by preferencesDataStore(name = "note_drafts")
        /**
         * ignoreUnknownKeys lets stored JSON with extra fields still decode; encodeDefaults also
         * writes properties left at their default values.
         */
        val json = Json { encodeDefaults = true; ignoreUnknownKeys = true }
    }

    // Guarda el borrador serializado como JSON bajo la clave "draft_<uid>".
    suspend fun saveDraft(uid: String, draft: DraftNote) {
        val key = stringPreferencesKey("draft_$uid")
        val jsonString = json.encodeToString(draft)
        context.dataStore.edit { it[key] = jsonString }
    }

    // deleteDraft elimina un borrador concreto por su uid.
    suspend fun deleteDraft(uid: String) {
        val key = stringPreferencesKey("draft_$uid")
        context.dataStore.edit { it.remove(key) }
    }

    suspend fun getDraft(uid: String): DraftNote? {
        val key = stringPreferencesKey("draft_$uid")
        return try {
            // first() takes only the current snapshot without watching later changes; a failed
            // read or malformed JSON returns null, just like a missing draft.
            val data = context.dataStore.data.first()
            val raw = data[key]
            raw?.let { json.decodeFromString<DraftNote>(it) }
        } catch (e: Exception) {
            null
        }
    }
}
