/*
 * Draws medication-link content in one of two layouts selected by kind. Kind 0 produces a padded
 * row with a label telling which medication, if any, this one is linked to, followed by a dropdown
 * arrow. Any other kind produces a check icon, a spacer and a bold label, all tinted with the
 * medication's color.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.velvonex.pillmate.R

internal class MedicationLinkContent(
    private val medication: com.velvonex.pillmate2.model.Medication?,
    private val kind: Int,
) {
    @Composable
    operator fun invoke(scope: Any?) {
        when (kind) {
            0 -> {
                // Selector row showing which medication this one is linked to
                androidx.compose.foundation.layout.Row(
                    modifier = androidx.compose.ui.Modifier.padding(16.dp),
                    verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
                    horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(12.dp),
                ) {
                    // A null medication shows the not-linked string; otherwise the linked-to
                    // string is formatted with the medication's name. Weight 1 makes the text fill
                    // the remaining width, which pushes the arrow to the row's end.
                    Text(
                        text = if (medication != null) androidx.compose.ui.res.stringResource(R.string.med_form_linked_to, medication.name) else androidx.compose.ui.res.stringResource(R.string.med_form_not_linked),
                        modifier = androidx.compose.ui.Modifier.weight(1.0f),
                        style = androidx.compose.material3.MaterialTheme.typography.bodyLarge,
                    )
                    androidx.compose.material3.Icon(
                        imageVector = androidx.compose.material.icons.Icons.Default.ArrowDropDown,
                        contentDescription = null,
                    )
                }
            }
            else -> {
                // Quick "take" button content tinted with the medication color
                val linkedMedication = medication!!
                // This branch needs a non-null medication, because the non-null assertion above
                // throws NullPointerException otherwise. The icon and the label below both take
                // the medication's color.
                androidx.compose.material3.Icon(
                    imageVector = androidx.compose.material.icons.Icons.Default.CheckCircle,
                    contentDescription = null,
                    modifier = androidx.compose.ui.Modifier.size(18.dp),
                    tint = linkedMedication.color,
                )
                // The spacer leaves a 6 dp gap after the 18 dp icon. The icon, spacer and label
                // are emitted as siblings with no wrapping layout, so they line up in a row only
                // when the caller's own layout is horizontal.
                androidx.compose.foundation.layout.Spacer(
                    modifier = androidx.compose.ui.Modifier.width(6.dp),
                )
                val text = androidx.compose.ui.res.stringResource(R.string.quick_take_take)
                androidx.compose.material3.Text(
                    text = text,
                    color = linkedMedication.color,
                    style = androidx.compose.material3.MaterialTheme.typography.labelMedium.copy(
                        fontWeight = androidx.compose.ui.text.font.FontWeight.Bold,
                    ),
                )
            }
        }
    }
}
