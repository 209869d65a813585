package com.velvonex.pillmate2.ui.components

import androidx.compose.runtime.MutableState
import com.velvonex.pillmate2.data.AudioNoteManager
import com.velvonex.pillmate2.data.DraftNoteManager
import com.velvonex.pillmate2.model.HistoryEntry
import java.io.File
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NotesModalLambda9(
    private val manager: AudioNoteManager,
    private val function: (String, String, LocalDateTime, String?) -> Unit,
    private val entry: HistoryEntry,
    private val scope: CoroutineScope,
    private val state: MutableState<Boolean>,
    private val state1: MutableState<File?>,
    private val state2: MutableState<String?>,
    private val state3: MutableState<String>,
    private val state4: MutableState<LocalDateTime>,
    private val draftManager: DraftNoteManager,
    private val state5: MutableState<Boolean>,
    private val state6: MutableState<Boolean>,
) : Function0<Unit> {

    override fun invoke() {
        // A new file is stored only when the flag is true and a file exists. Otherwise the
        // existing path is kept, which may be null.
        val audioPath = if (state.value && state1.value != null) {
            try {
                val oldAudioPath = state2.value
                val newAudioPath = manager.saveEncryptedAudio(state1.value as File)
                if (oldAudioPath != null) {
                    // The old audio is deleted only after the new one is saved. If the save throws,
                    // the old file and its path are kept.
                    manager.deleteAudio(oldAudioPath)
                }
                newAudioPath
            } catch (e: Exception) {
                e.printStackTrace()
                state2.value
            }
        } else {
            state2.value
        }

        function.invoke(
            entry.id,
            state3.value,
            state4.value,
            audioPath,
        )

        scope.launch {
            saveDraftNote(draftManager, entry, true)
        }
        state5.value = false
        state6.value = false
    }
}
