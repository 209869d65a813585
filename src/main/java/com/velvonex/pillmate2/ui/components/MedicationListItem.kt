/*
 * One medication as a list row (list view of Home, and the Astra list): the pill icon, name, dose
 * and last dose, the count badge and the card menu. A tap logs one dose now.
 */
package com.velvonex.pillmate2.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.ui.theme.ChipCountPeriod
import java.time.LocalDateTime

/**
 * Each medication gets one row. Tapping anywhere on the card logs a single dose at the current
 * time through onRecord. The taken count is recomputed whenever the history flow emits or the
 * period changes. Edit and delete are reached only through the overflow menu, which passes them on
 * bound to this medication.
 */
@Composable
fun MedicationListItem(
    medication: Medication,
    repository: MedicationRepository,
    onRecord: (String, Double, LocalDateTime) -> Unit,
    onEdit: (Medication) -> Unit,
    onDelete: (Medication) -> Unit,
    period: ChipCountPeriod,
    busy: Boolean = false,
    modifier: Modifier = Modifier,
) {
    val menuOpenState = remember { mutableStateOf(false) }
    // The history is collected only to drive recomposition. It is not read here, but it keys the
    // count below.
    val history by repository.historyEntries.collectAsState()
    // calculateTakenCount runs again only when the history, the medication's id or name, or the
    // period changes. Otherwise the remembered count is reused across recompositions.
    val count = remember(history, medication.id, medication.name, period) {
        repository.calculateTakenCount(medication.id, medication.name, period)
    }
    // While busy, a tap does nothing. Otherwise each tap logs exactly 1.0 unit timestamped now,
    // with no confirmation step.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .clickable(enabled = !busy) { onRecord(medication.id, 1.0, LocalDateTime.now()) },
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            PillIcon(medication.emoji, medication.color, true, medication.photoPath, medication.usePhotoInstead)
            // The text column takes the space left after the icon, badge and menu button. The name
            // is cut to one line with an ellipsis.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    medication.name,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    "${medication.dose} • ${medicationTypeLabel(medication.type)}",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                // The last-dose line appears only once the medication has a lastTaken value.
                if (medication.lastTaken != null) {
                    Text(
                        stringResource(R.string.home_last_dose, lastTakenLabel(medication)),
                        style = MaterialTheme.typography.bodySmall,
                        color = medication.color,
                    )
                }
            }
            // The badge receives the remembered count, the medication's daily goal and the chosen
            // period.
            CountBadge(count, medication.dailyGoal, true, period)
            Box {
                IconButton(onClick = { menuOpenState.value = true }) {
                    Icon(Icons.Filled.MoreVert, contentDescription = stringResource(R.string.card_options))
                }
                // The menu stays open until its own dismiss or until something writes false to
                // menuOpenState. MedicationCardMenu receives that state along with the repository.
                DropdownMenu(expanded = menuOpenState.value, onDismissRequest = { menuOpenState.value = false }) {
                    MedicationCardMenu(
                        medication,
                        repository,
                        menuOpenState,
                        { onEdit(medication) },
                        { onDelete(medication) },
                    )
                }
            }
        }
    }
}
