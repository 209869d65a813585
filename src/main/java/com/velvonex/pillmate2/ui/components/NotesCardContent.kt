/*
 * Wraps the notes editor body, NotesCardDetails, in a full-width elevated card and styles nothing
 * else. All editing, audio, picker and dialog state is created by the caller as MutableState and
 * passed through unchanged, so the caller and the body read and write the same values, and Compose
 * recomposes both when any of them changes. The card adds no logic of its own. Changes to the
 * editor's inputs therefore mean touching the caller, this signature and the NotesCardDetails call
 * together.
 */
package com.velvonex.pillmate2.ui.components

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.velvonex.pillmate2.data.AudioNoteManager
import com.velvonex.pillmate2.data.DraftNoteManager
import com.velvonex.pillmate2.model.HistoryEntry
import java.io.File
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import kotlinx.coroutines.CoroutineScope

/**
 * Each MutableState parameter is shared by reference with the caller rather than copied into local
 * state. A change made inside the card is visible to the caller immediately, for example the
 * recording flag or the pending-audio flag. The plain values (entry, title, text, dateTime, isNew)
 * are fixed for a given composition and only change when the caller recomposes with new arguments.
 */
@Composable
fun NotesCardContent(
    onDismiss: () -> Unit,
    entry: HistoryEntry,
    title: String,
    text: String,
    titleState: MutableState<String>,
    bodyState: MutableState<String>,
    dateState: MutableState<LocalDate>,
    timeState: MutableState<LocalTime>,
    context: Context,
    launcher: ManagedActivityResultLauncher<String, Boolean>,
    onPermissionResult: (Boolean) -> Unit,
    recordingState: MutableState<Boolean>,
    playingState: MutableState<Boolean>,
    progressState: MutableState<Float>,
    durationState: MutableState<Float>,
    errorState: MutableState<String?>,
    pendingAudioState: MutableState<Boolean>,
    audioFileState: MutableState<File?>,
    showDatePickerState: MutableState<Boolean>,
    showTimePickerState: MutableState<Boolean>,
    showDeleteState: MutableState<Boolean>,
    scope: CoroutineScope,
    draftManager: DraftNoteManager,
    draftIdState: MutableState<String?>,
    dateTime: LocalDateTime?,
    audioManager: AudioNoteManager,
    onSave: (String, String, String?, String?) -> Unit,
    isNew: Boolean,
    showDiscardState: MutableState<Boolean>
) {
    // The 16.dp padding is applied outside the card and sits around it. The rounded corners and
    // the 8.dp shadow are drawn on the surface-coloured container.
    Card(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
    ) {
        // Arguments are passed by position, not by name. Their order must match NotesCardDetails'
        // parameter list exactly. Swapping two MutableState parameters of the same type, such as
        // playingState and recordingState, would still compile but would wire the wrong state.
        NotesCardDetails(
            onDismiss,
            entry,
            title,
            text,
            titleState,
            bodyState,
            dateState,
            timeState,
            context,
            launcher,
            onPermissionResult,
            recordingState,
            playingState,
            progressState,
            durationState,
            errorState,
            pendingAudioState,
            audioFileState,
            showDatePickerState,
            showTimePickerState,
            showDeleteState,
            scope,
            draftManager,
            draftIdState,
            dateTime,
            audioManager,
            onSave,
            isNew,
            showDiscardState
        )
    }
}
