/*
 * Removes the saved draft note for one history entry by passing that entry's id to
 * DraftNoteManager.deleteDraft.
 */
package com.velvonex.pillmate2.ui.components

import com.velvonex.pillmate2.data.DraftNoteManager
import com.velvonex.pillmate2.model.HistoryEntry

class NotesModalDeleteDraft(
    private val draftNoteManager: DraftNoteManager,
    private val historyEntry: HistoryEntry
) {

    suspend fun deleteDraft() {
        draftNoteManager.deleteDraft(historyEntry.id)
    }

}
