/*
 * Applies a confirmed history edit by comparing the new values against the stored entry, launching
 * repository updates only for what differs, then clearing the dialog state.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.runtime.MutableState

import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.model.HistoryEntry

import java.time.LocalDateTime

import kotlinx.coroutines.launch

internal class HistoryEditConfirmLambda(private val entry: HistoryEntry, private val repository: MedicationRepository, private val state: MutableState<HistoryEntry?>) : Function4<String, String, LocalDateTime, String?, Unit> {
    override fun invoke(p1: String, p2: String, p3: LocalDateTime, p4: String?) {
        val notesUnchanged = p2 == entry.notes
        if (!notesUnchanged || p4 != entry.audioNoteUri) repository.scope.launch { repository.updateNotes(p1, p2, p4) }
        // Seconds and nanos are dropped before comparing, so a picked 08:15 equals a stored
        // 08:15:42 and no timestamp update is launched.
        val oldTime = entry.timestamp.withSecond(0).withNano(0)
        if (p3 != oldTime) repository.scope.launch { repository.updateTimestamp(p3, p1) }
        // launch returns without waiting, so the state is cleared before the launched updates
        // finish.
        state.value = null
    }

}
