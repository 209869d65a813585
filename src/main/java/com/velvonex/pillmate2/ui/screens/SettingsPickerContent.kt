/*
 * Renders one of three settings pickers from a single composable class: 0 for an inline lock
 * timeout option list, 1 for the colour palette section, anything else for the lock timeout
 * dialog. Each secondary constructor fixes the kind and packs its arguments into the untyped
 * payload and callback fields plus a Long selected value. invoke casts those fields back to the
 * types that constructor stored, so a kind must only be paired with the shapes its own constructor
 * supplies.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

/**
 * Composable body shared by the lock timeout option list (kind 0), the colour palette
 * section (kind 1) and the lock timeout dialog (kind 2).
 */
@Suppress("UNCHECKED_CAST")
internal class SettingsPickerContent private constructor(
    private val kind: Int,
    private val payload: Any,
    private val callback: Any,
    private val selectedValue: Long
) : @Composable () -> Unit {

    /**
     * The dialog variant ignores changed; onDismiss goes into payload and onSelect into callback,
     * matching the casts in the else branch.
     */
    constructor(time: Long, onDismiss: () -> Unit, onSelect: suspend (Long) -> Unit, changed: Int) :
        this(2, onDismiss, onSelect, time)

    /**
     * The colour is stored as the Long form of its packed ULong value; that conversion keeps every
     * bit, so invoke can rebuild the same Color.
     */
    constructor(colors: List<Color>, selectedColor: Color, onColorSelected: (Color) -> Unit, changed: Int) :
        this(1, colors, onColorSelected, selectedColor.value.toLong())

    /**
     * Here payload holds the scope used with the suspend onSelect, and selectedValue is the
     * current timeout that each option is compared against.
     */
    constructor(scope: CoroutineScope, onSelect: suspend (Long) -> Unit, time: Long) :
        this(0, scope, onSelect, time)

    @Composable
    override fun invoke() {
        when (kind) {
            0 -> {
                val scope = payload as CoroutineScope
                val onSelect = callback as suspend (Long) -> Unit
                Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
                    // Each entry is destructured into a timeout value and the string resource id
                    // of its label.
                    lockTimeoutOptions.forEach { (option, labelRes) ->
                        val onClick = remember(scope, onSelect, option) {
                            // Keyed on scope, onSelect and option, so a new action is built only
                            // when one of them changes, not on every recomposition.
                            LockTimeoutSelectAction(scope, onSelect, option, 0)
                        }
                        Row(modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp))
                            .clickable(onClick = onClick)
                            .padding(horizontal = 12.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                            // The radio button gets its own remembered action, which differs from
                            // the row's only in the final argument.
                            val onRadioClick = remember(scope, onSelect, option) {
                                LockTimeoutSelectAction(scope, onSelect, option, 1)
                            }
                            // The selection uses exact equality. If selectedValue matches no option,
                            // no radio button is shown as selected.
                            RadioButton(selected = option == selectedValue, onClick = onRadioClick)
                            Spacer(modifier = Modifier.width(12.dp))
                            Text(text = stringResource(labelRes))
                        }
                    }
                }
            }
            // toULong gives back the exact bits packed by the colour constructor, so the section
            // receives the same colour that was passed in.
            1 -> ColorPaletteSection(payload as List<Color>, Color(selectedValue.toULong()), callback as (Color) -> Unit)
            else -> LockTimeoutDialog(selectedValue, payload as () -> Unit, callback as suspend (Long) -> Unit)
        }
    }

}
