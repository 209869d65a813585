/*
 * Renders one of two inline appearance pickers inside a medication form's column, chosen by kind:
 * 0 draws a color palette and any other value draws an emoji grid. The caller supplies the
 * candidate list, the selected-value state and a sheet-visibility flag. Picking an item writes
 * straight into the selected-value state. The chip or button only sets the flag to true, so the
 * caller must watch it to show the full sheet and reset it afterwards.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.AssistChip
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.velvonex.pillmate.R

internal class AddEditFormSection(
    private val items: SnapshotStateList<*>,
    private val selectionState: MutableState<*>,
    private val showSheetState: MutableState<Boolean>,
    private val kind: Int,
) {
    /**
     * The casts are unchecked, so the caller must pair kind 0 with Color items and Color state,
     * and any other kind with String items and String state. A mismatch is not caught here and
     * only fails at runtime when an element or the state value is used as the wrong type.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        when (kind) {
            0 -> {
                // Quick color palette plus a chip that opens the full color sheet
                val colorState = selectionState as MutableState<Color>
                ColorPaletteSection(
                    items as SnapshotStateList<Color>,
                    colorState.value,
                    { colorState.value = it },
                )
                AssistChip(
                    onClick = { showSheetState.value = true },
                    label = { Text(text = stringResource(R.string.med_form_color)) },
                    leadingIcon = { Icon(imageVector = Icons.Default.Add, contentDescription = null) },
                )
            }
            else -> {
                // Quick emoji grid plus a button that opens the full emoji sheet
                val iconState = selectionState as MutableState<String>
                EmojiQuickPickGrid(
                    items as SnapshotStateList<String>,
                    iconState.value,
                    { iconState.value = it },
                )
                FilledTonalButton(
                    onClick = { showSheetState.value = true },
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text(
                        text = stringResource(R.string.med_form_pick),
                    )
                }
            }
        }
    }
}
