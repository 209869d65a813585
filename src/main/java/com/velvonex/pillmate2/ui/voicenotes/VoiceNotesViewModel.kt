/*
 * Runs a password-locked voice-note screen: it records audio, saves it encrypted with a session
 * password, decrypts notes to temporary files for playback or sharing, and exports every note into
 * a ZIP. All screen state lives in one MutableStateFlow of VoiceNotesUiState, and two collectors
 * started in init keep it in step with the security settings and the repository's note list.
 * setPassword and unlock set the session password as a CharArray, and lock, onCleared or a removed
 * password wipe it. Work that needs the password goes through withSessionPassword, which hands
 * over a copy and wipes that copy afterwards. Recording must start while unlocked and end through
 * stopRecording or cancelRecording, and playback keeps at most one MediaPlayer and one decrypted
 * temp file, both released by stopPlayback.
 */
package com.velvonex.pillmate2.ui.voicenotes

import android.app.Application
import android.content.Intent
import android.media.MediaPlayer
import androidx.core.content.FileProvider
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.voice.ExportResult
import com.velvonex.pillmate2.data.voice.VoiceNoteEncryption
import com.velvonex.pillmate2.data.voice.VoiceNoteExporter
import com.velvonex.pillmate2.data.voice.VoiceNoteRepository
import com.velvonex.pillmate2.data.voice.exportAllNotesToZip
import com.velvonex.pillmate2.model.VoiceNote
import com.velvonex.pillmate2.model.VoiceNoteCategory
import com.velvonex.pillmate2.ui.security.VoiceNoteSecurityManager
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class VoiceNotesViewModel(
    application: Application,
    private val repository: VoiceNoteRepository,
    private val securityManager: VoiceNoteSecurityManager,
) : AndroidViewModel(application) {

    /**
     * Both helpers take the application context rather than an Activity, since this ViewModel can
     * outlive the screen that created it.
     */
    private val recorder = VoiceNoteRecorder(application.applicationContext)
    private val exporter = VoiceNoteExporter(application.applicationContext, repository)

    /**
     * infoMessage and errorMessage stay set until clearMessages or a later update replaces them;
     * playingNoteId is null whenever nothing is playing.
     */
    data class VoiceNotesUiState(
        val passwordConfigured: Boolean = false,
        val unlocked: Boolean = false,
        val passwordHint: String? = null,
        val isRecording: Boolean = false,
        val recordingElapsedMillis: Long = 0L,
        val playingNoteId: String? = null,
        val voiceNotes: List<VoiceNote> = emptyList(),
        val infoMessage: String? = null,
        val errorMessage: String? = null,
        val isExporting: Boolean = false,
    )

    private val _uiState = MutableStateFlow(VoiceNotesUiState())
    val uiState: StateFlow<VoiceNotesUiState> = _uiState.asStateFlow()

    /**
     * Null means locked. It is a mutable CharArray so it can be wiped, and each new value is
     * stored only after the old array has been wiped.
     */
    private var sessionPassword: CharArray? = null
    /**
     * Non-null only between a successful startRecording and the matching stop or cancel, so
     * cancelRecording knows which file to delete.
     */
    private var currentTempRecording: File? = null
    /**
     * Decrypted audio of the note now playing; stopPlayback deletes it.
     */
    private var playbackTempFile: File? = null
    private var mediaPlayer: MediaPlayer? = null
    private var recordingTimerJob: Job? = null

    init {
        viewModelScope.launch {
            // collectLatest cancels an earlier block still suspended in verifyPassword when newer
            // settings arrive, so only the latest settings decide whether to lock.
            securityManager.settings.collectLatest { settings ->
                _uiState.update {
                    // unlocked stays true only if it was already true and a password is still
                    // configured; removing the password forces it to false.
                    it.copy(
                        passwordConfigured = settings.isPasswordConfigured,
                        unlocked = it.unlocked && settings.isPasswordConfigured,
                        passwordHint = settings.passwordHint,
                    )
                }
                if (!settings.isPasswordConfigured) {
                    VoiceNoteEncryption.wipePassword(sessionPassword)
                    sessionPassword = null
                    stopPlayback()
                    _uiState.update { it.copy(unlocked = false) }
                } else {
                    // A password changed or reset elsewhere (Settings) no longer opens the notes
                    // with the held session password, so the vault locks (unless an unlock
                    // replaced the session password meanwhile).
                    val session = sessionPassword
                    if (session != null && !securityManager.verifyPassword(String(session)) &&
                        sessionPassword === session
                    ) {
                        lock()
                    }
                }
            }
        }
        viewModelScope.launch {
            // The note list is mirrored whether or not the vault is unlocked.
            repository.voiceNotes.collectLatest { notes ->
                _uiState.update { it.copy(voiceNotes = notes) }
            }
        }
    }

    fun startRecording() {
        // Recording while locked would leave no key to encrypt the result, so it is refused with a
        // message instead.
        if (!_uiState.value.unlocked) {
            _uiState.update { it.copy(errorMessage = t(R.string.vn_err_unlock_first)) }
            return
        }
        // A second tap while recording is ignored.
        if (_uiState.value.isRecording) return
        try {
            currentTempRecording = recorder.startRecording()
            _uiState.update { it.copy(isRecording = true, recordingElapsedMillis = 0L, errorMessage = null) }
            recordingTimerJob?.cancel()
            // Refreshes the elapsed recording time every 200 ms until the job is cancelled
            recordingTimerJob = viewModelScope.launch {
                // Elapsed time comes from the wall clock, not from counting ticks, so late ticks
                // do not drift: five ticks that each wake after 210 ms still show about 1050 ms.
                val start = System.currentTimeMillis()
                while (true) {
                    delay(200L)
                    val elapsed = System.currentTimeMillis() - start
                    _uiState.update { it.copy(recordingElapsedMillis = elapsed) }
                }
            }
        } catch (e: Exception) {
            // Reset the recorder, temp file and timer so a later startRecording starts clean.
            _uiState.update { it.copy(errorMessage = e.localizedMessage ?: t(R.string.vn_err_start_recording)) }
            recorder.cancelRecording()
            currentTempRecording = null
            recordingTimerJob?.cancel()
        }
    }

    /**
     * Validates the two entries, stores the password and hint, and unlocks with the new password.
     */
    fun setPassword(password: String, confirmation: String, hint: String?) {
        // The hint may be null; only the two password entries must be non-blank.
        if (password.isBlank() || confirmation.isBlank()) {
            _uiState.update { it.copy(errorMessage = t(R.string.vn_err_password_empty)) }
            return
        }
        if (password != confirmation) {
            _uiState.update { it.copy(errorMessage = t(R.string.vn_err_password_mismatch)) }
            return
        }
        // The session password changes only after securityManager.setPassword returns, so a
        // failing store leaves the earlier session as it was.
        viewModelScope.launch {
            securityManager.setPassword(password, hint)
            VoiceNoteEncryption.wipePassword(sessionPassword)
            sessionPassword = password.toCharArray()
            _uiState.update { it.copy(unlocked = true, errorMessage = null) }
        }
    }

    fun unlock(password: String) {
        viewModelScope.launch {
            // A wrong password only reports an error and leaves the unlocked flag untouched.
            if (securityManager.verifyPassword(password)) {
                VoiceNoteEncryption.wipePassword(sessionPassword)
                sessionPassword = password.toCharArray()
                _uiState.update { it.copy(unlocked = true, errorMessage = null) }
            } else {
                _uiState.update { it.copy(errorMessage = t(R.string.vn_err_wrong_password)) }
            }
        }
    }

    /** Ends recording and playback and wipes the session password. */
    fun lock() {
        // The recording is cancelled, which deletes its temp file, because once the password is
        // wiped it could no longer be saved encrypted.
        if (_uiState.value.isRecording) cancelRecording()
        stopPlayback()
        VoiceNoteEncryption.wipePassword(sessionPassword)
        sessionPassword = null
        _uiState.update { it.copy(unlocked = false) }
    }

    /**
     * Stops the recording and saves it encrypted with the session password; a blank title gets
     * the repository's timestamped default.
     */
    fun stopRecording(title: String = "") {
        // The timer is cancelled first so a pending tick cannot overwrite the elapsed time after
        // it is reset to zero.
        recordingTimerJob?.cancel()
        val result = recorder.stopRecording()
        currentTempRecording = null
        _uiState.update { it.copy(isRecording = false, recordingElapsedMillis = 0L) }
        val password = sessionPassword
        // A null result means there is nothing to save, but the recording state has already been
        // cleared above.
        if (result == null) return
        // Locked while recording: with no key, the unencrypted recording is deleted instead of
        // saved.
        if (password == null) {
            result.file.delete()
            return
        }
        // Save with a copy, so a lock() during the save cannot wipe the array in use; the finally
        // block wipes the copy.
        val secret = password.copyOf()
        viewModelScope.launch {
            try {
                repository.saveVoiceNote(secret, result.file, title, result.durationMillis)
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(errorMessage = t(R.string.settings_error_with_message, e.localizedMessage ?: ""))
                }
            } finally {
                VoiceNoteEncryption.wipePassword(secret)
            }
        }
    }

    /** Stops the note if it is the one playing; otherwise plays it, stopping any other. */
    fun playOrToggle(note: VoiceNote) {
        // Read the playing id before stopPlayback clears it. With A playing, tapping A just stops
        // it; tapping B stops A, then decrypts and plays B.
        val playing = _uiState.value.playingNoteId
        stopPlayback()
        if (playing == note.id) return
        withSessionPassword { playOrToggle(note, it) }
    }

    fun shareNote(note: VoiceNote) = withSessionPassword { shareNote(note, it) }

    fun renameNote(note: VoiceNote, title: String) {
        // Blank titles are ignored, and others are trimmed before saving.
        if (title.isBlank()) return
        viewModelScope.launch { repository.renameNote(note, title.trim()) }
    }

    /** Tags are typed comma-separated (vn_tags_hint); blank ones are dropped. */
    fun updateTags(note: VoiceNote, tagsText: String) {
        // For example "work, ,home " becomes ["work", "home"].
        val tags = tagsText.split(",").map { it.trim() }.filter { it.isNotEmpty() }
        viewModelScope.launch { repository.updateTags(note, tags) }
    }

    fun updateCategory(note: VoiceNote, category: VoiceNoteCategory) {
        viewModelScope.launch { repository.updateCategory(note, category) }
    }

    fun deleteNote(note: VoiceNote) {
        // Release the player and its decrypted file before the note is removed.
        if (_uiState.value.playingNoteId == note.id) stopPlayback()
        viewModelScope.launch { repository.deleteNote(note) }
    }

    /**
     * Exports every note into a ZIP protected with the session password and offers it to share.
     */
    fun exportNotes() {
        // isExporting is set before launching, so repeated taps during an export are ignored.
        if (_uiState.value.isExporting) return
        _uiState.update { it.copy(isExporting = true) }
        withSessionPassword { password ->
            val app = getApplication<Application>()
            val outputFile = File(app.cacheDir, "voice_notes_${System.currentTimeMillis()}.zip")
            when (val result = exporter.exportAllNotesToZip(outputFile, password)) {
                is ExportResult.Success -> try {
                    // getUriForFile throws when no FileProvider with this authority covers the
                    // file, and the catch below reports that as an export failure.
                    val uri = FileProvider.getUriForFile(app, "${app.packageName}.provider", result.file)
                    val intent = Intent(Intent.ACTION_SEND).apply {
                        putExtra(Intent.EXTRA_STREAM, uri)
                        type = "application/zip"
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    // FLAG_ACTIVITY_NEW_TASK is required because the chooser is started from the
                    // application context, not an Activity.
                    app.startActivity(
                        Intent.createChooser(intent, t(R.string.vn_export_all)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                    _uiState.update { it.copy(infoMessage = t(R.string.vn_info_sharing)) }
                } catch (e: Exception) {
                    _uiState.update {
                        it.copy(errorMessage = t(R.string.vn_err_export_failed, e.localizedMessage ?: ""))
                    }
                }
                is ExportResult.Error -> _uiState.update { it.copy(errorMessage = result.message) }
            }
        }.invokeOnCompletion { _uiState.update { it.copy(isExporting = false) } }
    }

    /** Clears the shown info and error messages. */
    fun clearMessages() {
        _uiState.update { it.copy(infoMessage = null, errorMessage = null) }
    }

    /**
     * Runs block with a copy of the session password, wiped afterwards; when locked it only reports
     * vn_err_unlock_first.
     */
    private fun withSessionPassword(block: suspend (CharArray) -> Unit): Job {
        // The copy is taken at call time, so a lock() before the coroutine runs does not change
        // what block receives; null means locked.
        val password = sessionPassword?.copyOf()
        return viewModelScope.launch {
            if (password == null) {
                _uiState.update { it.copy(errorMessage = t(R.string.vn_err_unlock_first)) }
                return@launch
            }
            try {
                block(password)
            } finally {
                // Wiped in finally, so the copy is cleared even when block throws or is cancelled.
                VoiceNoteEncryption.wipePassword(password)
            }
        }
    }

    fun cancelRecording() {
        recordingTimerJob?.cancel()
        recorder.cancelRecording()
        // The recorder is cancelled before its file is deleted.
        currentTempRecording?.delete()
        currentTempRecording = null
        _uiState.update { it.copy(isRecording = false, recordingElapsedMillis = 0L) }
    }

    fun stopPlayback(error: String? = null) {
        mediaPlayer?.let { mp ->
            try {
                // Errors from isPlaying or stop are ignored so that reset and release below still
                // free the player.
                if (mp.isPlaying) {
                    mp.stop()
                }
            } catch (e: Exception) {
            } finally {
                mp.reset()
                mp.release()
            }
        }
        mediaPlayer = null
        // Deleting the decrypted copy keeps no readable audio in storage once playback ends.
        playbackTempFile?.delete()
        playbackTempFile = null
        // An error is written only when given; a normal stop keeps whatever message is already
        // shown.
        _uiState.update { it.copy(playingNoteId = null, errorMessage = error ?: it.errorMessage) }
    }

    override fun onCleared() {
        recordingTimerJob?.cancel()
        recorder.cancelRecording()
        stopPlayback()
        VoiceNoteEncryption.wipePassword(sessionPassword)
        sessionPassword = null
    }

    /**
     * Formats a string resource with args, the way getString does.
     */
    fun t(id: Int, vararg args: Any): String = getApplication<Application>().getString(id, *args)

    private suspend fun playOrToggle(note: VoiceNote, password: CharArray) {
        // Kept outside the try so the catch can free only what was created before the failure.
        var tempFile: File? = null
        var mp: MediaPlayer? = null
        try {
            tempFile = repository.decryptNoteToTempFile(note, password)
            mp = MediaPlayer()
            mp.setDataSource(tempFile.absolutePath)
            // Both listeners send the end of playback through stopPlayback, which also deletes the
            // temp file.
            mp.setOnCompletionListener { stopPlayback() }
            mp.setOnErrorListener { _, _, _ ->
                stopPlayback(t(R.string.vn_err_playback))
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                true
            }
            mp.prepare()
            mp.start()
            // The previous temp file is deleted only after the new one has started playing. It is
            // usually already null, because the public playOrToggle stops playback first.
            playbackTempFile?.delete()
            playbackTempFile = tempFile
            mediaPlayer = mp
            _uiState.update { it.copy(playingNoteId = note.id, errorMessage = null) }
        } catch (e: Exception) {
            mp?.release()
            tempFile?.delete()
            _uiState.update { it.copy(errorMessage = e.localizedMessage ?: t(R.string.vn_err_play)) }
        }
    }

    private suspend fun shareNote(note: VoiceNote, password: CharArray) {
        val app = getApplication<Application>()
        try {
            val tempFile = repository.decryptNoteToTempFile(note, password)
            // Every character outside ASCII letters and digits becomes '_', so "Dr. visit" gives
            // "shared_Dr__visit.m4a". Notes with the same cleaned title reuse one file, and
            // overwrite = true replaces it.
            val safeName = note.title.replace(Regex("[^a-zA-Z0-9]"), "_")
            val exportFile = File(app.cacheDir, "shared_$safeName.m4a").apply {
                // The decrypted copy is moved to a predictable name for the share sheet, and the
                // temp file is removed.
                tempFile.copyTo(this, overwrite = true)
                tempFile.delete()
            }
            val uri = FileProvider.getUriForFile(
                app,
                "${app.packageName}.provider",
                exportFile
            )
            val intent = Intent(Intent.ACTION_SEND).apply {
                putExtra(Intent.EXTRA_STREAM, uri)
                putExtra(Intent.EXTRA_SUBJECT, note.title)
                putExtra(Intent.EXTRA_TEXT, t(R.string.vn_share_text, note.title))
                type = "audio/*"
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            val shareIntent = Intent.createChooser(intent, t(R.string.voice_note_share))
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            app.startActivity(shareIntent)
            _uiState.update { it.copy(infoMessage = t(R.string.vn_info_sharing)) }
        } catch (e: Exception) {
            // Any failure, including an error from decryption or the FileProvider, is shown as an
            // error message and nothing is shared.
            _uiState.update { it.copy(errorMessage = e.localizedMessage ?: t(R.string.vn_err_share)) }
        }
    }

    companion object {
        fun provideFactory(
            application: Application,
            repository: VoiceNoteRepository,
            securityManager: VoiceNoteSecurityManager,
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Only VoiceNotesViewModel or one of its supertypes is created; any other class
                // requested from this factory throws.
                if (modelClass.isAssignableFrom(VoiceNotesViewModel::class.java)) {
                    return VoiceNotesViewModel(application, repository, securityManager) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
