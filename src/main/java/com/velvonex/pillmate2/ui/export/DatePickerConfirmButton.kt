/*
 * Builds the composable content for a date picker's confirm button: a TextButton whose click
 * handler is a ConfirmDateSelection. The returned lambda calls remember, so it must be invoked
 * inside composition.
 */
package com.velvonex.pillmate2.ui.export

import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import java.time.LocalDate

@OptIn(ExperimentalMaterial3Api::class)
fun datePickerConfirmButton(
    datePickerState: DatePickerState,
    onDateSelected: (LocalDate) -> Unit,
    showDatePicker: MutableState<Boolean>,
    classId: Int,
): @Composable () -> Unit = {
    when (classId) {
        0 -> {
            // The handler is rebuilt only when datePickerState or onDateSelected changes; passing
            // a different showDatePicker alone keeps the earlier instance.
            val onConfirm = remember(datePickerState, onDateSelected) {
                // Here classId 0 maps to handler id 3, 1 and 2 keep their ids, and any other value
                // maps to 0.
                ConfirmDateSelection(datePickerState, onDateSelected, showDatePicker, 3)
            }
            TextButton(onClick = onConfirm, content = buttonLambda0)
        }
        1 -> {
            val onConfirm = remember(datePickerState, onDateSelected) {
                ConfirmDateSelection(datePickerState, onDateSelected, showDatePicker, 1)
            }
            TextButton(onClick = onConfirm, content = buttonLambda1)
        }
        2 -> {
            val onConfirm = remember(datePickerState, onDateSelected) {
                ConfirmDateSelection(datePickerState, onDateSelected, showDatePicker, 2)
            }
            TextButton(onClick = onConfirm, content = buttonLambda2)
        }
        else -> {
            val onConfirm = remember(datePickerState, onDateSelected) {
                ConfirmDateSelection(datePickerState, onDateSelected, showDatePicker, 0)
            }
            TextButton(onClick = onConfirm, content = buttonLambda3)
        }
    }
}
