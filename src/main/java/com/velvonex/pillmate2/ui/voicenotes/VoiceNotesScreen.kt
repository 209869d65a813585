/*
 * Builds the password-protected voice-note screen. VoiceNotesScreen collects the view model's
 * state and passes it, together with view-model method references, into VoiceNotesContent, which
 * shows the setup form, the unlock card or the note list. Row menu actions do not act on a note
 * directly: they store it in one of four MutableState holders (rename, tags, category, delete).
 * While a holder is non-null, its AlertDialog is composed after the Scaffold. Each dialog's save,
 * pick or delete calls the outer callback and then sets the holder back to null, which closes the
 * dialog. Error and info messages go from the state into a snackbar and are cleared through
 * onMessageShown once shown.
 */
package com.velvonex.pillmate2.ui.voicenotes

import android.Manifest
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Label
import androidx.compose.material.icons.filled.Category
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.FileDownload
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.model.VoiceNote
import com.velvonex.pillmate2.model.VoiceNoteCategory
import com.velvonex.pillmate2.ui.screens.HistoryNoteSelect

/**
 * The voice-note vault, the app's start destination. It joins [VoiceNotesContent] to [viewModel];
 * recording asks for RECORD_AUDIO first and starts once it is granted.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun VoiceNotesScreen(
    navController: NavController,
    onNavigateBack: () -> Unit,
    viewModel: VoiceNotesViewModel,
) {
    // collectAsState recomposes this screen with every new uiState value the view model emits.
    val state by viewModel.uiState.collectAsState()
    // The callback gets the result of the permission request. Recording starts only on a grant,
    // and a denial does nothing further here.
    val microphone = rememberPermissionState(Manifest.permission.RECORD_AUDIO) { granted ->
        if (granted) viewModel.startRecording()
    }
    // Callbacks not passed here, such as onTranscriptChange and onSaveNote, keep
    // VoiceNotesContent's no-op defaults.
    VoiceNotesContent(
        state = state,
        onLockVoiceNotes = viewModel::lock,
        onUnlockVoiceNotes = viewModel::unlock,
        onSetPassword = viewModel::setPassword,
        onStartRecording = {
            if (microphone.status.isGranted) viewModel.startRecording() else microphone.launchPermissionRequest()
        },
        onStopRecording = { title -> viewModel.stopRecording(title) },
        onCancelRecording = viewModel::cancelRecording,
        onPlay = viewModel::playOrToggle,
        onShare = viewModel::shareNote,
        onRename = viewModel::renameNote,
        onUpdateTags = viewModel::updateTags,
        onUpdateCategory = viewModel::updateCategory,
        onDelete = viewModel::deleteNote,
        onExport = viewModel::exportNotes,
        onMessageShown = viewModel::clearMessages,
    )
}

/**
 * The vault for [state]: the set-password form (password, confirmation, optional hint) until a
 * password is configured, [UnlockCard] while locked, and once unlocked the notes with play, a menu
 * (rename, tags, category, share, delete), the record button, and "Export all" in the top bar.
 * The vault locks when this content leaves the screen. Info and error messages show in a snackbar.
 *
 * onTranscriptChange, onLanguageCodeChange, onVoiceNoteDraftPasswordChange, onChangePassword and
 * onSaveNote are what VoiceNotesContentBinding passes; nothing here calls them: no transcript or
 * language is stored for a note, and the password is changed in Settings.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VoiceNotesContent(
    state: VoiceNotesViewModel.VoiceNotesUiState,
    onTranscriptChange: (String) -> Unit = {},
    onLockVoiceNotes: () -> Unit,
    onUnlockVoiceNotes: (String) -> Unit,
    onLanguageCodeChange: (String) -> Unit = {},
    onSetPassword: (String, String, String?) -> Unit,
    onVoiceNoteDraftPasswordChange: (String) -> Unit = {},
    onChangePassword: (String, String) -> Unit = { _, _ -> },
    onSaveNote: (String, String) -> Unit = { _, _ -> },
    onStartRecording: () -> Unit = {},
    onStopRecording: (String) -> Unit = {},
    onCancelRecording: () -> Unit = {},
    onPlay: (VoiceNote) -> Unit = {},
    onShare: (VoiceNote) -> Unit = {},
    onRename: (VoiceNote, String) -> Unit = { _, _ -> },
    onUpdateTags: (VoiceNote, String) -> Unit = { _, _ -> },
    onUpdateCategory: (VoiceNote, VoiceNoteCategory) -> Unit = { _, _ -> },
    onDelete: (VoiceNote) -> Unit = {},
    onExport: () -> Unit = {},
    onMessageShown: () -> Unit = {},
) {
    // rememberUpdatedState tracks the latest onLockVoiceNotes, so the dispose below calls the
    // current lambda even though its effect never restarts.
    val lock by rememberUpdatedState(onLockVoiceNotes)
    // Keyed on Unit, this effect is set up once. onDispose runs when VoiceNotesContent leaves
    // composition, and it locks the vault at that point.
    DisposableEffect(Unit) { onDispose { lock() } }

    // The host state is remembered, so the snackbar queue survives recomposition.
    val snackbarHostState = remember { SnackbarHostState() }
    // An error takes precedence: when both messages are non-null, only errorMessage is shown.
    val message = state.errorMessage ?: state.infoMessage
    // The effect restarts each time message changes. showSnackbar suspends until the snackbar is
    // dismissed or times out, and only then does onMessageShown run. If message changes first, the
    // old effect is cancelled and onMessageShown is not called for the old message.
    LaunchedEffect(message) {
        if (message != null) {
            snackbarHostState.showSnackbar(message)
            onMessageShown()
        }
    }

    // The note each dialog acts on; null keeps that dialog closed.
    val renameNote = remember { mutableStateOf<VoiceNote?>(null) }
    // Editable title for the rename dialog, handed to HistoryNoteSelect along with renameNote. The
    // dialog reads it with orEmpty, so null shows as an empty field.
    val renameText = remember { mutableStateOf<String?>(null) }
    val tagsNote = remember { mutableStateOf<VoiceNote?>(null) }
    val categoryNote = remember { mutableStateOf<VoiceNote?>(null) }
    // Like tagsNote and categoryNote, this is set by a VoiceNoteSelect from the row menu. The
    // dialog depends only on this holder, not on state.unlocked.
    val deleteNote = remember { mutableStateOf<VoiceNote?>(null) }

    // The top-bar action, the record button and the body all check state.unlocked, so a locked
    // vault shows no export, recording or note controls.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.voice_notes_title)) },
                actions = {
                    if (state.unlocked) {
                        // Disabled while isExporting, so another export cannot be started from
                        // this button until the flag clears.
                        IconButton(onClick = onExport, enabled = !state.isExporting) {
                            Icon(Icons.Filled.FileDownload, stringResource(R.string.vn_export_all))
                        }
                    }
                }
            )
        },
        floatingActionButton = {
            if (state.unlocked && !state.isRecording) {
                // Hidden while recording, because the RecordingCard then provides Save and
                // discard. When called through VoiceNotesScreen, onStartRecording checks the
                // microphone permission first.
                ExtendedFloatingActionButton(onClick = onStartRecording) {
                    Icon(Icons.Filled.Mic, null)
                    Spacer(Modifier.width(8.dp))
                    Text(stringResource(R.string.voice_note_record))
                }
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { padding ->
        if (!state.unlocked) {
            // Scaffold padding is applied outside the scroll and the 16dp inside it, so the forms
            // scroll within the area the bars leave free.
            Column(
                Modifier
                    .padding(padding)
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp)
            ) {
                // A configured password leads to unlock, otherwise to setup. A null hint becomes
                // an empty string, which UnlockCard does not display.
                if (state.passwordConfigured) {
                    UnlockCard(state.passwordHint.orEmpty(), onUnlockVoiceNotes)
                } else {
                    PasswordSetupCard(onSetPassword)
                }
            }
        } else {
            Column(
                Modifier
                    .padding(padding)
                    .fillMaxSize()
            ) {
                // The recording card sits above the list rather than in it, so it stays in place
                // while notes scroll.
                if (state.isRecording) {
                    RecordingCard(state.recordingElapsedMillis, onStopRecording, onCancelRecording)
                }
                // An empty list shows the start text, and a running recording still shows its card
                // above that text.
                if (state.voiceNotes.isEmpty()) {
                    Text(
                        stringResource(R.string.vn_empty_start),
                        modifier = Modifier.padding(16.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                } else {
                    // The list gets its own padding, separate from the 16dp padding on the
                    // recording card.
                    LazyColumn(
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // Keying rows by note id keeps each row's remembered state, such as an
                        // open menu, with its note when the list changes order or size.
                        items(state.voiceNotes, key = { it.id }) { note ->
                            VoiceNoteRow(
                                note = note,
                                playing = state.playingNoteId == note.id,
                                onPlay = { onPlay(note) },
                                onRename = HistoryNoteSelect(note, renameNote, renameText),
                                onEditTags = VoiceNoteSelect(note, tagsNote),
                                onChangeCategory = VoiceNoteSelect(note, categoryNote),
                                onShare = { onShare(note) },
                                onDelete = VoiceNoteSelect(note, deleteNote)
                            )
                        }
                        // Room below the last note for the record button.
                        item { Spacer(Modifier.height(80.dp)) }
                    }
                }
            }
        }
    }

    // A non-null holder shows this dialog regardless of the lock state. Save passes the typed text
    // unchanged, even a blank one, to onRename and then closes the dialog.
    renameNote.value?.let { note ->
        AlertDialog(
            onDismissRequest = { renameNote.value = null },
            title = { Text(stringResource(R.string.vn_rename_title)) },
            text = {
                OutlinedTextField(
                    value = renameText.value.orEmpty(),
                    onValueChange = { renameText.value = it },
                    label = { Text(stringResource(R.string.vn_title_label)) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
            },
            confirmButton = {
                TextButton(onClick = {
                    onRename(note, renameText.value.orEmpty())
                    renameNote.value = null
                }) { Text(stringResource(R.string.action_save)) }
            },
            dismissButton = {
                TextButton(onClick = { renameNote.value = null }) { Text(stringResource(R.string.action_cancel)) }
            }
        )
    }

    // remember(note) seeds the field from the note's tags and reseeds it when a different note is
    // opened, e.g. tags a and b start as "a, b". Edits made before Cancel are dropped.
    tagsNote.value?.let { note ->
        var tagsText by remember(note) { mutableStateOf(note.tags.joinToString(", ")) }
        // Save hands onUpdateTags the raw comma-separated text, not a parsed list, then clears the
        // holder.
        AlertDialog(
            onDismissRequest = { tagsNote.value = null },
            title = { Text(stringResource(R.string.vn_edit_tags)) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    Text(
                        stringResource(R.string.vn_tags_hint),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                    // maxLines 3 lets a long tag list wrap over up to three lines.
                    OutlinedTextField(
                        value = tagsText,
                        onValueChange = { tagsText = it },
                        label = { Text(stringResource(R.string.vn_tags_label)) },
                        placeholder = { Text(stringResource(R.string.vn_tags_placeholder)) },
                        maxLines = 3,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            },
            confirmButton = {
                TextButton(onClick = {
                    onUpdateTags(note, tagsText)
                    tagsNote.value = null
                }) { Text(stringResource(R.string.action_save)) }
            },
            dismissButton = {
                TextButton(onClick = { tagsNote.value = null }) { Text(stringResource(R.string.action_cancel)) }
            }
        )
    }

    // Picking a row both saves and closes, so there is no save button. The only button cancels.
    categoryNote.value?.let { note ->
        AlertDialog(
            onDismissRequest = { categoryNote.value = null },
            title = { Text(stringResource(R.string.vn_category_pick)) },
            text = {
                CategoryRadioList(note.category) { category ->
                    onUpdateCategory(note, category)
                    // The holder is cleared after onUpdateCategory. Picking the category the note
                    // already has still calls onUpdateCategory.
                    categoryNote.value = null
                }
            },
            confirmButton = {
                TextButton(onClick = { categoryNote.value = null }) { Text(stringResource(R.string.action_cancel)) }
            }
        )
    }

    // The dialog shows the note's title as its body. Delete calls onDelete before clearing the
    // holder.
    deleteNote.value?.let { note ->
        AlertDialog(
            onDismissRequest = { deleteNote.value = null },
            title = { Text(stringResource(R.string.vn_delete_title)) },
            text = { Text(note.title) },
            confirmButton = {
                TextButton(onClick = {
                    onDelete(note)
                    deleteNote.value = null
                }) { Text(stringResource(R.string.action_delete)) }
            },
            dismissButton = {
                TextButton(onClick = { deleteNote.value = null }) { Text(stringResource(R.string.action_cancel)) }
            }
        )
    }
}

/**
 * The locked vault's card: [text] (the password hint, when there is one) above a password field,
 * and Unlock, which hands the typed password to [onUnlock].
 */
@Composable
fun UnlockCard(text: String, onUnlock: (String) -> Unit) {
    // rememberSaveable keeps the typed password across configuration changes such as rotation. The
    // card never clears it itself.
    var password by rememberSaveable { mutableStateOf("") }
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // isNotBlank hides an empty or whitespace-only hint.
            if (text.isNotBlank()) {
                Text(text, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            OutlinedTextField(
                value = password,
                onValueChange = { password = it },
                label = { Text(stringResource(R.string.vn_password)) },
                singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                modifier = Modifier.fillMaxWidth()
            )
            // The password is passed exactly as typed, including an empty one. The card does no
            // checking.
            Button(onClick = { onUnlock(password) }, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.vn_unlock))
            }
        }
    }
}

/** First visit: the password, its confirmation and an optional hint; the view model checks them. */
@Composable
private fun PasswordSetupCard(onSetPassword: (String, String, String?) -> Unit) {
    // All three fields use rememberSaveable, so a half-filled form survives rotation.
    var password by rememberSaveable { mutableStateOf("") }
    var confirmation by rememberSaveable { mutableStateOf("") }
    var hint by rememberSaveable { mutableStateOf("") }
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            OutlinedTextField(
                value = password,
                onValueChange = { password = it },
                label = { Text(stringResource(R.string.vn_password)) },
                singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = confirmation,
                onValueChange = { confirmation = it },
                label = { Text(stringResource(R.string.vn_password_confirm)) },
                singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                modifier = Modifier.fillMaxWidth()
            )
            // Unlike the two password fields, the hint has no PasswordVisualTransformation and is
            // shown in plain text.
            OutlinedTextField(
                value = hint,
                onValueChange = { hint = it },
                label = { Text(stringResource(R.string.vn_hint_optional)) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            // hint is passed as a String, never null, so an untouched hint arrives as an empty
            // string even though the parameter is nullable.
            Button(onClick = { onSetPassword(password, confirmation, hint) }, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.vn_password_save))
            }
        }
    }
}

/** The running recording: elapsed time, the title to save it under, Save (stops and saves) and discard. */
@Composable
private fun RecordingCard(elapsedMillis: Long, onStop: (String) -> Unit, onCancel: () -> Unit) {
    // The title survives recomposition and rotation during a recording. An empty title is passed
    // to onStop unchanged.
    var title by rememberSaveable { mutableStateOf("") }
    // This padding lies outside the card, spacing it from the screen edges and from the list
    // below.
    Card(
        Modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The error tint marks the mic icon as actively recording.
                Icon(Icons.Filled.Mic, null, tint = MaterialTheme.colorScheme.error)
                Spacer(Modifier.width(8.dp))
                Column(Modifier.weight(1f)) {
                    Text(
                        stringResource(R.string.voice_note_recording),
                        style = MaterialTheme.typography.bodyMedium,
                        fontWeight = FontWeight.Bold
                    )
                    // elapsedMillis comes from state, so the time only advances as the view model
                    // updates recordingElapsedMillis, e.g. 65000 shows "01:05".
                    Text(
                        formatDuration(elapsedMillis),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                // The delete icon discards through onCancel and has no content description.
                IconButton(onClick = onCancel) { Icon(Icons.Filled.Delete, null) }
            }
            OutlinedTextField(
                value = title,
                onValueChange = { title = it },
                label = { Text(stringResource(R.string.vn_title_label)) },
                placeholder = { Text(stringResource(R.string.vn_auto_title)) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            // Save calls onStop with the title, so stopping and saving are a single action.
            Button(onClick = { onStop(title) }, modifier = Modifier.fillMaxWidth()) {
                Icon(Icons.Filled.Stop, null)
                Spacer(Modifier.width(8.dp))
                Text(stringResource(R.string.action_save))
            }
        }
    }
}

/**
 * Renders one note card: play or pause, the title, the category dot with label and duration, the
 * tags, and an overflow menu whose items each run one of the row callbacks.
 */
@Composable
private fun VoiceNoteRow(
    note: VoiceNote,
    playing: Boolean,
    onPlay: () -> Unit,
    onRename: () -> Unit,
    onEditTags: () -> Unit,
    onChangeCategory: () -> Unit,
    onShare: () -> Unit,
    onDelete: () -> Unit,
) {
    // Plain remember, so the menu state is lost, and the menu closed, if the row leaves
    // composition.
    var menuOpen by remember { mutableStateOf(false) }
    Card(Modifier.fillMaxWidth()) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onPlay) {
                // Both the icon and its spoken description follow playing, which is true only for
                // the note whose id matches playingNoteId.
                Icon(
                    if (playing) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                    stringResource(if (playing) R.string.voice_note_pause else R.string.voice_note_play),
                    Modifier.size(32.dp)
                )
            }
            Spacer(Modifier.width(8.dp))
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(note.title, style = MaterialTheme.typography.titleMedium)
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    CategoryDot(note.category, 10)
                    // Category label and duration are joined with a middle dot, e.g. a 125000 ms
                    // note reads as its label followed by " · 02:05".
                    Text(
                        stringResource(note.category.labelRes) + " · " + formatDuration(note.durationMillis),
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                // The tags line is left out for a note without tags.
                if (note.tags.isNotEmpty()) {
                    Text(
                        note.tags.joinToString(", "),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
            // The Box anchors the DropdownMenu to the more-options button.
            Box {
                IconButton(onClick = { menuOpen = true }) {
                    Icon(Icons.Filled.MoreVert, stringResource(R.string.vn_more_options))
                }
                DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                    // Each item sets menuOpen to false before running its action, so the menu is
                    // closed whichever item is picked.
                    DropdownMenuItem(
                        text = { Text(stringResource(R.string.vn_rename)) },
                        onClick = { menuOpen = false; onRename() }
                    )
                    DropdownMenuItem(
                        text = { Text(stringResource(R.string.vn_edit_tags)) },
                        leadingIcon = { Icon(Icons.AutoMirrored.Filled.Label, null) },
                        onClick = { menuOpen = false; onEditTags() }
                    )
                    DropdownMenuItem(
                        text = { Text(stringResource(R.string.vn_change_category)) },
                        leadingIcon = { Icon(Icons.Filled.Category, null) },
                        onClick = { menuOpen = false; onChangeCategory() }
                    )
                    DropdownMenuItem(
                        text = { Text(stringResource(R.string.action_share)) },
                        leadingIcon = { Icon(Icons.Filled.Share, null) },
                        onClick = { menuOpen = false; onShare() }
                    )
                    DropdownMenuItem(
                        text = { Text(stringResource(R.string.action_delete)) },
                        leadingIcon = { Icon(Icons.Filled.Delete, null) },
                        onClick = { menuOpen = false; onDelete() }
                    )
                }
            }
        }
    }
}

/** One row per category, in declaration order, with a radio, its colour dot and its label. */
@Composable
private fun CategoryRadioList(selected: VoiceNoteCategory, onSelect: (VoiceNoteCategory) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        for (category in VoiceNoteCategory.values()) {
            // The clickable row and the RadioButton both call onSelect, so a tap anywhere on the
            // row picks the category.
            Row(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .clickable { onSelect(category) }
                    .padding(12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Only the row matching selected shows as checked.
                RadioButton(selected = category == selected, onClick = { onSelect(category) })
                CategoryDot(category, 16)
                Text(
                    stringResource(category.labelRes),
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.bodyLarge
                )
            }
        }
    }
}

@Composable
private fun CategoryDot(category: VoiceNoteCategory, sizeDp: Int) {
    // colorHex is parsed with android.graphics.Color.parseColor on each composition and wrapped as
    // a Compose Color.
    Box(
        Modifier
            .size(sizeDp.dp)
            .background(Color(android.graphics.Color.parseColor(category.colorHex)), CircleShape)
    )
}

/** Milliseconds as mm:ss, e.g. 125000 gives "02:05". */
private fun formatDuration(millis: Long): String {
    // Integer division drops the sub-second part, so 1999 ms gives "00:01". Minutes do not roll
    // over into hours, so 3600000 ms gives "60:00".
    val seconds = millis / 1000
    return "%02d:%02d".format(seconds / 60, seconds % 60)
}
