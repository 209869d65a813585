package com.velvonex.pillmate2.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Draws a color swatch again with the same color, selection and click handler.
internal class ColorSwatchContent(
    changed: Int,
    private val color: Long,
    private val onClick: () -> Unit,
    private val selected: Boolean
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The stored Long turns back into a Color each time; selection and click handler pass
        // through unchanged.
        ColorSwatch(color = Color(color.toULong()), selected = selected, onClick = onClick)
    }
}
