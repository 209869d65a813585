/*
 * Renders one of four Compose layouts chosen by classId, each driven by three shared MutableState
 * slots whose type and meaning change with the branch. Branch 0 shows a recording row with elapsed
 * time and a button that flips two Boolean states. Branch 1 shows a card for the medication whose
 * id matches the second state and opens a dialog while the third state is true. Branch 2 edits
 * three strings in text fields, and any other value wraps shared content in a settings section.
 * Each read casts its untyped state, so callers must store the type the branch expects or
 * composition throws a ClassCastException.
 */
package com.velvonex.pillmate2.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.material3.MaterialTheme
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.ui.screens.AddEditMedicationScreenKt
import com.velvonex.pillmate2.ui.screens.HomeScreenKt
import com.velvonex.pillmate2.ui.screens.SettingsScreenKt
import androidx.compose.ui.res.stringResource

/**
 * The states and classId are fixed at construction, so one instance always renders the same branch
 * while the state values change across recompositions.
 */
class NotesModalLambda4(
    val firstState: MutableState<Any?>,
    val secondState: MutableState<Any?>,
    val thirdState: MutableState<Any?>,
    val classId: Int
) {

    @Composable
    operator fun invoke(
        scope: Any,
        composer: Any,
        changed: Any
    ) {
        when (classId) {
            0 -> {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            imageVector = Icons.Default.Mic,
                            contentDescription = null,
                            tint = MaterialTheme.colorScheme.error
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text(
                                text = stringResource(R.string.voice_note_recording),
                                style = MaterialTheme.typography.bodyMedium,
                                fontWeight = FontWeight.Bold
                            )
                            // Elapsed recording time in milliseconds shown as mm:ss
                            val seconds = firstState.value as Int / 1000
                            // Integer division drops remainders, so 125000 ms gives 125 seconds,
                            // which becomes 2 minutes and 5 seconds.
                            val minutes = seconds / 60
                            val secs = seconds % 60
                            // Each part is zero-padded to two digits, and minutes never wraps at
                            // 60, so 3600000 ms shows 60:00.
                            Text(
                                text = "%02d:%02d".format(minutes, secs),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    }
                    // Sets the third state to false and then the second to true, so both states
                    // must hold Booleans for the rest of the UI.
                    IconButton(
                        onClick = {
                            thirdState.value = false
                            secondState.value = true
                        },
                        content = NotesModalKt.lambda1651630285
                    )
                }
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val medications = firstState.value as List<Medication>
                // Compares each medication's id with the second state by equality. An empty list
                // or no match yields null, and that null is passed on to the card content.
                val selectedMedication = medications.firstOrNull { it.id == secondState.value }

                // Tapping the card only opens the dialog by setting the third state to true.
                // Closing happens through onDismissRequest or through the confirm button, which is
                // also given the third state.
                OutlinedCard(
                    onClick = { thirdState.value = true },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    content = AddEditMedicationScreenKt.lambda9(selectedMedication, 0)
                )

                // The third state must hold a non-null Boolean here, because a null value makes
                // this cast throw.
                if (thirdState.value as Boolean) {
                    // The dialog text gets the states in the order second, third, first with 2 as
                    // the last argument. The else branch passes them in the order first, second,
                    // third with 0.
                    AlertDialog(
                        onDismissRequest = { thirdState.value = false },
                        confirmButton = HomeScreenKt.lambda52(11, thirdState),
                        title = HomeScreenKt.lambda859163368,
                        text = SettingsScreenKt.lambda47(secondState, thirdState, firstState, 2)
                    )
                }
            }
            2 -> {
                // Each field reads its state as a non-null String and writes every edit back
                // unchanged, so the state alone holds the text on screen.
                val medicationState = firstState.value as String
                OutlinedTextField(
                    value = medicationState,
                    onValueChange = {
                        firstState.value = it
                    },
                    modifier = Modifier.fillMaxWidth(),
                    label = HomeScreenKt.lambda599958478,
                    singleLine = true
                )
                // Same pattern as the first field, bound to the second state.
                val doseState = secondState.value as String
                OutlinedTextField(
                    value = doseState,
                    onValueChange = {
                        secondState.value = it
                    },
                    modifier = Modifier.fillMaxWidth(),
                    label = HomeScreenKt.lambda1977357733,
                    singleLine = true
                )
                // The note field also has a placeholder, which shows only while this string is
                // empty.
                val noteState = thirdState.value as String
                OutlinedTextField(
                    value = noteState,
                    onValueChange = {
                        thirdState.value = it
                    },
                    modifier = Modifier.fillMaxWidth(),
                    label = HomeScreenKt.lambda863284282,
                    placeholder = HomeScreenKt.lambda404648763,
                    singleLine = true
                )
            }
            else -> {
                // Any classId other than 0, 1 or 2, including negative values, ends up in this
                // branch.
                SettingsScreenKt.SettingsSection(
                    title = stringResource(R.string.settings_voice_notes),
                    content = SettingsScreenKt.lambda47(firstState, secondState, thirdState, 0)
                )
            }
        }
    }
}
