/*
 * Time picker dialog (NotesModalKt member; record: TimePickerDialogLambda, StockLabelLambda1 branches
 * 4 and 5, HomeScreenLambda52 branches 1 and 2): a title row with a dial/keyboard switch, the dial or
 * the text entry on one state, and OK returning the hour and minute.
 */
package com.velvonex.pillmate2.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Keyboard
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimeInput
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.velvonex.pillmate.R

/**
 * Shows a dialog seeded with hour and minute and reports the picked time through onConfirm.
 * Neither OK nor Cancel closes it by itself, so the caller stops showing it from onConfirm and
 * onDismiss.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TimePickerDialog(
    hour: Int,
    minute: Int,
    onDismiss: () -> Unit,
    onConfirm: (Int, Int) -> Unit,
) {
    // The remembered state reads hour and minute only when it is first created, so new arguments
    // while the dialog stays shown do not move it. With is24Hour the text entry has no AM/PM field
    // and hours run 0 to 23, so picking half past two in the afternoon calls onConfirm(14, 30).
    val state = rememberTimePickerState(initialHour = hour, initialMinute = minute, is24Hour = true)
    // Both forms read and write the same state, so the chosen time survives a switch.
    val showDial = remember { mutableStateOf(true) }
    // Tapping outside or pressing back calls onDismiss, the same callback Cancel uses.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(stringResource(R.string.time_picker_title), style = MaterialTheme.typography.titleLarge)
                // The switch only changes which form is composed; the picked time stays in state.
                IconButton(onClick = { showDial.value = !showDial.value }) {
                    // The icon and its description name the form a tap switches to: a keyboard
                    // while the dial is shown, a clock while the text entry is shown.
                    Icon(
                        if (showDial.value) Icons.Filled.Keyboard else Icons.Filled.Schedule,
                        contentDescription = stringResource(
                            if (showDial.value) R.string.time_picker_to_keyboard else R.string.time_picker_to_clock,
                        ),
                        tint = MaterialTheme.colorScheme.primary,
                    )
                }
            }
        },
        text = {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                // Only one of the two forms is composed at a time. showDial is a plain remember,
                // so the dialog opens on the dial again each time it re-enters composition.
                if (showDial.value) TimePicker(state = state) else TimeInput(state = state)
            }
        },
        confirmButton = {
            TextButton(onClick = { onConfirm(state.hour, state.minute) }) { Text(stringResource(R.string.action_ok)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.action_cancel)) }
        },
    )
}
