/*
 * Handles a record tap. When the permission flag is true, it passes the context and seven holders
 * to notesModalStartRecording; otherwise it asks the launcher for RECORD_AUDIO and does not
 * record.
 */
package com.velvonex.pillmate2.ui.components

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

// Starts recording when the permission is granted, otherwise asks for it.
class NotesModalRecordAction(
    @JvmField val launcher: ManagedActivityResultLauncher<String, *>,
    @JvmField val permissionGranted: MutableState<Any?>,
    @JvmField val context: Context,
    @JvmField val state1: MutableState<Any?>,
    @JvmField val state2: MutableState<Any?>,
    @JvmField val state3: MutableState<Any?>,
    @JvmField val state4: MutableState<Any?>,
    @JvmField val state5: MutableState<Any?>,
    @JvmField val state6: MutableState<Any?>,
    @JvmField val state7: MutableState<Any?>,
) : Function0<Any> {

    override fun invoke(): Any {
        // permissionGranted must hold a non-null Boolean, or the cast throws.
        if (permissionGranted.value as Boolean) {
            notesModalStartRecording(context, state1, state2, state3, state4, state5, state6, state7)
        } else {
            launcher.launch("android.permission.RECORD_AUDIO")
        }
        return Unit
    }
}
