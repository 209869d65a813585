/*
 * Restores and saves a draft note for one history entry by reading and writing shared Compose
 * state holders. loadDraft must run first, because it sets draftLoaded, and saveDraft does nothing
 * until both that flag and isEditing are true. Saving writes the serialized DraftNote straight
 * into the manager's preferences DataStore under a key built from the entry id.
 */
package com.velvonex.pillmate2.ui.components

import androidx.compose.runtime.MutableState
import androidx.datastore.preferences.core.edit
import com.velvonex.pillmate2.data.DraftNote
import com.velvonex.pillmate2.data.DraftNoteManager
import com.velvonex.pillmate2.data.DraftNoteManager.Companion.dataStore
import com.velvonex.pillmate2.model.HistoryEntry
import java.time.LocalDateTime

class NotesModalDraftCoroutine(
    private val draftNoteManager: DraftNoteManager,
    private val historyEntry: HistoryEntry,
    private val draftLoaded: MutableState<Boolean>,
    private val notesText: MutableState<String>,
    private val selectedDateTime: MutableState<LocalDateTime>,
    private val existingAudioId: MutableState<String?>,
    private val isEditing: MutableState<Boolean>,
    private val hasDraftChanges: MutableState<Boolean>
) {
    suspend fun loadDraft() {
        if (!draftLoaded.value) {
            val draft = draftNoteManager.getDraft(historyEntry.id)
            if (draft != null) {
                notesText.value = draft.notesText
                // dateTimeIso must be in the ISO form that LocalDateTime.toString produces, which
                // is what saveDraft writes; any other text makes parse throw.
                selectedDateTime.value = LocalDateTime.parse(draft.dateTimeIso)
                draft.audioNoteUri?.let { existingAudioId.value = it }
                isEditing.value = true
                hasDraftChanges.value = true
            }
            // This is set even when no draft exists, so later calls skip the lookup and saveDraft
            // is allowed to write.
            draftLoaded.value = true
        }
    }

    suspend fun saveDraft() {
        if (draftLoaded.value && isEditing.value) {
            // Debounce saving
            kotlinx.coroutines.delay(500)
            DraftNote(
                historyEntry.id,
                notesText.value,
                selectedDateTime.value.toString(),
                existingAudioId.value
            ).let {
                // The key is draft_ followed by the entry id, for example draft_42 for id 42.
                val key = androidx.datastore.preferences.core.stringPreferencesKey(
                    "draft_${it.entryId}"
                )
                val json = DraftNoteManager.json.encodeToString(DraftNote.serializer(), it)

                draftNoteManager.context.dataStore.edit { prefs ->
                    prefs[key] = json
                }
            }

            hasDraftChanges.value = true
        }
    }

}
