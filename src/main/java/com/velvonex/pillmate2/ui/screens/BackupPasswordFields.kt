/*
 * Two composables render password inputs that are bound to MutableState objects the caller owns.
 * Each keystroke writes back into that state, so the caller keeps the values and acts on them.
 * BackupPasswordFields shows three masked numeric fields, plus an error line whose text the caller
 * sets. BackupPasswordFieldsValidated shows two full-width fields, each with its own show/hide
 * toggle, and checks them inline for a mismatch and for a password that is too short.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.velvonex.pillmate.R

/**
 * The three fields are never compared here; the only message shown is whatever string the caller
 * has put into error.
 */
@Composable
private fun BackupPasswordFields(
    backupPassword: MutableState<String>,
    lockPassword: MutableState<String>,
    lockPasswordConfirm: MutableState<String>,
    error: MutableState<String?>
) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start) {
        OutlinedTextField(
            value = lockPassword.value,
            onValueChange = { lockPassword.value = it },
            label = { Text("Lock password") },
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
            singleLine = true
        )
        OutlinedTextField(
            value = lockPasswordConfirm.value,
            onValueChange = { lockPasswordConfirm.value = it },
            label = { Text("Confirm lock password") },
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
            singleLine = true
        )
        OutlinedTextField(
            value = backupPassword.value,
            onValueChange = { backupPassword.value = it },
            label = { Text("Backup password") },
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
            singleLine = true
        )
        // The error line appears only while error holds a non-null string, and setting it back to
        // null removes it.
        error.value?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall) }
    }
}
/**
 * Each field has its own visibility flag, so revealing the password leaves the confirmation
 * masked, and the other way round.
 */
@Composable
private fun BackupPasswordFieldsValidated(
    backupPassword: MutableState<String>,
    backupPasswordConfirm: MutableState<String>,
    showBackupPassword: MutableState<Boolean>,
    showBackupPasswordConfirm: MutableState<Boolean>
) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start) {
        Text(stringResource(R.string.settings_bp_body), style = MaterialTheme.typography.bodyMedium)

        OutlinedTextField(
            value = backupPassword.value,
            onValueChange = { backupPassword.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Password") },
            trailingIcon = {
                IconButton(onClick = { showBackupPassword.value = !showBackupPassword.value }) {
                    // The icon shows VisibilityOff while the text is visible, so it pictures what
                    // the next tap will do.
                    Icon(
                        if (showBackupPassword.value) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
                        contentDescription = null
                    )
                }
            },
            visualTransformation = if (showBackupPassword.value) VisualTransformation.None else PasswordVisualTransformation(),
            singleLine = true
        )
        OutlinedTextField(
            value = backupPasswordConfirm.value,
            onValueChange = { backupPasswordConfirm.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Confirm password") },
            trailingIcon = {
                IconButton(onClick = { showBackupPasswordConfirm.value = !showBackupPasswordConfirm.value }) {
                    Icon(
                        if (showBackupPasswordConfirm.value) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
                        contentDescription = null
                    )
                }
            },
            isError = backupPasswordConfirm.value.isNotBlank() && backupPassword.value != backupPasswordConfirm.value,
            visualTransformation = if (showBackupPasswordConfirm.value) VisualTransformation.None else PasswordVisualTransformation(),
            singleLine = true
        )
        // This uses the same condition as isError, so the red outline and the mismatch message
        // always appear together.
        if (backupPasswordConfirm.value.isNotBlank() && backupPassword.value != backupPasswordConfirm.value) {
            Text(
                stringResource(R.string.vn_err_password_mismatch),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall
            )
        }
        // Backup passwords need at least 12 characters
        if (backupPassword.value.isNotBlank() && backupPassword.value.length < 12) {
            // A blank password shows no hint, so an empty form does not start out red.
            // String.length counts UTF-16 units, so "password123" (11) shows the hint and one more
            // character hides it.
            Text(
                stringResource(R.string.settings_bp_too_short),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
