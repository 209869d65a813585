/*
 * Packs one of six deferred UI actions into a no-argument callable. The constructors store four
 * values in fixed slots and set classId, and invoke casts the slots back by that id. The secondary
 * constructors reorder their arguments, so the cases read slots by position, not by parameter
 * name. Cases 0 to 3 change Compose state directly, and case 4 and the fallback launch a coroutine
 * in the given scope.
 */
package com.velvonex.pillmate2.ui.components

import android.content.Context
import android.media.MediaPlayer
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.room.coroutines.`Pool$acquireWithTimeout$2`
import com.velvonex.pillmate2.data.BackupSafManager
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.model.HistoryEntry
import java.io.File
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Groups several four-argument actions; classId selects the one that runs.
@OptIn(ExperimentalMaterial3Api::class)
@Suppress("UNCHECKED_CAST")
class NotesModalQuadAction private constructor(
    @JvmField val classId: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
) : Function0<Any> {

    /**
     * Stores the callback in first, the picker in second and the fallback date in third, which is
     * the layout case 1 reads.
     */
    constructor(impl: DatePickerState, date: LocalDate, function: Function1<*, *>, id: ZoneId) :
        this(1, function, impl, date, id)

    /**
     * state1 goes to third and becomes the picker-visibility flag, while state goes to fourth and
     * is the held date-time.
     */
    constructor(impl: DatePickerState, id: ZoneId, state: MutableState<*>, state1: MutableState<*>) :
        this(3, impl, id, state1, state)

    /**
     * Rotates the arguments: state1 holds the player, state2 the progress, state3 the audio file
     * and state the playing flag.
     */
    constructor(state: MutableState<*>, state1: MutableState<*>, state2: MutableState<*>, state3: MutableState<*>) :
        this(2, state1, state2, state3, state)

    /**
     * The only way to choose classId freely, so it is the only way to reach case 0, case 4 or the
     * fallback.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: MutableState<*>, classId: Int) :
        this(classId, first, second, third, fourth)

    override fun invoke(): Any {
        when (classId) {
            // The text holder is cleared before the callback gets the entry id, and the follow-up
            // callback runs last.
            0 -> {
                val function = first as Function1<Any?, Any?>
                val entry = second as HistoryEntry
                val function1 = third as Function0<Any?>
                (fourth as MutableState<Any?>).value = ""
                function.invoke(entry.id)
                function1.invoke()
            }
            1 -> {
                val impl = second as DatePickerState
                var date = third as LocalDate
                val function = first as Function1<Any?, Any?>
                val id = fourth as ZoneId
                // With no selection the callback gets the stored date; otherwise the epoch millis
                // become a date in zone id, for example 86400000 ms in UTC becomes the second day
                // of the epoch.
                val selectedDateMillis = impl.selectedDateMillis
                if (selectedDateMillis != null) {
                    val date1: LocalDate? = Instant.ofEpochMilli(selectedDateMillis).atZone(id).toLocalDate()
                    if (date1 != null) {
                        date = date1
                    }
                }
                function.invoke(date)
            }
            2 -> {
                val isPlaying = fourth as MutableState<Any?>
                val mediaPlayer = first as MutableState<Any?>
                val progress = second as MutableState<Any?>
                val audioFile = third as State<*>
                // Playing pauses. A progress strictly between 0 and 1 resumes. A progress of
                // exactly 0 or 1 builds a new player from the start.
                if (isPlaying.value as Boolean) {
                    (mediaPlayer.value as MediaPlayer?)?.pause()
                    isPlaying.value = false
                } else if ((progress.value as Number).toFloat() > 0.0f &&
                    (progress.value as Number).toFloat() < 1.0f
                ) {
                    // Resume a paused playback.
                    (mediaPlayer.value as MediaPlayer?)?.start()
                    isPlaying.value = true
                } else {
                    notesModalStopPlayback(mediaPlayer, isPlaying, progress)
                    val file = audioFile.value as File?
                    if (file != null) {
                        var player: MediaPlayer? = null
                        // prepare() is synchronous, so an unreadable file throws here; the
                        // half-built player is released and the holders stay unchanged.
                        try {
                            player = MediaPlayer()
                            player.setDataSource(file.absolutePath)
                            player.prepare()
                            player.setOnCompletionListener(
                                PlaybackCompletionListener(isPlaying as MutableState<Boolean>, progress as MutableState<Float>)
                            )
                            player.start()
                            mediaPlayer.value = player
                            isPlaying.value = true
                        } catch (e: Exception) {
                            player?.release()
                            e.printStackTrace()
                        }
                    }
                }
            }
            3 -> {
                val impl = first as DatePickerState
                val id = second as ZoneId
                val dateTime = fourth as MutableState<Any?>
                val showPicker = third as MutableState<Any?>
                // Only year, month and day change, so the held time survives. A leap day with year
                // 2023 first clamps to the 28th, but the final withDayOfMonth sets the picked day.
                // The picker flag is cleared even with no selection.
                val selectedDateMillis = impl.selectedDateMillis
                if (selectedDateMillis != null) {
                    val date = Instant.ofEpochMilli(selectedDateMillis).atZone(id).toLocalDate()
                    dateTime.value = (dateTime.value as LocalDateTime).withYear(date.year)
                        .withMonth(date.monthValue).withDayOfMonth(date.dayOfMonth)
                }
                showPicker.value = false
            }
            4 -> {
                val coroutineScope = first as CoroutineScope
                val context = second as Context
                val medicationRepository = third as MedicationRepository
                val state = fourth as MutableState<Any?>
                // invoke does not wait for the launched coroutine.
                coroutineScope.launch(block = `Pool$acquireWithTimeout$2`(context, medicationRepository, state, null, 17))
            }
            else -> {
                val coroutineScope = first as CoroutineScope
                val backupSafManager = second as BackupSafManager
                val context = third as Context
                val state = fourth as MutableState<Any?>
                // Every classId other than 0 to 4 lands here and follows the case 4 pattern with
                // the backup manager, context and state.
                coroutineScope.launch(block = `Pool$acquireWithTimeout$2`(backupSafManager, context, state, null, 18))
            }
        }
        return Unit
    }
}
