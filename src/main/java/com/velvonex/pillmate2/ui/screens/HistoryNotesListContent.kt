/*
 * Builds the history screen's lazy list as a (LazyListScope) -> Unit that the caller passes to a
 * lazy list builder. Items are emitted in a fixed order: a statistics slot, a HomeScreenContent
 * item, optional entries, a title, an optional notes block, an empty-state block, then one titled
 * group per section and closing spacers. The values showStats, showNotesModal and sections decide
 * which blocks appear. The mutable states are handed to child composables, which read and write
 * the selection, menu and note state.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.model.HistoryEntry
import com.velvonex.pillmate2.model.VoiceNote
import com.velvonex.pillmate2.ui.components.NotesModalContent
import java.util.Locale

/**
 * Builds the list contents for history.
 */
internal class HistoryNotesListContent(
    private val showStats: Boolean,
    private val sections: List<Pair<String, List<HistoryEntry>>>,
    private val controller: NavHostController,
    private val stats: State<MedicationRepository.Stats>,
    private val locale: Locale,
    private val selectedPeriod: MutableState<TimePeriod?>,
    private val selectedDay: MutableState<VoiceNote?>,
    private val entries: List<HistoryEntry>,
    private val menuState: MutableState<HistoryEntry?>,
    private val showNotesModal: State<Boolean>,
    private val noteState: MutableState<VoiceNote?>,
    private val notes: List<VoiceNote>,
    private val expanded: Set<String>,
    private val repository: MedicationRepository,
    private val selectedNote: MutableState<HistoryEntry?>
) : (LazyListScope) -> Unit {
    /**
     * Each scope call adds list slots in display order, top to bottom.
     */
    override fun invoke(scope: LazyListScope) {
        // This slot is always added, but HistoryStatsContent draws its card only when showStats is
        // false, so the card and the HomeScreenEntries item below never both show.
        scope.item { HistoryStatsContent(showStats, controller, stats) }
        scope.item {
            HomeScreenContent(
                locale,
                selectedPeriod,
                selectedDay
            )
        }
        if (showStats) {
            scope.item {
                HomeScreenEntries(
                    locale,
                    entries,
                    controller,
                    selectedPeriod,
                    selectedDay,
                    menuState
                )
            }
        }
        scope.item { HomeScreenTitle() }
        // The notes block adds four items that share noteState: content built with 3, a spacer,
        // the notes list and an arrow.
        if (showNotesModal.value) {
            scope.item {
                NotesModalContent(
                    3,
                    noteState
                )
            }
            scope.item { HomeScreenSpacer() }
            scope.item {
                HistoryNotesList(
                    notes,
                    noteState
                )
            }
            scope.item { HomeScreenArrow() }
        }
        // With no sections, an empty-state item built with 4 and a spacer take the place of the
        // groups.
        if (sections.isEmpty()) {
            scope.item {
                NotesModalContent(
                    4,
                    noteState
                )
            }
            scope.item { HomeScreenSpacer() }
        }
        // The destructured entries shadows the field, so rows come from the section; for example,
        // sections holding 3 and 0 entries give 2 titles, 3 rows and 2 spacers.
        sections.forEach { (title, entries) ->
            scope.item { HistoryTitleItem(title) }
            scope.items(
                count = entries.size,
                itemContent = { idx ->
                    HistoryEntryRow(
                        entry = entries[idx],
                        showNotes = showStats,
                        expanded = expanded,
                        repository = repository,
                        controller = controller,
                        selectedNote = selectedNote
                    )
                }
            )
            scope.item { HomeScreenSpacer() }
        }
        // One more spacer always ends the list, after the last section's own spacer.
        scope.item { HomeScreenSpacer() }
    }
}
