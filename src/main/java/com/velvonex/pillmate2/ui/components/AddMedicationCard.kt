/*
 * The "add medication" cell (record: NotesModalComposable4 branch 19): a large add icon above the
 * label, centred in a card that opens the add screen.
 */
package com.velvonex.pillmate2.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.velvonex.pillmate.R

/**
 * The card is stateless. The caller supplies onClick and any outer modifier, and fillMaxWidth is
 * added to that modifier, so the card always spans the width it is given.
 */
@Composable
fun AddMedicationCard(onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The container is the theme's primary colour at 8% alpha, so the card is a faint tint of the
    // same colour that the icon and label below use at full strength.
    Card(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.08f)),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(20.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The icon carries the action's content description, so screen readers announce the
            // add action even though the visible label below comes from a different string
            // resource.
            Icon(
                Icons.Filled.Add,
                contentDescription = stringResource(R.string.action_add_medication),
                modifier = Modifier.size(48.dp),
                tint = MaterialTheme.colorScheme.primary,
            )
            Spacer(modifier = Modifier.height(12.dp))
            // TextAlign.Center keeps a label that wraps onto several lines centred under the icon.
            // The column's horizontal alignment only centres the text block as a whole, not each
            // line inside it.
            Text(
                stringResource(R.string.grid_add_medication),
                color = MaterialTheme.colorScheme.primary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold),
            )
        }
    }
}
