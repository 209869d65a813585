/*
 * Renders one row of a history list: an optional timeline column with the time, a dot and a
 * connector line, followed by a swipeable history item wired to callbacks. Clicking or editing
 * stores the entry in selectedHistoryEntry, and opening stats navigates by medication id. Deleting
 * launches in the repository's scope and touches stock only when the repository reports success.
 * The row is read from items, while the trailing spacer is decided by entries.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.data.deleteHistoryEntry
import com.velvonex.pillmate2.data.stock.StockStore
import com.velvonex.pillmate2.model.HistoryEntry

import java.time.ZoneId
import java.time.format.DateTimeFormatter

import kotlinx.coroutines.launch

/**
 * items supplies the row for each index, and entries only decides whether a spacer follows. If the
 * two lists differ in size, the spacer rule follows entries.
 */
internal class HistoryEntryItem(
    private val items: List<HistoryEntry>,
    private val entries: List<HistoryEntry>,
    private val astra: Boolean,
    private val dropMedicationIds: Set<String>,
    private val repository: MedicationRepository,
    private val navController: NavHostController,
    private val selectedHistoryEntry: MutableState<HistoryEntry?>
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // Throws if index falls outside items.
        val entry = items[index]
        // A StockStore is built from the current context on each recomposition. The delete lambda
        // is remembered by repository and entry, so it keeps the instance from the composition
        // that created it.
        val stockStore = StockStore(LocalContext.current)
        Row(verticalAlignment = Alignment.Top) {
            // Without astra the timeline column is omitted and the swipeable item fills the row
            // alone.
            if (astra) {
                Column(
                    modifier = Modifier
                        .width(52.dp)
                        .padding(top = 16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Shows the entry's time on a 24-hour clock, for example 14:05.
                    Text(
                        text = entry.timestamp.format(DateTimeFormatter.ofPattern("HH:mm")),
                        style = MaterialTheme.typography.labelMedium,
                        color = MaterialTheme.colorScheme.primary
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Box(
                        modifier = Modifier
                            .size(8.dp)
                            .background(MaterialTheme.colorScheme.primary, CircleShape)
                    )
                    Box(
                        modifier = Modifier
                            .width(2.dp)
                            .height(64.dp)
                            .background(MaterialTheme.colorScheme.outlineVariant)
                    )
                }
            }
            // onClick and onEdit are remembered without keys, so they keep the
            // selectedHistoryEntry they were first built with. onDelete is rebuilt
            // when repository or the entry changes, onOpenStats when navController does.
            SwipeableHistoryItem(
                entry = entry,
                highlightDropMedication = entry.medicationId in dropMedicationIds,
                onClick = remember {
                    // Kinds 0 and 2 both write the received entry into selectedHistoryEntry, so a
                    // click and an edit set the same state.
                    HistoryEntryCallback(0, selectedHistoryEntry)
                },
                onEdit = remember {
                    HistoryEntryCallback(
                        2,
                        selectedHistoryEntry
                    )
                },
                onDelete = remember(repository, entry) {
                    { id: Any? ->
                        repository.scope.launch {
                            // The deleted dose goes back to the medication's stock.
                            if (repository.deleteHistoryEntry(id as String)) {
                                // Converts the entry's local timestamp to epoch milliseconds in
                                // the device's zone, so the stock store receives the dose's
                                // original time as an instant.
                                stockStore.onDoseRemoved(entry.medicationId, entry.quantity, entry.timestamp.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli())
                            }
                        }
                    }
                },
                onOpenStats = remember(navController) { HistoryEntryCallback(3, navController) },
                modifier = Modifier.weight(1f)
            )
        }
        // Spacing goes only between rows. With 3 entries, indexes 0 and 1 get a spacer and index 2
        // does not.
        if (index < entries.lastIndex) {
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}
