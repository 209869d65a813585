/*
 * Shows a full-width dialog for editing one medication history entry, with every value held in
 * remembered Compose state that the helper objects and functions read and write directly. The
 * notes, date-time, audio id and editing flag feed a draft that is loaded once on open and
 * rewritten on each change. Save and Cancel each go through their own action, and Cancel also
 * deletes the draft. A voice note is recorded with MediaRecorder into a cache file once microphone
 * permission is granted, then played with a MediaPlayer whose progress is polled while playing.
 * Leaving the composition stops any recording and releases the player.
 */
package com.velvonex.pillmate2.ui.components

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.content.ContextCompat
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.AudioNoteManager
import com.velvonex.pillmate2.data.DraftNoteManager
import com.velvonex.pillmate2.model.HistoryEntry
import java.io.File
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Edits one history entry: its date, its time, its notes and an attached voice note. Notes typed
 * while editing are kept as a draft (saved 500 ms after the last change), which comes back when
 * the modal opens again; Save hands (entry id, notes, date-time, audio id) to onSave, the new
 * recording stored encrypted first. onDeleteNotes receives the entry id.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Suppress("UNCHECKED_CAST")
@Composable
fun NotesModal(
    historyEntry: HistoryEntry,
    onDismiss: () -> Unit,
    onSave: (String, String, LocalDateTime, String?) -> Unit,
    onDeleteNotes: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // Only the first configured locale is used to format the date row.
    val locale = LocalConfiguration.current.locales[0]
    val scope = rememberCoroutineScope()
    // Both managers are created once per modal and reused by every action that needs them.
    val audioNoteManager = remember { AudioNoteManager(context) }
    val draftNoteManager = remember { DraftNoteManager(context) }

    val notesText = remember { mutableStateOf(historyEntry.notes) }
    // Seconds and nanos are dropped so the time row and any saved value are whole minutes.
    val selectedDateTime = remember { mutableStateOf(historyEntry.timestamp.withSecond(0).withNano(0)) }
    // This holds the id of the entry's stored voice note, and null means none. Clearing it only
    // unlinks the note locally until Save.
    val existingAudioId = remember { mutableStateOf(historyEntry.audioNoteUri) }
    // Any change to the notes, date, time or recording sets this flag. It is one of the keys of
    // the draft-save effect below.
    val isEditing = remember { mutableStateOf(false) }
    val hasDraftChanges = remember { mutableStateOf(false) }
    val draftLoaded = remember { mutableStateOf(false) }
    // This holds the running MediaRecorder or null. It is typed Any? so it can go straight into
    // the untyped helper parameters.
    val recorder = remember { mutableStateOf<Any?>(null) }
    val isRecording = remember { mutableStateOf(false) }
    // This counts milliseconds of the current recording and is shown as mm:ss in the recording
    // row.
    val recordingDuration = remember { mutableStateOf(0) }
    val audioFile = remember { mutableStateOf<File?>(null) }
    // This stays false while recording and until Stop is tapped, so the playback row waits for
    // Stop before offering the new file.
    val hasNewRecording = remember { mutableStateOf(false) }
    val mediaPlayer = remember { mutableStateOf<MediaPlayer?>(null) }
    val isPlaying = remember { mutableStateOf(false) }
    val progress = remember { mutableStateOf(0f) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    // These flags hold Booleans in Any? states so the untyped actions can write them. Reads
    // therefore compare with == true.
    val showDatePicker = remember { mutableStateOf<Any?>(false) }
    val showTimePicker = remember { mutableStateOf<Any?>(false) }
    // Permission is checked once, when the modal first composes. Afterwards only the permission
    // launcher updates this flag.
    val permissionGranted = remember {
        mutableStateOf<Any?>(
            ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
        )
    }

    // The draft coroutine object receives these same state instances. Whatever it loads shows up
    // in the fields, and whatever is edited is what it saves.
    val drafts = remember {
        NotesModalDraftCoroutine(
            draftNoteManager, historyEntry, draftLoaded, notesText, selectedDateTime, existingAudioId, isEditing,
            hasDraftChanges
        )
    }
    // Wrapping the start lets the permission callback begin recording with the modal's own states.
    val startRecording = {
        notesModalStartRecording(
            context, recorder, isRecording.untyped(), audioFile.untyped(),
            hasNewRecording.untyped(), recordingDuration.untyped(),
            errorMessage.untyped(), isEditing.untyped()
        )
    }
    // A grant starts recording at once, so one tap on Record after the permission prompt is
    // enough. A refusal only stores the flag.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        permissionGranted.value = granted
        if (granted) startRecording()
    }
    // Both the Stop button and disposal use this action.
    val stopRecording = NotesModalStatePairAction(recorder, isRecording.untyped(), 0)

    // Loads the stored draft once per modal into the shared states. The save effect below keys on
    // those same values.
    LaunchedEffect(Unit) { drafts.loadDraft() }
    // Every change restarts this effect, so the draft is written 500 ms after the last one.
    LaunchedEffect(notesText.value, selectedDateTime.value, existingAudioId.value, isEditing.value) { drafts.saveDraft() }
    // This effect restarts whenever recording starts or stops. The helper gets the flag and the
    // millisecond counter.
    LaunchedEffect(isRecording.value) {
        NotesModalRecordingCoroutines(isRecording, recordingDuration).trackRecordingDuration()
    }
    // While playing, progress is polled every 100 ms, so 1500 ms into a 6000 ms note gives 0.25. A
    // zero or negative duration leaves progress untouched. The loop ends when isPlaying turns
    // false or when the key change cancels it.
    LaunchedEffect(isPlaying.value) {
        while (isPlaying.value) {
            mediaPlayer.value?.let { if (it.duration > 0) progress.value = it.currentPosition.toFloat() / it.duration }
            delay(100)
        }
    }
    // When the modal leaves composition, any running recorder is stopped and the player is
    // released, so neither keeps the microphone or the file open.
    DisposableEffect(Unit) {
        onDispose {
            if (isRecording.value) stopRecording()
            notesModalStopPlayback(mediaPlayer, isPlaying, progress)
        }
    }

    // Turning off the platform default width lets the card span the window, minus its 16 dp
    // padding.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Card(
            modifier = modifier.fillMaxWidth().padding(16.dp),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
        ) {
            // The column scrolls, so long notes do not push the buttons off screen.
            Column(
                modifier = Modifier.padding(20.dp).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        "${historyEntry.emoji} ${historyEntry.medicationName}",
                        modifier = Modifier.weight(1f),
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.Bold
                    )
                    IconButton(onClick = onDismiss) {
                        Icon(Icons.Default.Close, contentDescription = stringResource(R.string.action_close))
                    }
                }
                // The date is shown in the locale's medium style. The time row below always uses
                // 24-hour HH:mm.
                NotesModalValueRow(
                    stringResource(R.string.entry_date),
                    selectedDateTime.value.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(locale)),
                    onClick = NotesModalStateAction(3, showDatePicker)
                ) { Icon(Icons.Default.CalendarToday, contentDescription = stringResource(R.string.entry_change_date)) }
                NotesModalValueRow(
                    stringResource(R.string.entry_time),
                    selectedDateTime.value.format(DateTimeFormatter.ofPattern("HH:mm")),
                    onClick = NotesModalStateAction(9, showTimePicker)
                ) { Icon(Icons.Default.AccessTime, contentDescription = stringResource(R.string.entry_change_time)) }
                HorizontalDivider()

                // There are three states. Editing shows the text field, and saved notes show
                // read-only with edit and delete buttons. With no notes, only an add button
                // appears.
                if (isEditing.value) {
                    OutlinedTextField(
                        value = notesText.value,
                        onValueChange = { notesText.value = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text(stringResource(R.string.home_notes_title)) },
                        minLines = 3
                    )
                } else if (notesText.value.isNotEmpty()) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(notesText.value, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
                        IconButton(onClick = { isEditing.value = true }) {
                            Icon(
                                Icons.Default.Edit, contentDescription = stringResource(R.string.notes_edit),
                                tint = MaterialTheme.colorScheme.primary
                            )
                        }
                        // Deleting the notes clears them at once and closes the modal.
                        IconButton(onClick = {
                            notesText.value = ""
                            onDeleteNotes(historyEntry.id)
                            onDismiss()
                        }) {
                            Icon(
                                Icons.Default.Delete, contentDescription = stringResource(R.string.notes_delete),
                                tint = MaterialTheme.colorScheme.error
                            )
                        }
                    }
                } else {
                    TextButton(onClick = { isEditing.value = true }) { Text(stringResource(R.string.notes_add)) }
                }

                if (isRecording.value) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Default.Mic, contentDescription = null, tint = MaterialTheme.colorScheme.error)
                        Spacer(Modifier.width(8.dp))
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                stringResource(R.string.voice_note_recording),
                                style = MaterialTheme.typography.bodyMedium,
                                fontWeight = FontWeight.Bold
                            )
                            // Whole seconds come from the millisecond counter, so 75400 ms becomes
                            // 75 s and reads 01:15.
                            val seconds = recordingDuration.value / 1000
                            Text(
                                "%02d:%02d".format(seconds / 60, seconds % 60),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                        // Marking the recording as new after stopping is what reveals its playback
                        // row.
                        IconButton(onClick = { stopRecording(); hasNewRecording.value = true }) {
                            Icon(Icons.Default.Stop, contentDescription = stringResource(R.string.vn_stop))
                        }
                    }
                } else if ((hasNewRecording.value && audioFile.value != null) || existingAudioId.value != null) {
                    // Playback is offered for a finished new recording or for a stored note. When
                    // audioFile is set, notesModalPlayPause plays it in preference to the stored
                    // note.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        IconButton(onClick = {
                            notesModalPlayPause(audioNoteManager, mediaPlayer, isPlaying, progress, audioFile, existingAudioId)
                        }) {
                            Icon(
                                if (isPlaying.value) Icons.Default.Stop else Icons.Default.PlayArrow,
                                contentDescription = stringResource(if (isPlaying.value) R.string.vn_stop else R.string.voice_note_play)
                            )
                        }
                        LinearProgressIndicator(progress = { progress.value }, modifier = Modifier.weight(1f))
                        // Drops the new recording's file, or unlinks the saved note from the entry.
                        IconButton(onClick = {
                            notesModalStopPlayback(mediaPlayer, isPlaying, progress)
                            if (hasNewRecording.value) {
                                NotesModalStatePairAction(hasNewRecording.untyped(), audioFile.untyped(), 11)()
                            } else {
                                // The stored note is only unlinked in local state here. Storage
                                // changes only through the Save action, which receives this state.
                                existingAudioId.value = null
                            }
                            isEditing.value = true
                        }) {
                            Icon(
                                Icons.Default.Delete, contentDescription = stringResource(R.string.action_delete),
                                tint = MaterialTheme.colorScheme.error
                            )
                        }
                    }
                } else {
                    // Besides the recording states, the record action gets the permission launcher
                    // and the permission flag.
                    OutlinedButton(onClick = NotesModalRecordAction(launcher, permissionGranted, context, recorder,
                        isRecording.untyped(), audioFile.untyped(),
                        hasNewRecording.untyped(), recordingDuration.untyped(),
                        errorMessage.untyped(), isEditing.untyped())::invoke) {
                        Icon(Icons.Default.Mic, contentDescription = null)
                        Spacer(Modifier.width(8.dp))
                        Text(stringResource(R.string.voice_note_record))
                    }
                }
                // This shows the failure text set when a recording could not start. The next
                // successful start clears it.
                errorMessage.value?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall) }

                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    // Cancel drops the edits and their draft; closing with the X leaves the draft.
                    TextButton(onClick = {
                        scope.launch { saveDraftNote(draftNoteManager, historyEntry, false) }
                        notesText.value = historyEntry.notes
                        isEditing.value = false
                        onDismiss()
                    }) { Text(stringResource(R.string.action_cancel)) }
                    Spacer(Modifier.width(8.dp))
                    // Save receives every editable state and both managers. It is disabled while
                    // recording, so the recorder must be stopped first.
                    Button(
                        onClick = NotesModalSaveAction(
                            audioNoteManager, onSave, historyEntry, scope, hasNewRecording, audioFile, existingAudioId,
                            notesText, selectedDateTime, draftNoteManager, isEditing, hasDraftChanges
                        ),
                        enabled = !isRecording.value
                    ) { Text(stringResource(R.string.action_save_changes)) }
                }
            }
        }
    }

    if (showDatePicker.value == true) {
        // The picker opens on the entry's date as UTC-midnight millis. The confirm converts back
        // through UTC, so the same day returns.
        val datePickerState = rememberDatePickerState(
            initialSelectedDateMillis = selectedDateTime.value.toLocalDate().atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
        )
        DatePickerDialog(
            onDismissRequest = NotesModalStateAction(0, showDatePicker)::invoke,
            confirmButton = {
                // Only the date changes; the time of day is kept. The picker closes even with no selection.
                TextButton(onClick = {
                    datePickerState.selectedDateMillis?.let { millis ->
                        val date = Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC).toLocalDate()
                        // The order is year, then month, then day. A time on day 31 moved into a
                        // 30-day month is first clamped to 30 by withMonth, then withDayOfMonth
                        // sets the picked day. The result is exactly the picked date, with the
                        // time kept.
                        selectedDateTime.value = selectedDateTime.value.withYear(date.year)
                            .withMonth(date.monthValue).withDayOfMonth(date.dayOfMonth)
                        // A date change counts as an edit, and that flag also keys the draft save.
                        isEditing.value = true
                    }
                    showDatePicker.value = false
                }) { Text(stringResource(R.string.action_ok)) }
            },
            dismissButton = {
                TextButton(onClick = NotesModalStateAction(0, showDatePicker)::invoke) {
                    Text(stringResource(R.string.action_cancel))
                }
            }
        ) { DatePickerContent(datePickerState) }
    }

    if (showTimePicker.value == true) {
        // Seconds and nanos are zeroed: 10:15:42 with the picker at 8:05 becomes 08:05:00.
        TimePickerDialog(selectedDateTime.value.hour, selectedDateTime.value.minute, NotesModalStateAction(2, showTimePicker)::invoke) { hour, minute ->
            selectedDateTime.value = selectedDateTime.value.withHour(hour).withMinute(minute).withSecond(0).withNano(0)
            // As with the date, a time change sets the editing flag.
            isEditing.value = true
            showTimePicker.value = false
        }
    }
}

/**
 * onClick is typed to return Any, and the wrapper lambda discards whatever it returns.
 */
@Composable
private fun NotesModalValueRow(label: String, value: String, onClick: () -> Any, icon: @Composable () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f)) {
            Text(label, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
            Text(value, style = MaterialTheme.typography.bodyLarge)
        }
        IconButton(onClick = { onClick() }, content = icon)
    }
}

/**
 * Starts a recorder writing AAC to a new cache file. The states are, in order: recorder,
 * isRecording, audioFile, hasNewRecording, recordingDuration, errorMessage and isEditing. A failed
 * start leaves nothing recording and shows the error.
 */
internal fun notesModalStartRecording(
    context: Context,
    recorder: MutableState<Any?>,
    isRecording: MutableState<Any?>,
    audioFile: MutableState<Any?>,
    hasNewRecording: MutableState<Any?>,
    recordingDuration: MutableState<Any?>,
    errorMessage: MutableState<Any?>,
    isEditing: MutableState<Any?>
) {
    // Each recording gets a fresh cache file named with the current millis, so a new take never
    // overwrites an earlier one.
    val file = File(context.cacheDir, "history_note_${System.currentTimeMillis()}.m4a")
    var mediaRecorder: MediaRecorder? = null
    try {
        // On API 31 and up the recorder is built through NotesModalApiModels with the context.
        // Older versions use the deprecated no-argument constructor.
        mediaRecorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            NotesModalApiModels.createRecorder(context)
        } else {
            @Suppress("DEPRECATION") MediaRecorder()
        }
        // MediaRecorder needs this order: source, format, encoder and output file, then prepare,
        // then start. Out of order it throws IllegalStateException, which lands in the catch
        // below.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        mediaRecorder.setOutputFile(file.absolutePath)
        mediaRecorder.prepare()
        mediaRecorder.start()
        // States change only after start succeeds. On failure the catch below sets just
        // isRecording and the error. The take counts as new only after Stop.
        recorder.value = mediaRecorder
        audioFile.value = file
        hasNewRecording.value = false
        recordingDuration.value = 0
        errorMessage.value = null
        isEditing.value = true
        isRecording.value = true
    } catch (e: Exception) {
        // Any failure, from construction to start, releases the recorder if it was built and
        // deletes the file it may have begun.
        e.printStackTrace()
        mediaRecorder?.release()
        file.delete()
        isRecording.value = false
        errorMessage.value = context.getString(R.string.vn_err_start_recording)
    }
}

// Stops and releases the player, rewinding the progress.
internal fun notesModalStopPlayback(mediaPlayer: MutableState<*>, isPlaying: MutableState<*>, progress: MutableState<*>) {
    (mediaPlayer.value as MediaPlayer?)?.let {
        // stop throws IllegalStateException in states such as idle or error. Catching it lets
        // release run regardless.
        try {
            it.stop()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
        it.release()
    }
    // The parameters are star-projected, so the writes go through untyped.
    mediaPlayer.untyped().value = null
    isPlaying.untyped().value = false
    progress.untyped().value = 0f
}

/**
 * Playing pauses; paused part-way resumes. Otherwise a new player starts on the new recording, or
 * else on the saved note decrypted into the cache.
 */
private fun notesModalPlayPause(
    audioNoteManager: AudioNoteManager,
    mediaPlayer: MutableState<MediaPlayer?>,
    isPlaying: MutableState<Boolean>,
    progress: MutableState<Float>,
    audioFile: MutableState<File?>,
    existingAudioId: MutableState<String?>
) {
    // There are three cases: playing pauses, a paused player part-way through resumes, and
    // anything else starts fresh. A player paused at 0.4 resumes from there, while at 0 or 1, or
    // with no player, a new one starts from the beginning.
    if (isPlaying.value) {
        mediaPlayer.value?.pause()
        isPlaying.value = false
    } else if (progress.value > 0f && progress.value < 1f && mediaPlayer.value != null) {
        mediaPlayer.value?.start()
        isPlaying.value = true
    } else {
        // The old player is released first, so at most one exists at a time.
        notesModalStopPlayback(mediaPlayer, isPlaying, progress)
        var player: MediaPlayer? = null
        try {
            // A non-null new recording file wins over the stored note. With neither, or when
            // decryption returns null, this returns with nothing playing.
            val file = audioFile.value ?: existingAudioId.value?.let { audioNoteManager.getDecryptedAudioFile(it) } ?: return
            player = MediaPlayer()
            player.setDataSource(file.absolutePath)
            player.prepare()
            // The completion listener receives the playing flag and the progress state.
            player.setOnCompletionListener(PlaybackCompletionListener(isPlaying, progress))
            player.start()
            mediaPlayer.value = player
            isPlaying.value = true
        } catch (e: Exception) {
            e.printStackTrace()
            player?.release()
        }
    }
}

// Ends a draft once its notes are saved (saved = true) or their edits dropped: either way it goes.
internal suspend fun saveDraftNote(draftNoteManager: DraftNoteManager, historyEntry: HistoryEntry, saved: Boolean) {
    NotesModalDeleteDraft(draftNoteManager, historyEntry).deleteDraft()
}

// The pieces take their states untyped; a cast on the variable itself would retype it for later reads.
@Suppress("UNCHECKED_CAST")
private fun MutableState<*>.untyped(): MutableState<Any?> = this as MutableState<Any?>

internal fun setNotesModalFlag(state: MutableState<Any?>, value: Boolean) {
    state.value = value
}
