/*
 * Renders a history entry in a column, deriving the notes and audio flags from the entry and
 * binding clicks to it.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.velvonex.pillmate2.model.HistoryEntry
import com.velvonex.pillmate2.ui.components.HistoryItem

/**
 * Content composable for a history item.
 */
@Composable
internal fun ColumnScope.HistoryItemContent(
    entry: HistoryEntry,
    showNotes: Boolean,
    onClick: (HistoryEntry) -> Unit
) {
    // Audio counts as present only when the URI is neither null nor blank.
    HistoryItem(
        entry,
        showNotes,
        entry.notes.isNotEmpty(),
        !entry.audioNoteUri.isNullOrBlank(),
        { onClick(entry) }
    )
}
