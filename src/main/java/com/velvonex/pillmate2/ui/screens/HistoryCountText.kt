/*
 * Renders a string as one line of text inside a row, cutting it off with an ellipsis when it is
 * too long.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow

/**
 * Single-line text element, ellipsized when too long.
 */
@Composable
internal fun RowScope.HistoryCountText(text: String) {
    Text(text = text, overflow = TextOverflow.Ellipsis, maxLines = 1)
}
