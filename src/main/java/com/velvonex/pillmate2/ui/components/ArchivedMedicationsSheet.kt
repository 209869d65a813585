/*
 * Archived medications (NotesModalKt members): the bottom sheet listing them with a Restore button
 * each (ArchivedMedicationsItem), its two switches (ArchivedOption, written by ArchivedMedicationsLambda),
 * and setMedicationArchived, which archive and restore both go through.
 */
package com.velvonex.pillmate2.ui.components

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.ui.theme.ThemeManager

/**
 * The sheet stays on screen for as long as the caller keeps composing it. onDismissRequest only
 * forwards to onDismiss, which runs when the user swipes the sheet away or taps outside it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ArchivedMedicationsSheet(
    medications: List<Medication>,
    repository: MedicationRepository,
    themeManager: ThemeManager,
    onDismiss: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Both switches read false until the theme manager's flows emit their first value. A stored
    // true can therefore show as off for a moment when the sheet opens.
    val inHistory by themeManager.archivedInHistory.collectAsState(initial = false)
    val badge by themeManager.archivedBadge.collectAsState(initial = false)
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                stringResource(R.string.archived_title),
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
            )
            // The handler is remembered against scope and themeManager, so the switch keeps the
            // same callback across recompositions. The last argument, 0 here and 1 below, is the
            // only difference between the two handlers.
            ArchivedOption(
                stringResource(R.string.archived_show_in_history),
                inHistory,
                remember(scope, themeManager) { ArchivedMedicationsLambda(scope, themeManager, 0) },
            )
            ArchivedOption(
                stringResource(R.string.archived_show_badge),
                badge,
                remember(scope, themeManager) { ArchivedMedicationsLambda(scope, themeManager, 1) },
            )
            // The row factory is rebuilt only when the list, scope, context or repository changes.
            // Each row then calls it with its LazyItemScope and its index.
            val item = remember(medications, scope, context, repository) {
                ArchivedMedicationsItem(medications, scope, context, repository)
            }
            LazyColumn(
                modifier = Modifier.padding(bottom = 24.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Rows are keyed by medication id, so per-row state follows the medication when
                // the list changes. LazyColumn requires these keys to be unique, and a repeated id
                // makes it throw.
                items(medications.size, key = { medications[it].id }) { index -> item(this, index) }
            }
        }
    }
}

/** A labelled switch of the archived sheet. */
@Composable
fun ArchivedOption(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the label all the width the switch does not need, so a long label wraps
        // instead of pushing the switch off the row.
        Text(label, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}

/** Archives or restores a medication; the widget is refreshed since it lists only active ones. */
suspend fun setMedicationArchived(
    context: Context,
    repository: MedicationRepository,
    medication: Medication,
    archived: Boolean,
) {
    // The widget refresh is reached only after the repository call returns. An exception from the
    // write skips the refresh and propagates to the caller's coroutine.
    repository.setMedicationArchived(medication.id, archived)
    refreshWidget(context)
}
