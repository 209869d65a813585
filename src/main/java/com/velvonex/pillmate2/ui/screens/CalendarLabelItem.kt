/*
 * Supplies a bold, primary-colored text label centered in a box, which the calendar grid uses for
 * its weekday headings. It also adds a LazyListScope extension that emits one SuggestionChip per
 * string.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight

@Composable
internal fun CalendarLabelItem(label: String) {
	Box(contentAlignment = Alignment.Center) {
		Text(
			text = label,
			color = MaterialTheme.colorScheme.primary,
			fontWeight = FontWeight.Bold,
			style = MaterialTheme.typography.bodySmall
		)
	}
}

/**
 * Items carry no key, so each one is identified by its position and repeated strings still get
 * separate chips.
 */
internal fun LazyListScope.suggestionChipItems(suggestions: List<String>) {
	items(suggestions) { suggestion ->
		SuggestionChip(
			onClick = { },
			label = {
				Text(text = suggestion)
			}
		)
	}
}
