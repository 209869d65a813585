/*
 * Shows a modal bottom sheet that lists the repository's medications that are not archived. A
 * title and subtitle come first, then either an empty-state line or a scrolling list whose rows
 * QuickTakeListContent builds from the filtered list and onTake. The sheet has no visibility state
 * of its own, so the caller must stop composing it once onDismiss fires.
 */
package com.velvonex.pillmate2.ui.quicktake

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.ui.screens.QuickTakeListContent

/**
 * The quick-log sheet: the active medications, one row each; a tap hands the medication to
 * [onTake], closing the sheet calls [onDismiss].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun QuickTakeSheet(
    repository: MedicationRepository,
    onTake: (Medication) -> Unit,
    onDismiss: () -> Unit,
) {
    // Collecting the flow as state recomposes the sheet on each new emission, so an edit made
    // while the sheet is open updates the rows.
    val medications by repository.medications.collectAsState()
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp).padding(bottom = 32.dp)) {
            Text(
                stringResource(R.string.quick_sheet_title),
                style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.Bold),
                color = MaterialTheme.colorScheme.onSurface,
            )
            Text(
                stringResource(R.string.quick_sheet_subtitle),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Spacer(modifier = Modifier.size(16.dp))
            // Archived medications are filtered out on every recomposition. For example, three
            // medications with one archived give two rows.
            val active = medications.filterNot { it.archived }
            // This branch is taken both when there are no medications and when every medication is
            // archived.
            if (active.isEmpty()) {
                Text(
                    stringResource(R.string.quick_sheet_empty),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            } else {
                // The 360dp cap makes a long list scroll inside the sheet instead of stretching
                // it, while a short list keeps its natural height.
                LazyColumn(modifier = Modifier.heightIn(max = 360.dp), content = QuickTakeListContent(active, onTake))
            }
        }
    }
}
