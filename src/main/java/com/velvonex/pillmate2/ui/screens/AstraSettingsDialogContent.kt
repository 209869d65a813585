/*
 * Builds one of three settings dialog pieces from two untyped MutableStates and an int kind. What
 * the states hold depends on kind. For the icon button, both states go unchanged into a
 * NotesModalStateAction. For the unmaskable field, inputState holds a String and statusState a
 * Boolean. For the PIN field, inputState holds a String and statusState a nullable error String.
 * Callers must pass states of exactly these types, because the values are cast with as and a
 * mismatch throws ClassCastException during composition.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.ui.components.NotesModalStateAction

// Settings dialog parts chosen by kind: 0 = icon button, 1 = text field that can be unmasked,
// anything else = PIN check field with its error message
internal class AstraSettingsDialogContent(
    private val inputState: MutableState<*>,
    private val statusState: MutableState<*>,
    private val kind: Int
) {
    @Composable
    operator fun invoke() {
        // kind is fixed for the life of the object, but both states' values are reread on every
        // recomposition, so the chosen branch redraws whenever they change.
        when (kind) {
            0 -> {
                IconButton(
                    onClick = remember(inputState, statusState) {
                        // The action is remembered on both state objects, so it is rebuilt only
                        // when a different state instance is passed in.
                        NotesModalStateAction(inputState, statusState, 7)
                    },
                    content = astraIconButtonContent
                )
            }
            1 -> {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    Text(
                        stringResource(R.string.settings_bi_body),
                        style = MaterialTheme.typography.bodyMedium
                    )
                    // Reading inputState.value here subscribes this composable to it, so each edit
                    // triggers a recomposition with the new text.
                    val value = inputState.value as String
                    // The flag in statusState shows the text in clear
                    val transformation = if (statusState.value as Boolean)
                        VisualTransformation.None
                    else
                        PasswordVisualTransformation()
                    // onValueChange is remembered with no keys: one HomeScreenStateUpdate is
                    // created on first composition and reused on every later recomposition.
                    OutlinedTextField(
                        value = value,
                        onValueChange = remember { HomeScreenStateUpdate(26, inputState) },
                        modifier = Modifier.fillMaxWidth(),
                        label = secretFieldLabel,
                        trailingIcon = { SecretVisibilityToggle(statusState) },
                        visualTransformation = transformation,
                        singleLine = true
                    )
                }
            }
            else -> {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    Text(stringResource(R.string.settings_pin_verify_body))
                    val value = inputState.value as String
                    val transformation = PasswordVisualTransformation()
                    // NumberPassword asks the soft keyboard for a masked digit pad. It is only a
                    // hint, so other characters can still arrive, for example from a paste or a
                    // hardware keyboard.
                    val options = KeyboardOptions(keyboardType = KeyboardType.NumberPassword)
                    // statusState holds the error message, null when there is none
                    val isError = (statusState.value as String?) != null
                    // isError switches the field's outline and label to the error color whenever a
                    // message is present.
                    OutlinedTextField(
                        value = value,
                        onValueChange = remember { HomeScreenStatePairUpdate(inputState, statusState, 7) },
                        modifier = Modifier.fillMaxWidth(),
                        label = pinFieldLabel,
                        isError = isError,
                        visualTransformation = transformation,
                        keyboardOptions = options,
                        singleLine = true
                    )
                    // The state is read again here because the message text itself is displayed;
                    // when it is null, nothing is drawn below the field.
                    val errorText = statusState.value as String?
                    if (errorText != null) {
                        Text(
                            errorText,
                            color = MaterialTheme.colorScheme.error,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }
        }
    }
}
