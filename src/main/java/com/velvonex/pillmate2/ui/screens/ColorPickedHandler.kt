/*
 * A (Color) -> Unit callback that puts a picked color first in the palette unless present, selects
 * it, then hides the dialog.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color

class ColorPickedHandler(
    private val paletteColors: SnapshotStateList<Color>,
    private val selectedColorState: MutableState<Color>,
    private val showCustomColorDialogState: MutableState<Boolean>
) : (Color) -> Unit {
    override fun invoke(picked: Color) {
        val argb = picked.value
        // Compares packed color values, so re-picking an existing color adds no duplicate.
        if (!paletteColors.any { it.value == argb }) paletteColors.add(0, Color(argb))
        selectedColorState.value = Color(argb)
        showCustomColorDialogState.value = false
    }
}
