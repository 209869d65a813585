package com.velvonex.pillmate2.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

/**
 * Dialog frame for a time picker. The caller's content holds the picker and its buttons; hour and
 * minute key it, so reopening the dialog on another time starts the content afresh.
 */
@Composable
fun TimePickerDialog(hour: Int, minute: Int, onDismiss: () -> Unit, content: @Composable () -> Unit) {
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = MaterialTheme.shapes.extraLarge, tonalElevation = 6.dp) {
            key(hour, minute) { content() }
        }
    }
}
