/*
 * Small composable pieces declared as extensions on RowScope and ColumnScope, so each can only be
 * placed inside a Row or a Column. They draw from the Medication passed in, using its color for
 * tinting and its name for the link label. Strings are resolved through stringResource at
 * composition time, so a change of language or medication recomposes them with the new text.
 */
package com.velvonex.pillmate2.ui.quicktake

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.model.Medication

/**
 * Content of the "take" button: a check icon and label tinted with the medication's color.
 */
@Composable
fun RowScope.QuickTakeButtonContent(medication: Medication) {
    // The description is null because the Text beside it already gives the label. Accessibility
    // services then read the button once rather than twice.
    Icon(
        Icons.Filled.CheckCircle,
        contentDescription = null,
        modifier = Modifier.size(18.dp),
        tint = medication.color,
    )
    // This puts a fixed 6dp gap between the 18dp icon and its label.
    Spacer(Modifier.width(6.dp))
    Text(
        stringResource(R.string.quick_take_take),
        color = medication.color,
        style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Bold),
    )
}

/**
 * Row showing which medication is linked, or that none is, followed by a drop-down arrow.
 */
@Composable
fun ColumnScope.LinkedMedicationSelector(medication: Medication?) {
    // The row has 16dp padding on every side and 12dp between the text and the arrow.
    Row(
        modifier = Modifier.padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null medication selects the "not linked" string. Otherwise the name is passed as the
        // format argument of the "linked" string.
        val text = if (medication != null) {
            stringResource(R.string.med_form_linked_to, medication.name)
        } else {
            stringResource(R.string.med_form_not_linked)
        }
        // Weight 1f gives the text all remaining width, which pushes the arrow to the end of the
        // row even when the name is short.
        Text(
            text,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodyLarge,
        )
        // The arrow is only decorative, so it has no content description.
        Icon(Icons.Filled.ArrowDropDown, contentDescription = null)
    }
}
