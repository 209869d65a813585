/*
 * Draws the lock screen as one centred column and passes every PIN attempt and biometric request
 * back to the caller, which decides the result and supplies any error text. The typed PIN lives in
 * saveable local state, so it survives recreation such as rotation. The keyboard's Done key and
 * the unlock button share one submit path.
 */
package com.velvonex.pillmate2.ui.security

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.velvonex.pillmate.R

/**
 * Shown instead of the app while it is locked: PIN entry with the manager's message under it, and
 * a biometric button when the device and the setting allow it. Each submit clears the field.
 */
@Composable
fun AppLockScreen(
    biometricAvailable: Boolean,
    onSubmitPin: (String) -> Unit,
    onUseBiometrics: () -> Unit,
    errorMessage: String?
) {
    // Holds only digits, because onValueChange filters every edit before storing it.
    var pin by rememberSaveable { mutableStateOf("") }
    // The PIN is passed on before it is cleared, so onSubmitPin receives the typed value. Done
    // runs this even on an empty field, because only the button checks for emptiness.
    val submit = {
        onSubmitPin(pin)
        pin = ""
    }
    // spacedBy with CenterVertically puts 16 dp between the children and centres the whole group
    // vertically when the screen is taller than the content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Decorative only, so the null contentDescription keeps screen readers from announcing it.
        Icon(
            Icons.Filled.Lock,
            contentDescription = null,
            modifier = Modifier.size(56.dp),
            tint = MaterialTheme.colorScheme.primary
        )
        Text(stringResource(R.string.app_name), style = MaterialTheme.typography.headlineMedium)
        Text(
            stringResource(R.string.settings_pin_verify_body),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        // Non-digit characters are dropped from each edit, so pasting "12a3" leaves "123". The
        // field shows its error state only while the caller passes a message.
        OutlinedTextField(
            value = pin,
            onValueChange = { value -> pin = value.filter(Char::isDigit) },
            label = { Text(stringResource(R.string.lock_pin_label)) },
            singleLine = true,
            isError = errorMessage != null,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { submit() }),
            modifier = Modifier.fillMaxWidth()
        )
        // The error line stays until the caller passes null again, because submitting does not
        // reset errorMessage.
        if (errorMessage != null) {
            Text(errorMessage, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
        }
        // Disabled while the field is empty, so this button never submits an empty PIN.
        Button(onClick = submit, enabled = pin.isNotEmpty(), modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.vn_unlock))
        }
        // The fingerprint button is composed only when biometricAvailable is true. Otherwise no
        // biometric control exists on the screen.
        if (biometricAvailable) {
            OutlinedButton(onClick = onUseBiometrics, modifier = Modifier.fillMaxWidth()) {
                // The label text follows, so the icon needs no description of its own.
                Icon(Icons.Filled.Fingerprint, contentDescription = null)
                Spacer(Modifier.width(8.dp))
                Text(stringResource(R.string.security_biometrics_label))
            }
        }
    }
}
