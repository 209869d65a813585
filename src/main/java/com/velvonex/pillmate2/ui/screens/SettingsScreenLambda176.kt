/*
 * Routes one composable body by kind and passes the same onDismiss and onConfirm to each choice.
 * Kinds 0 to 2 open the password, colour picker and backup export dialogs, and kind 3 draws an
 * inline option list. Any other value falls through to the history export dialog.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Composable body shared by several settings dialogs; [kind] selects which one runs.
 */
internal class SettingsScreenLambda176 private constructor(
    private val kind: Int,
    private val onDismiss: Function0<Unit>,
    private val onConfirm: Function1<Any?, Unit>
) : @Composable () -> Unit {

    /**
     * This constructor always selects the inline option list.
     */
    constructor(onDismiss: Function0<Unit>, onConfirm: Function1<Any?, Unit>) : this(3, onDismiss, onConfirm)

    /**
     * changed is dropped and kind is stored as given, so values outside 0 to 3 reach the history
     * export dialog.
     */
    constructor(changed: Int, kind: Int, onDismiss: Function0<Unit>, onConfirm: Function1<Any?, Unit>) :
        this(kind, onDismiss, onConfirm)

    @Composable
    override fun invoke() {
        when (kind) {
            0 -> BackupPasswordInputDialog(onDismiss, onConfirm)
            1 -> CustomColorPickerDialog(onDismiss, onConfirm)
            2 -> BackupExportDialog(onDismiss, onConfirm)
            3 -> {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
                    // Both option buttons reach onConfirm through a remembered action that differs
                    // only in its fixed argument: 4 here and 5 for the outlined button. The action
                    // is rebuilt only when onConfirm changes.
                    Button(onClick = remember(onConfirm) { FixedArgumentCallbackAction(onConfirm, 4) }, modifier = Modifier.fillMaxWidth(), content = firstOptionButtonLabel)
                    OutlinedButton(onClick = remember(onConfirm) { FixedArgumentCallbackAction(onConfirm, 5) }, modifier = Modifier.fillMaxWidth(), content = secondOptionButtonLabel)
                    // Cancel calls onDismiss directly, with no remembered wrapper.
                    TextButton(onClick = onDismiss, modifier = Modifier.fillMaxWidth(), content = cancelButtonLabel)
                }
            }
            else -> HistoryExportDialog(onDismiss, onConfirm)
        }
    }

}
