package com.velvonex.pillmate2.ui.screens

import androidx.compose.ui.graphics.Color

// Click handler of a color swatch: reports the swatch's color.
internal class ColorPickAction(
    private val onColorPicked: (Color) -> Unit,
    private val colorValue: Long
) : () -> Unit {
    /**
     * toULong keeps the stored bits as they are, so the reported Color is the swatch's own color.
     */
    override fun invoke() = onColorPicked(Color(colorValue.toULong()))
}
