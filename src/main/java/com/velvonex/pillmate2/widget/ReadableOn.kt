/*
 * Picks near-black content on light backgrounds and white on dark ones.
 */
package com.velvonex.pillmate2.widget

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

internal fun readableOn(bg: Color): Color =
    if (bg.luminance() > 0.5f) Color(0xFF1B1B1F) else Color.White
