/*
 * Shows four quick-take slots. Each slot's stored medication id comes from the app's preferences
 * DataStore and is matched against the repository's non-archived medications. Tapping a slot opens
 * the slot picker dialog. Picking or clearing a medication closes the dialog and passes the slot
 * index and id, or null, to HomeScreenThemeTask on the activity's lifecycle scope. The database,
 * repository and ThemeManager are built once in onCreate and shared by every recomposition of the
 * content.
 */
package com.velvonex.pillmate2.widget

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.data.local.PillMateDatabase
import com.velvonex.pillmate2.ui.screens.HomeScreenThemeTask
import com.velvonex.pillmate2.ui.screens.QuickTakeSlotPickerDialog
import com.velvonex.pillmate2.ui.theme.PillMateTheme
import com.velvonex.pillmate2.ui.theme.QuickTakeSettings
import com.velvonex.pillmate2.ui.theme.ThemeManager
import com.velvonex.pillmate2.ui.theme.dataStore
import kotlinx.coroutines.launch

/**
 * Opened from an empty widget cell: the four quick-take slots, each picked from the active
 * medications and stored in ThemeManager's slot keys (the ones the widget reads); every change
 * redraws the widgets.
 */
class QuickTakeWidgetConfigActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val database = PillMateDatabase.getInstance(applicationContext)
        val repository = MedicationRepository(database, database.medicationDao(), database.historyDao())
        val themeManager = ThemeManager(applicationContext)

        setContent {
            PillMateTheme {
                val medications by repository.medications.collectAsState()
                // The initial value is null, so until the DataStore first emits, every slot shows
                // as unassigned rather than waiting.
                val preferences by applicationContext.dataStore.data.collectAsState(initial = null)
                // Archived medications are left out of both the slot lookup and the picker list,
                // so a slot whose stored id names an archived medication shows as unassigned.
                val active = medications.filterNot { it.archived }
                // Maps indexes 0 to 3 to a medication or null. For example, a stored id with no
                // match in the active list gives null, the same as a slot with no key.
                val slots = (0 until 4).map { index ->
                    preferences?.get(QuickTakeSettings.medicationKey(index))
                        ?.let { id -> active.firstOrNull { it.id == id } }
                }
                // Holds the index of the slot whose picker is open, or null when no dialog is
                // shown; remember keeps it across recompositions.
                val pickerSlot = remember { mutableStateOf<Int?>(null) }
                // Closes the picker before launching the task so the dialog is gone at once. The
                // trailing Unit makes the lambda return Unit instead of the launched Job.
                val assign = { slot: Int, id: String? ->
                    pickerSlot.value = null
                    lifecycleScope.launch { HomeScreenThemeTask(themeManager, slot, id, applicationContext)(this) }
                    Unit
                }
                Surface {
                    Column(modifier = Modifier.padding(24.dp)) {
                        Text(stringResource(R.string.quick_take_title), style = MaterialTheme.typography.headlineSmall)
                        // Slot labels are 1-based (index 0 shows as slot 1); tapping a row opens
                        // the picker for that index.
                        slots.forEachIndexed { index, medication ->
                            ListItem(
                                headlineContent = { Text(stringResource(R.string.quick_take_slot, index + 1)) },
                                supportingContent = { Text(medication?.name ?: stringResource(R.string.quick_take_unassigned)) },
                                modifier = Modifier.clickable { pickerSlot.value = index },
                            )
                        }
                        Button(onClick = { finish() }) { Text(stringResource(R.string.action_close)) }
                    }
                }
                // orEmpty hands the dialog a non-null current id even for an unassigned slot. The
                // first lambda assigns the picked id, the second assigns null, and the trailing
                // lambda only closes the dialog without changing the slot.
                pickerSlot.value?.let { slot ->
                    QuickTakeSlotPickerDialog(
                        slot,
                        active,
                        slots[slot]?.id.orEmpty(),
                        { id -> assign(slot, id) },
                        { assign(slot, null) },
                    ) { pickerSlot.value = null }
                }
            }
        }
    }
}
