/*
 * Home in the Astra (Rhythm) design, shown when the stored AppDesign is Astra. In the order of its
 * list (AstraHomeListContent): the header with search and add, the quick access bar (four quick-take
 * slots), today's card with the rhythm clock, the list/grid toggle, then the empty state, one row
 * per medication or the reorderable grid. A long press on a slot opens the dose sheet, an empty slot
 * the slot picker.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.datastore.preferences.core.edit
import androidx.navigation.NavHostController
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.data.reorderMedications
import com.velvonex.pillmate2.model.HistoryEntry
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.model.SortMode
import com.velvonex.pillmate2.ui.components.ReorderableMedicationGrid
import com.velvonex.pillmate2.ui.components.refreshWidget
import com.velvonex.pillmate2.ui.navigation.Screen
import com.velvonex.pillmate2.ui.theme.ChipCountPeriod
import com.velvonex.pillmate2.ui.theme.QuickTakeSettings
import com.velvonex.pillmate2.ui.theme.ThemeManager
import com.velvonex.pillmate2.ui.theme.dataStore
import com.velvonex.pillmate2.ui.timeline.RhythmClock
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The Astra Home; [HomeScreen] hands it the program's own wiring: add and edit navigate, delete goes to the repository. */
@Composable
fun AstraHomeScreen(
    repository: MedicationRepository,
    navController: NavHostController,
    themeManager: ThemeManager,
    onAddMedication: () -> Unit,
    onEditMedication: (String) -> Unit,
    onDeleteMedication: (String) -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val snackbar = remember { SnackbarHostState() }
    val listState = rememberLazyListState()
    val allMedications by repository.medications.collectAsState()
    val history by repository.historyEntries.collectAsState()
    val sortMode = themeManager.sortMode.collectAsState(initial = SortMode.MANUAL)
    val isListView = themeManager.isListView.collectAsState(initial = false)
    val chipCountPeriod = themeManager.chipCountPeriod.collectAsState(initial = ChipCountPeriod.Total)
    val quickTakeIds by themeManager.quickTakeMedicationIds.collectAsState(initial = emptyList())
    val searchQuery = rememberSaveable { mutableStateOf("") }
    val searchVisible = rememberSaveable { mutableStateOf(false) }
    // A dose being saved, the last save error, the medication whose dose sheet is open and the
    // quick-take slot whose picker is open.
    val busy = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val adjusting = remember { mutableStateOf<String?>(null) }
    val pickerSlot = remember { mutableStateOf<Int?>(null) }

    val active = allMedications.filter { !it.archived }
    val query = searchQuery.value.trim()
    val medications = repository.applySorting(active, sortMode.value).filter {
        query.isEmpty() || it.name.contains(query, ignoreCase = true) || it.dose.contains(query, ignoreCase = true)
    }
    // Slot i shows the medication stored in slot i; an id whose medication is gone shows empty.
    val quickTake = (0 until 4).map { index -> quickTakeIds.getOrNull(index)?.let { id -> active.firstOrNull { it.id == id } } }

    fun record(medicationId: String, quantity: Double, timestamp: LocalDateTime?) =
        AstraHomeScreenRecord(scope, busy, error, repository, context, snackbar, adjusting, medicationId, quantity, timestamp)

    Scaffold(snackbarHost = { SnackbarHost(snackbar) }) { padding ->
        AstraHomeScreenBody(
            listState,
            navController,
            searchVisible,
            searchQuery,
            onAddMedication,
            quickTake,
            scope,
            repository,
            context,
            history,
            themeManager,
            isListView,
            medications,
            chipCountPeriod,
            onEditMedication,
            onDeleteMedication,
            sortMode,
            error,
            busy,
            snackbar,
            adjusting,
            pickerSlot,
        )(padding)
    }

    pickerSlot.value?.let { slot ->
        QuickTakeSlotPickerDialog(
            slot,
            active,
            quickTake[slot]?.id.orEmpty(),
            AstraHomeScreenOnConfirm(scope, themeManager, slot, context, pickerSlot),
            AstraHomeScreenOnClear(scope, themeManager, slot, context, pickerSlot),
        ) { pickerSlot.value = null }
    }
    adjusting.value?.let { id ->
        active.firstOrNull { it.id == id }?.let { medication ->
            val family = remember(medication.id) { repository.getMedicationFamily(medication.id).ifEmpty { listOf(medication) } }
            AstraDoseSheet(medication, family, ::record) { adjusting.value = null }
        }
    }
}

/**
 * The body of AstraHomeScreen's local record function, which other pieces call with the screen's
 * state: marks the screen busy and records [quantity] of [medicationId] at [timestamp] (null is
 * now), offering Undo in the snackbar (recordDose).
 */
internal fun AstraHomeScreenRecord(
    scope: CoroutineScope,
    busy: MutableState<Boolean>,
    error: MutableState<String?>,
    repository: MedicationRepository,
    context: Context,
    snackbar: SnackbarHostState,
    adjusting: MutableState<String?>,
    medicationId: String,
    quantity: Double,
    timestamp: LocalDateTime?,
) {
    busy.value = true
    error.value = null
    scope.launch {
        recordDose(this, repository, medicationId, quantity, timestamp ?: LocalDateTime.now(), context, snackbar, busy, error, adjusting)
    }
}

/** Quick tap on a slot: one dose of the medication, now (AstraHomeScreenLambda8 kind 0). */
internal class AstraHomeQuickTapCallback(
    private val scope: CoroutineScope,
    private val busy: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val repository: MedicationRepository,
    private val context: Context,
    private val snackbar: SnackbarHostState,
    private val adjusting: MutableState<String?>,
) : (Medication) -> Unit {
    override fun invoke(medication: Medication) {
        // This always records exactly 1.0 dose with a null timestamp, unlike the record function
        // reference, which forwards the caller's values.
        AstraHomeScreenRecord(scope, busy, error, repository, context, snackbar, adjusting, medication.id, 1.0, null)
    }
}

/** Long press on a slot: opens the dose sheet of that medication. */
internal class HomeScreenStateCallback(
    private val error: MutableState<String?>,
    private val adjusting: MutableState<String?>,
    @Suppress("unused") private val classId: Int,
) : (Medication) -> Unit {
    override fun invoke(medication: Medication) {
        error.value = null
        adjusting.value = medication.id
    }
}

/** Tap on an empty slot: opens the slot picker for that slot. */
internal class HomeScreenValueCallback(
    @Suppress("unused") private val classId: Int,
    private val pickerSlot: MutableState<Int?>,
) : (Int) -> Unit {
    override fun invoke(slot: Int) {
        pickerSlot.value = slot
    }
}

/** Stores [medicationId] in quick-take slot [slot] (null empties the slot), then redraws the widget. */
internal class HomeScreenThemeTask(
    private val themeManager: ThemeManager,
    private val slot: Int,
    private val medicationId: String?,
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (medicationId != null) themeManager.setQuickTakeMedication(slot, medicationId) else themeManager.clearQuickTakeMedication(slot)
        refreshWidget(context)
    }
}

/** Empties quick-take slot [index] (0..3); ThemeManager stores each slot under quick_take_medication_N. */
internal suspend fun ThemeManager.clearQuickTakeMedication(index: Int) {
    context.dataStore.edit { it.remove(QuickTakeSettings.medicationKey(index)) }
}

/** The row above the medications: the list/grid switch, stored through [ThemeManager.setListView]. */
internal class HomeScreenThemeContent(
    private val scope: CoroutineScope,
    private val themeManager: ThemeManager,
    private val isListView: State<Boolean>,
    @Suppress("unused") private val classId: Int,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp), verticalAlignment = Alignment.CenterVertically) {
            Spacer(modifier = Modifier.weight(1f))
            TextButton(onClick = { scope.launch { themeManager.setListView(!isListView.value) } }) {
                ViewModeToggleIcon(isListView, 0)()
                Spacer(modifier = Modifier.width(8.dp))
                Text(stringResource(if (isListView.value) R.string.home_view_grid else R.string.home_view_list))
            }
        }
    }
}

/** The empty list: clears the search when there is one, else adds a medication (StateGatedAction). */
internal class HomeScreenEmptyContent(
    private val classId: Int,
    private val searchQuery: MutableState<String>,
    private val onAddMedication: () -> Unit,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        val action = remember(searchQuery, onAddMedication) { StateGatedAction(classId, searchQuery, onAddMedication) }
        EmptyMedicationState(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 12.dp),
            onNavigateToAdd = action,
            hasMedications = searchQuery.value.isNotBlank(),
        )
    }
}

/** The empty-state card (EmptyStateOrDoseLabelContent id 0): [hasMedications] means a search found nothing. */
@Composable
fun EmptyMedicationState(modifier: Modifier, onNavigateToAdd: () -> Unit, hasMedications: Boolean) {
    Card(modifier = modifier) {
        EmptyStateOrDoseLabelContent(0, onNavigateToAdd, hasMedications).invoke(this, currentComposer, 0)
    }
}

/**
 * The medications as the reorderable grid (record: AstraHomeScreenLambda7 kind 0). Manual
 * reordering only while sorted manually and with no search text.
 */
internal class AstraHomeMedicationSection(
    private val medications: List<Medication>,
    private val repository: MedicationRepository,
    private val scope: CoroutineScope,
    private val context: Context,
    private val onEditMedication: (String) -> Unit,
    private val onDeleteMedication: (String) -> Unit,
    private val onAddMedication: () -> Unit,
    private val sortMode: State<SortMode>,
    private val searchQuery: MutableState<String>,
    private val listState: LazyListState,
    private val chipCountPeriod: State<ChipCountPeriod>,
    private val busy: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val snackbar: SnackbarHostState,
    private val adjusting: MutableState<String?>,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        val record = remember(scope, repository, context) {
            AstraHomeScreenRecordFunction(scope, busy, error, repository, context, snackbar, adjusting, 1)
        }
        val onReorder = remember(repository, scope) {
            { from: Int, to: Int -> scope.launch { repository.reorderMedications(from, to) }; Unit }
        }
        val manualOrderEnabled = sortMode.value == SortMode.MANUAL && searchQuery.value.isBlank()
        // The grid scrolls by itself inside one screen height; a drag near its edges scrolls the list.
        ReorderableMedicationGrid(
            medications,
            repository,
            chipCountPeriod.value,
            record,
            onEditMedication,
            onDeleteMedication,
            onAddMedication,
            onReorder,
            manualOrderEnabled,
            listState,
            Modifier.padding(horizontal = 24.dp).height(LocalConfiguration.current.screenHeightDp.dp),
            busy.value,
        )
    }
}

/**
 * Today's card (record: HistoryScreenLambda27 branches 4 and 5): today's doses on a compact rhythm
 * clock beside today's count and the most recent dose of all; a tap opens History.
 */
@Composable
fun TodaySummaryCard(entries: List<HistoryEntry>, navController: NavHostController) {
    // Today is read when entries change, so the list is not refiltered after midnight until then.
    val todayEntries = remember(entries) {
        val today = LocalDate.now()
        entries.filter { it.timestamp.toLocalDate() == today }.sortedBy { it.timestamp }
    }
    val lastEntry = entries.maxByOrNull { it.timestamp }
    Card(
        onClick = { navController.navigate(Screen.History.route) },
        modifier = Modifier.padding(horizontal = 24.dp).fillMaxWidth(),
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            RhythmClock(todayEntries, Modifier, 132.dp, false, true)
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(
                    pluralStringResource(R.plurals.home_today_doses, todayEntries.size, todayEntries.size),
                    style = MaterialTheme.typography.titleMedium,
                )
                if (lastEntry == null) {
                    Text(stringResource(R.string.home_no_doses_yet), style = MaterialTheme.typography.bodyMedium)
                } else {
                    Text(stringResource(R.string.home_last_dose, lastEntry.medicationName), style = MaterialTheme.typography.bodyMedium)
                    // The last dose can be from an earlier day; only then is its date shown.
                    val isToday = lastEntry.timestamp.toLocalDate() == LocalDate.now()
                    Text(
                        lastEntry.timestamp.format(DateTimeFormatter.ofPattern(if (isToday) "HH:mm" else "dd/MM \u00B7 HH:mm")),
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                Text(
                    stringResource(R.string.home_view_history),
                    style = MaterialTheme.typography.labelLarge,
                    color = MaterialTheme.colorScheme.primary,
                )
            }
        }
    }
}
