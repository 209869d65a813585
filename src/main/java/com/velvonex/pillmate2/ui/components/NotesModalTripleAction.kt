/*
 * Packs one of thirteen deferred UI actions behind a no-argument callable, and invoke casts the
 * three stored values to the types the chosen case needs. The cases cover time and date picking,
 * menu selection, coroutine launches, chart taps and navigation to a history day. The secondary
 * constructor swaps its middle arguments, so a state holder given third ends up in second, where
 * most cases read it.
 */
package com.velvonex.pillmate2.ui.components

import android.app.DatePickerDialog
import android.content.Context
import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.animation.core.Animatable
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.navigation.NavHostController
import coil.`RealImageLoader$execute$3`
import com.velvonex.pillmate2.data.BackupSafManager
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.model.VoiceNote
import com.velvonex.pillmate2.ui.screens.AstraDoseDateSetListener
import com.velvonex.pillmate2.ui.screens.swipeableHistoryItemAnimateTo
import com.velvonex.pillmate2.ui.stats.ActivityDataPoint
import com.velvonex.pillmate2.ui.stats.WeeklyLineChartAnimator
import com.velvonex.pillmate2.ui.stats.viewmodel.StatisticsUiState
import com.velvonex.pillmate2.ui.stats.viewmodel.StatisticsViewModel
import com.velvonex.pillmate2.ui.theme.AppDesign
import com.velvonex.pillmate2.ui.theme.ThemeManager
import java.time.LocalDate
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.internal.ContextScope

// Groups several three-argument actions; classId selects the one that runs.
@Suppress("UNCHECKED_CAST")
class NotesModalTripleAction(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val classId: Int,
) : Function0<Any> {

    /**
     * A call whose third argument is a MutableState resolves to this more specific overload, so
     * that argument is stored in second and the middle one in third.
     */
    constructor(first: Any?, third: Any?, second: MutableState<*>, classId: Int) :
        this(first, second as Any?, third, classId)

    override fun invoke(): Any {
        when (classId) {
            0 -> {
                val timePickerState = first as TimePickerState
                val dateTime = second as MutableState<Any?>
                val showPicker = third as MutableState<Any?>
                // The date stays and the time is replaced with seconds and nanos zeroed, so
                // 08:15:42.5 with 21:05 picked becomes 21:05:00 on the same day.
                dateTime.value = (dateTime.value as LocalDateTime).withHour(timePickerState.hour)
                    .withMinute(timePickerState.minute).withSecond(0).withNano(0)
                showPicker.value = false
            }
            1 -> {
                val contextScope = first as ContextScope
                val counter = second as ParcelableSnapshotMutableIntState
                val animatable = third as Animatable<*, *>
                // The counter is incremented synchronously, and the animation then runs in a
                // coroutine on contextScope.
                counter.intValue = counter.intValue + 1
                contextScope.launch(block = WeeklyLineChartAnimator(animatable, null, 3))
            }
            2 -> {
                val medication = first as Medication
                val selectedMedicationId = second as MutableState<Any?>
                val showMenu = third as MutableState<Any?>
                selectedMedicationId.value = medication.id
                showMenu.value = false
            }
            3 -> {
                val contextScope = first as ContextScope
                val state = second as MutableState<Any?>
                val state1 = third as MutableState<Any?>
                // invoke does not wait for NotesModalCoroutine.
                contextScope.launch(block = NotesModalCoroutine(state, state1, null, 1))
            }
            4 -> {
                // A null first opens the dialog on the current date-time.
                val localDateTime = first as LocalDateTime? ?: LocalDateTime.now()
                val dateValue = second as MutableState<Any?>
                val context = third as Context
                // DatePickerDialog counts months from 0, so March (3) is passed as 2.
                val datePickerDialog = DatePickerDialog(
                    context,
                    AstraDoseDateSetListener(context, localDateTime, dateValue),
                    localDateTime.year,
                    localDateTime.monthValue - 1,
                    localDateTime.dayOfMonth,
                )
                // Days after now cannot be picked.
                datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
                datePickerDialog.show()
            }
            5 -> {
                val number = first as Double?
                val function2 = second as Function2<Any?, Any?, Any?>
                val localDateTime = third as LocalDateTime
                // A null amount skips the callback, and nothing is reported.
                if (number != null) {
                    function2.invoke(number.toDouble(), localDateTime)
                }
            }
            // Passes the scope and both holders with a target of 0.0f.
            6 -> swipeableHistoryItemAnimateTo(
                first as ContextScope,
                second as MutableState<Any?>,
                third as ParcelableSnapshotMutableFloatState,
                0.0f,
            )
            7 -> {
                val function1 = first as Function1<Any?, Any?>
                val function0 = third as Function0<Any?>
                // The held value must be a non-null String, and the callback gets it before
                // function0 runs.
                function1.invoke((second as MutableState<Any?>).value as String)
                function0.invoke()
            }
            8 -> {
                val context = first as Context
                val coroutineScope = second as CoroutineScope
                val backupSafManager = third as BackupSafManager
                // Cases 8 and 9 both launch `RealImageLoader$execute$3` with their values and a
                // trailing number, and invoke does not wait.
                coroutineScope.launch(block = `RealImageLoader$execute$3`(backupSafManager, context, null, 18))
            }
            9 -> {
                val coroutineScope = first as CoroutineScope
                val themeManager = second as ThemeManager
                val appDesign = third as AppDesign
                coroutineScope.launch(block = `RealImageLoader$execute$3`(themeManager, appDesign, null, 17))
            }
            10 -> {
                val function1 = first as Function1<Any?, Any?>
                val note = third as VoiceNote
                val state = second as MutableState<Any?>
                function1.invoke(note)
                // The holder is cleared only after the callback has received the note.
                state.value = null
            }
            11 -> {
                val statisticsViewModel = first as StatisticsViewModel
                val navHostController = third as NavHostController?
                val selectedDate = ((second as MutableState<Any?>).value as StatisticsUiState).selectedDate
                // selectedDate was read before this call, so navigation uses the day held before
                // the selection is cleared.
                statisticsViewModel.selectDay(null)
                // Navigation needs both a selected day and a controller, and the route is built
                // from "history_day/" and the epoch day number.
                if (selectedDate != null && navHostController != null) {
                    navHostController.navigate(
                        `Scale$$ExternalSyntheticOutline0`.m("history_day/", selectedDate.toEpochDay())
                    )
                }
            }
            else -> {
                val function1 = first as Function1<Any?, Any?>
                val point = second as ActivityDataPoint
                // With a null currentDate, the tapped point's date is always passed on.
                val currentDate = third as LocalDate?
                val date = point.date
                // Tapping the already selected day clears the selection.
                function1.invoke(if (date != currentDate) date else null)
            }
        }
        return Unit
    }
}
