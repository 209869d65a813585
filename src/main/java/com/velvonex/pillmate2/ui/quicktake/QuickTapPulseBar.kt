package com.velvonex.pillmate2.ui.quicktake

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.model.Medication
import java.time.LocalDate
import java.time.LocalDateTime

/**
 * The quick-take bar of the Astra Home: one cell per slot in [slots]. A tap logs one dose, a long
 * press adjusts it, an empty cell opens its picker; all are off while [busy]. A cell whose
 * medication was taken today (by [lastTaken], latest dose per medication id) is tinted stronger.
 */
@Composable
fun QuickTapPulseBar(
    slots: List<Medication?>,
    busy: Boolean,
    onMedicationClick: (Medication) -> Unit,
    onMedicationLongClick: (Medication) -> Unit,
    onSlotClick: (Int) -> Unit,
    lastTaken: Map<String, LocalDateTime>,
) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        slots.forEachIndexed { index, medication ->
            val takenToday = medication != null && lastTaken[medication.id]?.toLocalDate() == LocalDate.now()
            val background = when {
                medication == null -> MaterialTheme.colorScheme.surfaceVariant
                takenToday -> medication.color.copy(alpha = 0.35f)
                else -> medication.color.copy(alpha = 0.14f)
            }
            val description = if (medication != null) {
                stringResource(R.string.quick_take_cell_log, medication.name)
            } else {
                stringResource(R.string.quick_take_cell_configure)
            }
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(72.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(background)
            ) {
                QuickTapPulseBarSlot(description, busy, medication, onMedicationClick, onSlotClick, index, onMedicationLongClick)()
            }
        }
    }
}
