/*
 * Quick take on Home (records: HomeScreenSlotLambda kind 0, HomeScreenLambda3 branches 0 and 3,
 * HomeScreenLambda37 branch 0, HomeScreenLambda16): four slot cards; a card with a medication logs
 * one dose of it, its menu or an empty card opens the slot picker.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.model.Medication

/**
 * The quick-take slots of Home. [slots] holds the medication of each slot (null when empty) and
 * [medications] what the picker offers. [onTake] gets the id of the medication to log one dose of;
 * [onAssign] gets the slot and the chosen id, null to empty the slot.
 */
@Composable
fun QuickTakeSection(
    slots: List<Medication?>,
    medications: List<Medication>,
    onTake: (String) -> Unit,
    onAssign: (Int, String?) -> Unit,
    modifier: Modifier = Modifier,
) {
    val pickerSlot = remember { mutableStateOf<Int?>(null) }
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(
            stringResource(R.string.quick_take_title),
            modifier = Modifier.padding(horizontal = 24.dp),
            style = MaterialTheme.typography.titleMedium,
        )
        // Always four cards, keyed by slot index, whatever the number of assigned slots.
        LazyRow(contentPadding = PaddingValues(horizontal = 24.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            items(count = 4, key = { it }) { index ->
                QuickTakeSlotCard(index + 1, slots.getOrNull(index), { onTake(it.id) }) { pickerSlot.value = index }
            }
        }
    }
    pickerSlot.value?.let { slot ->
        QuickTakeSlotPickerDialog(
            slot,
            medications,
            slots.getOrNull(slot)?.id.orEmpty(),
            { id -> onAssign(slot, id); pickerSlot.value = null },
            { onAssign(slot, null); pickerSlot.value = null },
        ) { pickerSlot.value = null }
    }
}

/** One slot card ([slot] counts from 1): a tap takes its medication, or opens the picker when empty. */
@Composable
fun QuickTakeSlotCard(slot: Int, medication: Medication?, onTake: (Medication) -> Unit, onChoose: () -> Unit) {
    Card(
        onClick = { if (medication != null) onTake(medication) else onChoose() },
        modifier = Modifier.size(width = 168.dp, height = 112.dp),
    ) {
        QuickTakeItemContent(medication, onChoose, slot)(this)
    }
}

/**
 * Picks the medication of quick-take slot [slot] (counting from 0). [selectedId] is the slot's
 * current medication id, empty when none; only then is "Not assigned" offered, which runs [onClear].
 */
@Composable
fun QuickTakeSlotPickerDialog(
    slot: Int,
    medications: List<Medication>,
    selectedId: String,
    onSelect: (String) -> Unit,
    onClear: () -> Unit,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { NumberDisplayContent(0, slot + 1)() },
        text = {
            LazyColumn(modifier = Modifier.heightIn(max = 360.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                if (selectedId.isNotEmpty()) {
                    item {
                        Text(
                            stringResource(R.string.quick_take_unassigned),
                            modifier = Modifier.fillMaxWidth().clickable(onClick = onClear).padding(vertical = 12.dp),
                            color = MaterialTheme.colorScheme.primary,
                        )
                    }
                }
                items(medications, key = { it.id }) { medication ->
                    QuickTakeRow(medication, QuickTakeSelectIdAction(onSelect, medication))
                }
            }
        },
        confirmButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.action_cancel)) }
        },
    )
}

/** A medication to pick: its emoji on its colour, name and dose. */
@Composable
fun QuickTakeRow(medication: Medication, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier.size(36.dp).background(medication.color.copy(alpha = 0.14f), CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Text(medication.emoji)
        }
        Column {
            Text(medication.name, fontWeight = FontWeight.SemiBold)
            Text(medication.dose, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}
