/*
 * Renders the rows used by the day details, emoji and filter lists. DayDetailsItem stacks one
 * HistoryEntry vertically: its time, its dose, an edit button that returns the entry to the
 * caller, then notes and a voice-note line only when they are present. EmojiOptionCell is a 56 dp
 * tappable tile, and filterChipItems toggles option keys in a shared selection set.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.model.HistoryEntry

@Composable
internal fun DayDetailsItem(entry: HistoryEntry, onEditEntry: (HistoryEntry) -> Unit) {
	Column {
		Text(
			text = stringResource(R.string.stats_entry_time, entry.time),
			style = MaterialTheme.typography.bodyLarge,
			fontWeight = FontWeight.Bold
		)
		// A null dose becomes an empty string, so the format still gets its argument.
		Text(
			text = stringResource(R.string.stats_entry_dose, entry.dose ?: ""),
			style = MaterialTheme.typography.bodyMedium
		)
		TextButton(onClick = { onEditEntry(entry) }) {
			Icon(imageVector = Icons.Default.Edit, contentDescription = null)
		}
		if (entry.notes.isNotEmpty()) {
			Text(
				text = stringResource(R.string.stats_notes, entry.notes),
				style = MaterialTheme.typography.bodyMedium,
				fontStyle = FontStyle.Italic
			)
		}
		// A null, empty or whitespace-only URI hides the voice-note line.
		if (!entry.audioNoteUri.isNullOrBlank()) {
			Text(
				text = stringResource(R.string.stats_voice_attached),
				style = MaterialTheme.typography.bodyMedium,
				color = MaterialTheme.colorScheme.primary,
				fontStyle = FontStyle.Italic
			)
		}
	}
}

@Composable
internal fun EmojiOptionCell(option: EmojiOption, onSelect: (EmojiOption) -> Unit) {
	Surface(
		onClick = { onSelect(option) },
		modifier = Modifier.size(56.dp),
		shape = RoundedCornerShape(14.dp),
		color = MaterialTheme.colorScheme.surfaceVariant,
		border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline.copy(alpha = 0.4f))
	) {
		Box(contentAlignment = Alignment.Center) {
			Text(text = option.symbol)
		}
	}
}

/**
 * The first value of each pair is the stored key and the second is the visible label. The
 * selection is replaced by a new set rather than changed in place, so the MutableState write
 * triggers recomposition. With {"a"} selected, tapping "a" yields {} and tapping "b" yields {"a",
 * "b"}.
 */
internal fun LazyListScope.filterChipItems(
	options: List<Pair<String, String>>,
	selected: MutableState<Set<String>>
) {
	items(options) { option ->
		val isSelected = selected.value.contains(option.first)
		FilterChip(
			selected = isSelected,
			onClick = {
				selected.value = if (option.first in selected.value) {
					selected.value - option.first
				} else {
					selected.value + option.first
				}
			},
			label = {
				Text(text = option.second)
			}
		)
	}
}
