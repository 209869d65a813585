package com.velvonex.pillmate2.ui.voicenotes

import androidx.compose.runtime.MutableState
import com.velvonex.pillmate2.model.VoiceNote

/**
 * Stores reader, a VoiceNote or null, in the MutableState target: the note menu's way of opening
 * the dialog that acts on that note. (Moved out of okhttp's Http2Connection$ReaderRunnable, whose
 * last branch it was.)
 */
@Suppress("UNCHECKED_CAST")
internal class VoiceNoteSelect(
    val reader: Any?,
    val target: Any?,
) : () -> Unit {
    override fun invoke() {
        (target as MutableState<Any?>).value = reader as VoiceNote?
    }
}
