/*
 * Draws a section title in the theme's primary color with bold medium-title text and 8 dp of
 * vertical padding.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Wrapper for title items in the list.
 */
@Composable
internal fun LazyItemScope.HistoryTitleItem(text: String) {
    // Copying titleMedium keeps the theme's size and other settings and changes only the weight.
    Text(
        text = text,
        style = MaterialTheme.typography.titleMedium.copy(
            fontWeight = FontWeight.Bold
        ),
        color = MaterialTheme.colorScheme.primary,
        modifier = Modifier.padding(vertical = 8.dp)
    )
}
