/*
 * Sets a semantics content description made of the word "Color" and the hex label of a packed
 * color value.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.contentDescription

// Accessibility label of a color swatch, e.g. "Color #FF0000".
internal class ColorContentDescription(private val colorValue: Long) :
    (SemanticsConfiguration) -> Unit {
    override fun invoke(cfg: SemanticsConfiguration) {
        // toULong keeps the bits as they are, so colorValue is read as Color's packed value.
        cfg.contentDescription = "Color ${Color(colorValue.toULong()).toHexLabel()}"
    }
}
