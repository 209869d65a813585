/*
 * Shows the language picker as an AlertDialog whose only button, Cancel, sits in the confirm slot.
 * A choice is reported through onSelect, and closing the dialog afterwards is left to the caller,
 * because a row tap does not call onDismiss.
 */
package com.velvonex.pillmate2.ui.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import com.velvonex.pillmate.R

/**
 * One radio row per language, in declaration order, the current one selected. A tap on a row
 * reports that option; Cancel only dismisses.
 */
@Composable
fun AppLanguageDialog(
    currentLanguage: AppLanguageOption,
    onSelect: (AppLanguageOption) -> Unit,
    onDismiss: () -> Unit
) {
    // Tapping outside the dialog or pressing back calls onDismiss, just like Cancel.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(R.string.settings_calendar_cancel))
            }
        },
        title = { Text(stringResource(R.string.settings_app_language)) },
        text = {
            Column {
                // entries yields SYSTEM, ENGLISH and SPANISH in that order, so adding a constant
                // to the enum adds a row here.
                AppLanguageOption.entries.forEach { option ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .selectable(
                                selected = option == currentLanguage,
                                role = Role.RadioButton,
                                onClick = { onSelect(option) }
                            ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The whole row takes the tap, so the button itself has no handler.
                        RadioButton(selected = option == currentLanguage, onClick = null)
                        // stringResource resolves labelRes for the current configuration, so the
                        // labels appear in the language in use.
                        Text(stringResource(option.labelRes), style = MaterialTheme.typography.bodyLarge)
                    }
                }
            }
        }
    )
}
