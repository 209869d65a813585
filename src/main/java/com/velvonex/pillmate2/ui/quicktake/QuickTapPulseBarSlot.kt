/*
 * Draws one slot of the quick-tap bar as a clickable box. When the slot holds a medication it
 * shows the emoji and name, and when empty it shows a plus icon and the slot's one-based number.
 * Taps and long-presses go to the medication callbacks or to onSlotClick, depending on whether a
 * medication is set. A taken slot turns off both gestures but still draws its content.
 */
package com.velvonex.pillmate2.ui.quicktake

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.combinedClickable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.model.Medication

@Suppress("UndocumentedPublicFunction", "UndocumentedPublicClass")
/** Slot content for [QuickTapPulseBar]: emoji + name when configured, "+ #N" when empty. */
class QuickTapPulseBarSlot(
    private val description: String,
    private val isTaken: Boolean,
    private val medication: Medication?,
    private val onMedicationClick: (Medication) -> Unit,
    private val onSlotClick: (Int) -> Unit,
    private val index: Int,
    private val onMedicationLongClick: (Medication) -> Unit
) {
    /**
     * As an operator composable, the caller draws the slot by calling slot() inside a composition,
     * which stringResource and remember need.
     */
    @Suppress("UndocumentedPublicFunction")
    @Composable
    operator fun invoke() {
            // Accessibility labels follow the slot state: log for a medication, configure for an
            // empty slot.
            val clickLabel = stringResource(
                if (medication != null) R.string.quick_take_log_label else R.string.quick_take_configure_label
            )
            // An empty slot gets no long-press label, yet a long-press still fires onSlotClick
            // below.
            val longLabel = if (medication != null) {
                stringResource(R.string.quick_take_adjust_label)
            } else {
                null
            }

            // The keys cover every captured value, so the lambda is rebuilt when the medication,
            // callbacks or index change and never calls a stale callback.
            val onClickAction = remember(medication, onMedicationClick, onSlotClick, index) {
                { if (medication != null) onMedicationClick(medication) else onSlotClick(index) }
            }

            // For an empty slot a long-press does the same as a tap and opens configuration for
            // index.
            val onLongClickAction = remember(medication, onMedicationLongClick, onSlotClick, index) {
                { if (medication != null) onMedicationLongClick(medication) else onSlotClick(index) }
            }

            // The semantics description covers the whole box. The enabled = !isTaken setting
            // blocks tap and long-press together once the dose is taken.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics { contentDescription = description }
                    .combinedClickable(
                        enabled = !isTaken,
                        onClickLabel = clickLabel,
                        onLongClickLabel = longLabel,
                        onClick = onClickAction,
                        onLongClick = onLongClickAction
                    )
                    .padding(4.dp),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    if (medication != null) {
                        Text(
                            text = medication.emoji,
                            maxLines = 1,
                            style = MaterialTheme.typography.titleSmall
                        )
                        Spacer(Modifier.height(2.dp))
                        // Each text is capped to one line, so a long name ends in an ellipsis and
                        // the slot does not grow taller.
                        Text(
                            text = medication.name,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.labelSmall
                        )
                    } else {
                        Icon(
                            imageVector = Icons.Default.Add,
                            contentDescription = stringResource(R.string.quick_take_slot_configure, index + 1),
                            modifier = Modifier.size(18.dp),
                            tint = MaterialTheme.colorScheme.primary
                        )
                        // index is zero-based, so index 0 shows as #1 both here and in the icon
                        // description.
                        Text(
                            text = "#${index + 1}",
                            style = MaterialTheme.typography.labelSmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                }
            }
        }
}
