/*
 * Serves as the click handler for a date picker's confirm action. When invoked, it reads the
 * picker's current selection and, if there is one, passes it to the callback as a LocalDate. It
 * then hides the picker through the shared MutableState flag. Every classId branch runs the same
 * steps.
 */
package com.velvonex.pillmate2.ui.export

import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.MutableState
import java.time.LocalDate

// Converts the picker's selected epoch millis to whole days since the epoch.
@OptIn(ExperimentalMaterial3Api::class)
class ConfirmDateSelection(
    val datePickerState: DatePickerState,
    val onDateSelected: (LocalDate) -> Unit,
    val showDatePicker: MutableState<Boolean>,
    val classId: Int,
) : () -> Unit {

    override fun invoke() {
        when (classId) {
            0 -> {
                val selectedDateMillis = datePickerState.selectedDateMillis
                if (selectedDateMillis != null) {
                    // Integer division drops the time within the day, so 172800000 ms becomes
                    // epoch day 2, which is 1970-01-03.
                    val selectedDate = LocalDate.ofEpochDay(selectedDateMillis / 86400000L)
                    onDateSelected(selectedDate)
                }
                // The picker closes even when nothing was selected, and only after the callback
                // has run.
                showDatePicker.value = false
            }
            1 -> {
                val selectedDateMillis = datePickerState.selectedDateMillis
                if (selectedDateMillis != null) {
                    val selectedDate = LocalDate.ofEpochDay(selectedDateMillis / 86400000L)
                    onDateSelected(selectedDate)
                }
                showDatePicker.value = false
            }
            2 -> {
                val selectedDateMillis = datePickerState.selectedDateMillis
                if (selectedDateMillis != null) {
                    val selectedDate = LocalDate.ofEpochDay(selectedDateMillis / 86400000L)
                    onDateSelected(selectedDate)
                }
                showDatePicker.value = false
            }
            else -> {
                val selectedDateMillis = datePickerState.selectedDateMillis
                if (selectedDateMillis != null) {
                    val selectedDate = LocalDate.ofEpochDay(selectedDateMillis / 86400000L)
                    onDateSelected(selectedDate)
                }
                showDatePicker.value = false
            }
        }
    }
}
