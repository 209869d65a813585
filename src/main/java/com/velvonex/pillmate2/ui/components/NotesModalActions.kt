/*
 * Builds click-handler lambdas for the notes and backup dialogs from hoisted MutableState holders.
 * Each factory captures its states and returns a () -> Unit, so nothing runs until the returned
 * lambda is invoked. The handlers either reset audio state, launch a backup coroutine, or validate
 * a password pair.
 */
package com.velvonex.pillmate2.ui.components

import android.content.Context
import android.media.MediaPlayer
import androidx.compose.runtime.MutableState
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.BackupManager
import com.velvonex.pillmate2.data.MedicationRepository
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal object NotesModalActions {
    fun clearAudio(
        state: MutableState<MediaPlayer?>,
        state1: MutableState<Boolean>,
        state2: MutableState<Float>,
        state3: MutableState<File?>,
        state4: MutableState<Boolean>,
        state5: MutableState<String?>
    ): () -> Unit {
        // Playback is stopped first, then the recorded file is deleted from disk. Its reference,
        // the two flags and the progress are all reset afterwards, so progress ends at 0f whatever
        // the stop call left behind.
        return {
            notesModalStopPlayback(state, state1, state2)
            state3.value?.delete()
            state3.value = null
            state4.value = false
            state5.value = null
            state2.value = 0f
        }
    }

    fun handlePasswordConfirmed(
        scope: CoroutineScope,
        manager: BackupManager,
        repository: MedicationRepository,
        context: Context,
        state: MutableState<String?>,
        state1: MutableState<String?>
    ): () -> Unit {
        // Each invocation launches a separate coroutine in the given scope, so cancelling that
        // scope cancels a running backup.
        return { scope.launch { runBackupOperation(manager, repository, context, state, state1) } }
    }

    /** Checks that the password is not blank and matches its confirmation before passing it on. */
    fun handleDeleteConfirmed(
        context: Context,
        onConfirm: (String, String?) -> Unit,
        state: MutableState<String>,
        state1: MutableState<String?>,
        state2: MutableState<String>,
        state3: MutableState<String?>
    ): () -> Unit {
        return {
            // The blank check comes first, so an empty or whitespace-only password reports the
            // empty error even when the confirmation matches. For example, "   " and "   " give
            // the empty error, not a success. The comparison is exact and case-sensitive, so "Abc"
            // versus "abc" gives the mismatch error. On success, state3 is forwarded as is and may
            // be null.
            if (state.value.isBlank()) {
                state1.value = context.getString(R.string.vn_err_password_empty)
            } else if (state.value != state2.value) {
                state1.value = context.getString(R.string.vn_err_password_mismatch)
            } else {
                onConfirm(state.value, state3.value)
            }
        }
    }
}
