/*
 * Renders three settings fragments and applies one state update, sharing a single two-argument
 * entry point that branches on classId. Branches 0 and 2 and every other id treat the arguments as
 * a composer and change flags and render a fragment. Branch 1 treats them as two Ints, stores them
 * and resets the third state. The three MutableState fields have no fixed type, and each branch
 * casts them to what it needs, so the states a caller passes must match the classId it chooses.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.RestartAlt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp

import com.velvonex.pillmate.R
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.ui.components.NotesModalLambda19
import com.velvonex.pillmate2.ui.components.NotesModalLambda2
import com.velvonex.pillmate2.ui.security.SecuritySettings
import com.velvonex.pillmate2.ui.stats.StatisticsScreenLambda1

/**
 * The same three states are read or written by every branch. For example, id 1 expects the first
 * two to take Ints and the third a Boolean, while any id above 2 expects Strings, with the third
 * allowed to be null.
 */
class SettingsScreenLambda47(
    private val firstState: MutableState<Any?>,
    private val secondState: MutableState<Any?>,
    private val thirdState: MutableState<Any?>,
    private val classId: Int
) : Function2<Any?, Any?, Any?> {
    /**
     * The result is always Unit, and p1 and p2 are read according to the classId branch.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            0 -> compose(voicePasswordItem, p1, p2)
            1 -> {
                // Each cast throws if p1 or p2 is null or not an Int. A call with (3, 15) stores 3
                // and 15 and then sets the third state to false.
                firstState.value = p1 as Int
                secondState.value = p2 as Int
                thirdState.value = false
            }
            2 -> compose(medicationPicker, p1, p2)
            else -> compose(passwordFields, p1, p2)
        }
        return Unit
    }

    // Runs composable content with the composer and change flags this function was invoked with
    @Suppress("UNCHECKED_CAST")
    private fun compose(content: @Composable () -> Unit, composer: Any?, changed: Any?) {
        (content as (Composer, Int) -> Unit)(composer as Composer, changed as Int)
    }

    // Voice password entry, followed by a reset entry once a PIN is configured
    private val voicePasswordItem: @Composable () -> Unit = {
        SettingsItem(
            stringResource(R.string.settings_voice_password),
            stringResource(R.string.settings_voice_password_desc),
            icon = Icons.Filled.Lock,
            onClick = remember { StatisticsScreenLambda1(1, firstState) }
        )
        if ((secondState.value as SecuritySettings).isPinConfigured) {
            // The reset entry is shown only while secondState holds a SecuritySettings whose
            // isPinConfigured is true, and the cast throws if it holds anything else.
            SettingsItem(
                stringResource(R.string.settings_voice_reset),
                stringResource(R.string.settings_voice_reset_desc),
                icon = Icons.Filled.RestartAlt,
                onClick = remember { StatisticsScreenLambda1(2, thirdState) }
            )
        }
    }

    // Scrollable single choice between no linked medication and each listed medication
    private val medicationPicker: @Composable () -> Unit = {
        Box(
            modifier = Modifier.heightIn(max = 320.dp)
        ) {
            // The Box caps the height at 320dp, and the scroll on the inner Column lets a long
            // list move inside that cap instead of growing the dialog.
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState())
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.fillMaxWidth()
                        .clickable(onClick = remember { NotesModalLambda19(firstState, secondState, 4) })
                        .padding(12.dp)
                ) {
                    // With onClick set to null, the enclosing row's clickable handles selection.
                    // This button is selected only while firstState holds null.
                    RadioButton(
                        selected = (firstState.value as String?) == null,
                        onClick = null
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(text = stringResource(R.string.med_form_no_link))
                }
                @Suppress("UNCHECKED_CAST")
                val medications = thirdState.value as List<Medication>
                for (medication in medications) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.fillMaxWidth()
                            .clickable(onClick = remember(medication) {
                                NotesModalLambda2(medication, firstState, secondState, 2)
                            })
                            .padding(12.dp)
                    ) {
                        RadioButton(
                            selected = (firstState.value as String?) == medication.id,
                            onClick = null
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        // A medication named Aspirin with dose 100 mg is shown as "Aspirin (100
                        // mg)".
                        Text(text = medication.name + " (" + medication.dose + ")")
                    }
                }
            }
        }
    }

    // Two numeric PIN fields with an optional error message below them
    private val passwordFields: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Both text fields cast their state to a non-null String, so a null in firstState or
            // secondState throws here.
            OutlinedTextField(
                value = firstState.value as String,
                onValueChange = remember { HomeScreenLambda7(27, firstState) },
                label = firstPinLabel,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                singleLine = true
            )
            OutlinedTextField(
                value = secondState.value as String,
                onValueChange = remember { HomeScreenLambda7(28, secondState) },
                label = secondPinLabel,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                singleLine = true
            )
            // The error line is composed only while thirdState is non-null, and setting it to null
            // removes the message.
            if ((thirdState.value as String?) != null) {
                Text(
                    text = thirdState.value as String,
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}
