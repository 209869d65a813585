/*
 * Saves a notes entry. It works out which audio path to keep, then passes the entry id, note text,
 * chosen time and that path to onSave. After that it launches a draft save with true and clears
 * the editing and draft-changed flags. A new audio file is stored only when a new recording is
 * flagged and present, and it replaces any earlier stored file.
 */
package com.velvonex.pillmate2.ui.components

import androidx.compose.runtime.MutableState
import com.velvonex.pillmate2.data.AudioNoteManager
import com.velvonex.pillmate2.data.DraftNoteManager
import com.velvonex.pillmate2.model.HistoryEntry
import java.io.File
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NotesModalSaveAction(
    private val manager: AudioNoteManager,
    private val onSave: (String, String, LocalDateTime, String?) -> Unit,
    private val entry: HistoryEntry,
    private val scope: CoroutineScope,
    private val hasNewRecording: MutableState<Boolean>,
    private val audioFile: MutableState<File?>,
    private val existingAudioId: MutableState<String?>,
    private val notesText: MutableState<String>,
    private val selectedDateTime: MutableState<LocalDateTime>,
    private val draftManager: DraftNoteManager,
    private val isEditing: MutableState<Boolean>,
    private val hasDraftChanges: MutableState<Boolean>,
) : Function0<Unit> {

    override fun invoke() {
        // Both the new-recording flag and a non-null file are needed. With the flag set but no
        // file, the existing path is kept unchanged.
        val audioPath = if (hasNewRecording.value && audioFile.value != null) {
            try {
                val oldAudioPath = existingAudioId.value
                val newAudioPath = manager.saveEncryptedAudio(audioFile.value as File)
                if (oldAudioPath != null) {
                    // The old audio is deleted only after the new one is saved. If the save throws,
                    // the old file and its path are kept.
                    manager.deleteAudio(oldAudioPath)
                }
                newAudioPath
            } catch (e: Exception) {
                // The exception is only printed, not rethrown, so onSave still runs, using the
                // previous path.
                e.printStackTrace()
                existingAudioId.value
            }
        } else {
            existingAudioId.value
        }

        onSave.invoke(
            entry.id,
            notesText.value,
            selectedDateTime.value,
            audioPath,
        )

        // The draft save runs in the background, while the two flags below are cleared at once.
        scope.launch {
            saveDraftNote(draftManager, entry, true)
        }
        isEditing.value = false
        hasDraftChanges.value = false
    }
}
