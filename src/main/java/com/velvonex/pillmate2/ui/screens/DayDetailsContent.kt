/*
 * Holds three function objects that each capture a list and a callback when constructed. When
 * invoked with a lazy list or grid scope, each emits one composable per element and passes that
 * element back through its callback when the user acts on it. Nothing is emitted for an empty
 * list.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import com.velvonex.pillmate2.model.HistoryEntry
import com.velvonex.pillmate2.model.Medication

internal class DayDetailsContent(
	private val entries: List<HistoryEntry>,
	private val onEditEntry: (HistoryEntry) -> Unit
) : (LazyListScope) -> Unit {
	override fun invoke(scope: LazyListScope) {
		scope.items(entries) { entry -> DayDetailsItem(entry, onEditEntry) }
	}
}

internal class QuickTakeListContent(
	private val medications: List<Medication>,
	private val onSelect: (Medication) -> Unit
) : (LazyListScope) -> Unit {
	override fun invoke(scope: LazyListScope) {
		// Medication ids serve as item keys, so they must be unique within the list, because
		// Compose rejects repeated keys.
		scope.items(medications, key = { it.id }) { medication ->
			QuickTakeRow(medication) { onSelect(medication) }
		}
	}
}

internal class EmojiGridContent(
	private val options: List<EmojiOption>,
	private val onSelect: (EmojiOption) -> Unit
) : (LazyGridScope) -> Unit {
	override fun invoke(scope: LazyGridScope) {
		scope.items(options) { option -> EmojiOptionCell(option, onSelect) }
	}
}
