/*
 * Passes an entry, its notes flag, the edit, delete, swipe and click callbacks and a modifier
 * unchanged, in the same order, to SwipeableHistoryItem, so callers can use this signature.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.velvonex.pillmate2.model.HistoryEntry

/**
 * Adapter item that renders a swipeable history entry.
 */
@Composable
internal fun SwipeableHistoryItemContent(
    entry: HistoryEntry,
    showNotes: Boolean,
    onEdit: (HistoryEntry) -> Unit,
    onDelete: (HistoryEntry) -> Unit,
    onSwipe: (HistoryEntry) -> Unit,
    onClick: (HistoryEntry) -> Unit,
    modifier: Modifier
) {
    SwipeableHistoryItem(
        entry,
        showNotes,
        onEdit,
        onDelete,
        onSwipe,
        onClick,
        modifier
    )
}
