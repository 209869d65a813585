/*
 * Draws the app-lock part of a settings screen from the SecuritySettings snapshot in lockState.
 * User taps mostly do not change settings here; they set caller-owned dialog flags to true, and
 * the caller is left to show those dialogs and update lockState. Only the fingerprint switch
 * writes anything itself, through SecurityManager on the given coroutine scope. The PIN change,
 * biometric and timeout rows appear only while the lock is on. The PIN setup row appears only
 * while the lock is off and no PIN is configured.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Security
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.ui.security.SecurityManager
import com.velvonex.pillmate2.ui.security.SecuritySettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Being private, this composable can only be called from within this file, and it returns nothing
 * to its caller; every effect is a write to one of the passed MutableState objects or a launched
 * SecurityManager call.
 */
@Composable
private fun SettingsLockSection(
    biometricAvailable: Boolean,
    scope: CoroutineScope,
    lockState: MutableState<SecuritySettings>,
    context: Context,
    securityManager: SecurityManager,
    pinDialogVisible: MutableState<Boolean>,
    setupDialogVisible: MutableState<Boolean>,
    unlockDialogVisible: MutableState<Boolean>,
    changePinDialogVisible: MutableState<Boolean>,
    timeoutDialogVisible: MutableState<Boolean>
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                stringResource(R.string.settings_app_lock),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Medium)
            )
            Text(
                if (lockState.value.lockEnabled) stringResource(R.string.settings_on) else stringResource(R.string.settings_off),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
        // The checked value comes only from lockState, and onCheckedChange never writes
        // lockEnabled, so the switch keeps its old position until the dialog flow updates
        // lockState.
        Switch(
            checked = lockState.value.lockEnabled,
            onCheckedChange = remember(scope, lockState, context, securityManager) {
                { enabled ->
                    if (enabled) {
                        // Enabling the lock needs a PIN; ask to set one up first if missing
                        if (lockState.value.isPinConfigured) {
                            // A PIN already exists, so enabling the lock only raises the PIN
                            // dialog flag.
                            pinDialogVisible.value = true
                        } else {
                            // Without a PIN, the setup dialog is requested, and the lock stays off
                            // for now.
                            setupDialogVisible.value = true
                        }
                    } else {
                        // Turning the lock off also goes through a dialog (the unlock one) rather
                        // than changing settings directly from the switch.
                        unlockDialogVisible.value = true
                    }
                }
            }
        )
    }

    // Rows below this line are composed only while the lock is on, so switching it off removes
    // them on the next recomposition.
    if (lockState.value.lockEnabled) {
        Spacer(Modifier.height(8.dp))
        SettingsItem(
            title = stringResource(R.string.settings_change_pin),
            subtitle = stringResource(R.string.settings_change_pin_desc),
            icon = Icons.Default.Lock,
            onClick = remember { { changePinDialogVisible.value = true } }
        )

        // The fingerprint switch is offered only when the caller reports biometrics as available;
        // otherwise an explanatory line of text takes its place.
        if (biometricAvailable) {
            Spacer(Modifier.height(12.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        stringResource(R.string.settings_fingerprint),
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Medium)
                    )
                    Text(
                        if (lockState.value.biometricEnabled) stringResource(R.string.settings_on) else stringResource(R.string.settings_off),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                // The new value is saved asynchronously by setBiometricEnabled, and the switch
                // shows it only once lockState reflects the change.
                Switch(
                    checked = lockState.value.biometricEnabled,
                    onCheckedChange = remember(scope, securityManager) {
                        { enabled -> scope.launch { securityManager.setBiometricEnabled(enabled) } }
                    }
                )
            }
        } else {
            Spacer(Modifier.height(12.dp))
            Text(
                stringResource(R.string.settings_no_biometrics),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
        Spacer(Modifier.height(12.dp))
        val currentTimeout = lockState.value.autoLockDurationMs
        // lockTimeoutOptions is searched for a pair whose first value equals the stored duration
        // in milliseconds exactly, and that pair's second value is used as a string resource for
        // the label.
        val matchedOption = lockTimeoutOptions.find { it.first == currentTimeout }
        val displayText = if (matchedOption != null) {
            stringResource(matchedOption.second)
        } else {
            // With no exact match, the value is shown in whole seconds, e.g. 90000 ms gives 90.
            // Because of integer division, 1500 ms gives 1.
            stringResource(R.string.lock_timeout_custom, currentTimeout / 1000L)
        }

        SettingsItem(
            title = stringResource(R.string.settings_lock_timeout),
            subtitle = displayText,
            icon = Icons.Default.Schedule,
            onClick = remember { { timeoutDialogVisible.value = true } }
        )
    } else {
        // While the lock is off and a PIN already exists, nothing is shown below the switch.
        if (!lockState.value.isPinConfigured) {
            Spacer(Modifier.height(8.dp))
            SettingsItem(
                title = stringResource(R.string.settings_setup_pin),
                subtitle = stringResource(R.string.settings_setup_pin_desc),
                icon = Icons.Filled.Security,
                onClick = remember { { setupDialogVisible.value = true } }
            )
        }
    }
}
