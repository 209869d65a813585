/*
 * Maps classId to a paired update of two holders, first and second, so one call can open or reset
 * related state. Most cases set a flag together with a companion value. Case 0 tears down a
 * recorder, case 11 deletes a file, and cases 6 and 8 clear second only when their toggle turns
 * first off. Each case casts the holders on read, so they must hold the types that case uses.
 */
package com.velvonex.pillmate2.ui.components

import android.media.MediaRecorder
import androidx.compose.runtime.MutableState
import com.velvonex.pillmate2.ui.screens.setVoiceNoteRowFlag
import java.io.File
import java.time.LocalDate

// Groups several two-state actions; classId selects the one that runs.
class NotesModalStatePairAction(
    @JvmField val first: MutableState<Any?>,
    @JvmField val second: MutableState<Any?>,
    @JvmField val classId: Int,
) : Function0<Any> {

    override fun invoke(): Any {
        when (classId) {
            0 -> {
                // If stop() throws, release() and both state resets still run.
                try {
                    // Exceptions from release() or from a wrong type in first are caught as well,
                    // and first ends null and second false in every outcome.
                    val mediaRecorder = first.value as MediaRecorder?
                    if (mediaRecorder != null) {
                        try {
                            mediaRecorder.stop()
                        } finally {
                            mediaRecorder.release()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    first.value = null
                    second.value = false
                }
            }
            1 -> {
                first.value = true
                // Today in the system default zone.
                second.value = LocalDate.now()
            }
            2 -> {
                first.value = false
                second.value = true
            }
            3 -> {
                first.value = true
                second.value = true
            }
            4 -> {
                first.value = null
                second.value = false
            }
            5 -> {
                first.value = false
                second.value = ""
            }
            6 -> {
                // second is cleared only when first has just gone from true to false, so turning
                // it on keeps the text.
                first.value = !(first.value as Boolean)
                if (!(first.value as Boolean)) {
                    second.value = ""
                }
            }
            7 -> {
                first.value = false
                second.value = ""
            }
            8 -> {
                // Same toggle as case 6.
                first.value = !(first.value as Boolean)
                if (!(first.value as Boolean)) {
                    second.value = ""
                }
            }
            9 -> {
                first.value = false
                second.value = false
            }
            10 -> {
                first.value = false
                second.value = true
            }
            11 -> {
                first.value = false
                // The result of delete() is ignored, so the reference is cleared even if the file
                // remains.
                val file = second.value as File?
                file?.delete()
                second.value = null
            }
            12 -> {
                first.value = null
                second.value = ""
            }
            13 -> {
                // Cases 13 and 14 are identical.
                setVoiceNoteRowFlag(first, false)
                second.value = true
            }
            14 -> {
                setVoiceNoteRowFlag(first, false)
                second.value = true
            }
            15 -> {
                first.value = null
                second.value = ""
            }
            else -> {
                // Any unlisted id behaves like cases 2 and 10.
                first.value = false
                second.value = true
            }
        }
        return Unit
    }
}
