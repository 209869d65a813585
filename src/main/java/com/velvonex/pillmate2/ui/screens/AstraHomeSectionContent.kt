/*
 * Draws two separate pieces of UI from one class: a quick access block inside a lazy list item,
 * and the full medication list laid out within scaffold padding. Each constructor fills only the
 * fields that one invoke overload reads, so an instance must be called through the overload that
 * matches how it was built. Reading the other overload's unset lateinit fields throws
 * UninitializedPropertyAccessException. The quick access path reduces history entries to the
 * newest timestamp per medication before handing everything to QuickTapPulseBar. The padding path
 * chooses between an empty state and one of two LazyColumn setups.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.model.HistoryEntry
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.ui.quicktake.QuickTapPulseBar
import com.velvonex.pillmate2.ui.theme.ChipCountPeriod
import kotlinx.coroutines.CoroutineScope
import java.time.LocalDateTime

// Composable content for the home quick access item and for the list content
// shown inside scaffold padding. Each constructor sets up one of the two.
public class AstraHomeSectionContent {
    /**
     * Both constructors assign this field, so it is the only one that either overload can read.
     */
    private val repository: MedicationRepository

    // Quick access item
    private lateinit var medicationList: List<Medication?>
    private lateinit var scope: CoroutineScope
    private lateinit var context: Context
    private lateinit var scheduleAlerts: List<HistoryEntry>
    private lateinit var deleteState: MutableState<String?>
    private lateinit var deleteDialog: MutableState<Boolean>
    private lateinit var snackbar: SnackbarHostState
    private lateinit var detailDialog: MutableState<String?>
    private lateinit var editDialog: MutableState<Int?>

    // List content inside scaffold padding
    private lateinit var medications: List<Medication>
    private lateinit var filterQuery: MutableState<String>
    private lateinit var onNavigateToAdd: () -> Unit
    private lateinit var listState: LazyListState
    private lateinit var contentState: State<ChipCountPeriod>
    private lateinit var onPrimaryAction: (String) -> Unit
    private lateinit var onSecondaryAction: (String) -> Unit
    /**
     * This state is used only when useSpacedLayout is false, while listState is used when it is
     * true, so each layout keeps its own scroll position.
     */
    private lateinit var plainListState: LazyListState
    /**
     * Its value is read during composition, so changing it swaps the LazyColumn setup on the next
     * recomposition.
     */
    private lateinit var useSpacedLayout: MutableState<Boolean>

    /**
     * Builds an instance for the LazyItemScope overload, leaving every field of the padding
     * overload unset.
     */
    public constructor(
        medicationList: List<Medication?>,
        scope: CoroutineScope,
        repository: MedicationRepository,
        context: Context,
        scheduleAlerts: List<HistoryEntry>,
        deleteState: MutableState<String?>,
        deleteDialog: MutableState<Boolean>,
        snackbar: SnackbarHostState,
        detailDialog: MutableState<String?>,
        editDialog: MutableState<Int?>
    ) {
        this.medicationList = medicationList
        this.scope = scope
        this.repository = repository
        this.context = context
        this.scheduleAlerts = scheduleAlerts
        this.deleteState = deleteState
        this.deleteDialog = deleteDialog
        this.snackbar = snackbar
        this.detailDialog = detailDialog
        this.editDialog = editDialog
    }

    /**
     * Builds an instance for the PaddingValues overload, leaving medicationList, scope, context,
     * scheduleAlerts and the dialog and snackbar holders unset.
     */
    public constructor(
        medications: List<Medication>,
        filterQuery: MutableState<String>,
        onNavigateToAdd: () -> Unit,
        listState: LazyListState,
        repository: MedicationRepository,
        contentState: State<ChipCountPeriod>,
        onPrimaryAction: (String) -> Unit,
        onSecondaryAction: (String) -> Unit,
        plainListState: LazyListState,
        useSpacedLayout: MutableState<Boolean>
    ) {
        this.medications = medications
        this.filterQuery = filterQuery
        this.onNavigateToAdd = onNavigateToAdd
        this.listState = listState
        this.repository = repository
        this.contentState = contentState
        this.onPrimaryAction = onPrimaryAction
        this.onSecondaryAction = onSecondaryAction
        this.plainListState = plainListState
        this.useSpacedLayout = useSpacedLayout
    }

    /**
     * Requires an instance from the first constructor. The LazyItemScope parameter is not used.
     * When deleteState holds text, that text is shown above the title in the error color; when it
     * holds null, nothing is shown.
     */
    @Composable
    public operator fun invoke(p0: LazyItemScope) {
        Column(modifier = Modifier.padding(horizontal = 24.dp), verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
            val message = deleteState.value
            if (message != null) {
                Text(text = message, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.error)
            }
            val label = stringResource(id = R.string.home_quick_access)
            Text(text = label, style = MaterialTheme.typography.titleMedium)
            val medications = medicationList
            // Passing the plain Boolean lets QuickTapPulseBar receive a value, and reading it here
            // recomposes this block whenever deleteDialog changes.
            val pulseSet = deleteDialog.value

            // The callback is rebuilt only when scope, repository or context changes. The state
            // holders and snackbar it also captures are not keys, so it keeps the first ones it
            // saw until one of the keys changes.
            val confirmDelete = remember(scope, repository, context) {
                AstraHomeQuickTapCallback(scope, deleteDialog, deleteState, repository, context, snackbar, detailDialog)
            }
            // These two callbacks are remembered without keys, so they keep the state holders from
            // the first composition for as long as this block stays composed.
            val openDetail = remember { HomeScreenStateCallback(deleteState, detailDialog, 3) }
            val openEdit = remember { HomeScreenValueCallback(16, editDialog) }

            // Latest history timestamp per medication id
            val grouped = LinkedHashMap<String, MutableList<HistoryEntry>>()
            // Entries are grouped by medicationId in the order each id first appears, and the
            // LinkedHashMap carries that order over into latest.
            for (entry in scheduleAlerts) {
                grouped.getOrPut(entry.medicationId) { ArrayList() }.add(entry)
            }
            val latest = LinkedHashMap<String, LocalDateTime>(grouped.size)
            for ((key, list) in grouped) {
                // A group exists only after an entry has been added to it, so first() cannot fail.
                // The loop keeps the greatest timestamp, and on a tie it keeps the earlier entry.
                // For example, "a" at 08:00 and 20:00 plus "b" at 12:00 gives latest = {a=20:00,
                // b=12:00}. Medications with no history get no key at all.
                var max = list.first().timestamp
                for (i in 1 until list.size) {
                    val ts = list[i].timestamp
                    if (max < ts) max = ts
                }
                latest[key] = max
            }
            // The list keeps the List<Medication?> type, so any null elements are passed on
            // unchanged.
            QuickTapPulseBar(medications, pulseSet, confirmDelete, openDetail, openEdit, latest)
        }
    }

    /**
     * Requires an instance from the second constructor.
     */
    @Composable
    public operator fun invoke(p0: PaddingValues) {
        if (medications.isEmpty()) {
            // This is true only when the query holds non-whitespace text. For example, "" or "  "
            // gives false, while "asp" gives true.
            val hasMedications = filterQuery.value.isNotBlank()
            // The action is rebuilt when the filterQuery holder or the onNavigateToAdd lambda is a
            // new instance; otherwise the remembered one is reused.
            val onGoToMedicationScreen = remember(filterQuery, onNavigateToAdd) {
                StateGatedAction(2, filterQuery, onNavigateToAdd)
            }
            EmptyMedicationState(
                modifier = Modifier.padding(p0).padding(16.dp),
                onNavigateToAdd = onGoToMedicationScreen,
                hasMedications = hasMedications
            )
        } else {
            if (useSpacedLayout.value) {
                // The keys are exactly the values handed to SettingsScreenListContent, so the
                // builder is reused until one of them is a new instance. listState is not a key
                // because only the LazyColumn reads it.
                val content = remember(medications, repository, contentState, onPrimaryAction, onSecondaryAction) {
                    SettingsScreenListContent(medications, repository, onPrimaryAction, onSecondaryAction, contentState, 2)
                }
                LazyColumn(
                    modifier = Modifier.fillMaxSize().padding(p0).padding(horizontal = 16.dp),
                    state = listState,
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    content = content
                )
            } else {
                // Unlike the spaced branch, this one keys on onNavigateToAdd, filterQuery and
                // plainListState, because MedicationsScreenListContent receives all three.
                val content = remember(
                    medications,
                    repository,
                    contentState,
                    onPrimaryAction,
                    onSecondaryAction,
                    onNavigateToAdd,
                    filterQuery,
                    plainListState
                ) {
                    MedicationsScreenListContent(
                        medications,
                        repository,
                        onPrimaryAction,
                        onSecondaryAction,
                        onNavigateToAdd,
                        filterQuery,
                        plainListState,
                        contentState
                    )
                }
                // No verticalArrangement is given here, so this column adds no spacing between
                // items, unlike the 8.dp gaps of the spaced layout.
                LazyColumn(
                    modifier = Modifier.fillMaxSize().padding(p0).padding(horizontal = 16.dp),
                    state = plainListState,
                    content = content
                )
            }
        }
    }
}
