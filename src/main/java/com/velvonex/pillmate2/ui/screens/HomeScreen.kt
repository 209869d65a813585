/*
 * Home (HomeScreenKt). The stored AppDesign picks the Astra (Rhythm) screen or the Classic one.
 * Classic, in the order of its record (HomeScreenListContent): the header with search, the statistics
 * entry card, the quick-take slots, the permission warnings, the count and view toggle, then the empty
 * state, the list or the reorderable grid. A tap on a card logs a dose and offers Undo in the snackbar.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavHostController
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.data.reorderMedications
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.model.SortMode
import com.velvonex.pillmate2.ui.components.ArchivedMedicationsSheetLambda
import com.velvonex.pillmate2.ui.components.ReorderableMedicationGrid
import com.velvonex.pillmate2.ui.components.recordDose
import com.velvonex.pillmate2.ui.theme.AppDesign
import com.velvonex.pillmate2.ui.theme.ChipCountPeriod
import com.velvonex.pillmate2.ui.theme.ThemeManager
import java.time.LocalDateTime
import kotlinx.coroutines.launch

/**
 * Home as the navigation shows it. The other parameters default to what the program's own wiring
 * gives them (record: HomeScreenLambda37 branch 1): add and edit navigate, delete goes to the repository.
 */
@Composable
fun HomeScreen(
    repository: MedicationRepository,
    navController: NavHostController,
    themeManager: ThemeManager = LocalContext.current.let { context -> remember(context) { ThemeManager(context) } },
    onAddMedication: () -> Unit = remember(navController) { NavigationRouteAction(navController, 2) },
    onEditMedication: (String) -> Unit = remember(navController) {
        // MedicationRouteAction is wrapped so its result is thrown away and the lambda returns
        // Unit, which matches the (String) -> Unit parameter type. Remembering it per
        // navController means a new controller gets a new lambda.
        MedicationRouteAction(navController, 1).let { navigate -> { id: String -> navigate(id); Unit } }
    },
    onDeleteMedication: (String) -> Unit = remember(repository) { { id: String -> repository.deleteMedication(id) } },
) {
    // Null until the stored design is read, so neither design flashes first.
    val design by themeManager.appDesign.collectAsState(initial = null)
    // The null branch draws nothing. Astra gets its own screen. Any other non-null AppDesign falls
    // through to the Classic screen.
    when (design) {
        null -> Unit
        AppDesign.Astra -> AstraHomeScreen(repository, navController, themeManager, onAddMedication, onEditMedication, onDeleteMedication)
        else -> ClassicHomeScreen(repository, navController, themeManager, onAddMedication, onEditMedication, onDeleteMedication)
    }
}

/**
 * Collects the repository and theme preference flows and splits medications into active and
 * archived. It also filters and sorts the visible list, builds the take, reorder, edit, delete and
 * empty-state callbacks, and lays everything out in one LazyColumn. The archived sheet is drawn
 * after the Scaffold whenever showArchived is set.
 */
@Composable
private fun ClassicHomeScreen(
    repository: MedicationRepository,
    navController: NavHostController,
    themeManager: ThemeManager,
    onAddMedication: () -> Unit,
    onEditMedication: (String) -> Unit,
    onDeleteMedication: (String) -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    val listState = rememberLazyListState()
    // collectAsState() is called without an initial value, which Compose only allows on a
    // StateFlow. So the current medication list is there on the first frame.
    val allMedications by repository.medications.collectAsState()
    // These initial values hold only until the stored preferences emit. Until then sorting is
    // MANUAL, the grid view is shown, chips count Total, and the archived badge and quick-take
    // slots are empty.
    val sortMode by themeManager.sortMode.collectAsState(initial = SortMode.MANUAL)
    // isListView and chipCountPeriod are kept as State objects, not delegated values. They are
    // handed on to ViewModeToggleIcon and HomeScreenPaddedMedicationItem, and click handlers read
    // .value at the moment they run.
    val isListView = themeManager.isListView.collectAsState(initial = false)
    val chipCountPeriod = themeManager.chipCountPeriod.collectAsState(initial = ChipCountPeriod.Total)
    val archivedBadge by themeManager.archivedBadge.collectAsState(initial = false)
    val quickTakeIds by themeManager.quickTakeMedicationIds.collectAsState(initial = emptyList())
    val searchQuery = rememberSaveable { mutableStateOf("") }
    val searchVisible = rememberSaveable { mutableStateOf(false) }
    // Query and search visibility survive recreation through rememberSaveable. The archived sheet
    // flag uses plain remember, so the sheet is closed again after the activity is recreated.
    val showArchived = remember { mutableStateOf(false) }

    // Permission warnings, checked again on every resume (PermissionStateObserver).
    val notificationsGranted = remember { mutableStateOf(true) }
    // Both flags start as true, so no warning card shows before the observer's first check.
    val exactAlarmsAllowed = remember { mutableStateOf(true) }
    val lifecycleOwner = LocalLifecycleOwner.current
    // The effect is keyed on lifecycleOwner and context. If either changes, the old observer is
    // removed and a new one is registered. onDispose also removes it when the screen leaves
    // composition.
    DisposableEffect(lifecycleOwner, context) {
        val observer = PermissionStateObserver(context, notificationsGranted, exactAlarmsAllowed)
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    // The permission result is written straight into notificationsGranted. The warning card
    // therefore disappears as soon as permission is granted, without waiting for the next resume.
    val notificationLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        notificationsGranted.value = granted
    }

    // Archived medications never reach the list, the grid or the quick-take slots. They are only
    // reachable through the archived sheet.
    val active = allMedications.filter { !it.archived }
    val archived = allMedications.filter { it.archived }
    // The query is trimmed, so a search of "  " counts as empty. In that case nothing is filtered
    // out and dragging stays possible.
    val query = searchQuery.value.trim()
    // Sorting runs first, then the filter, so matches keep the chosen order. A match is a
    // case-insensitive substring of the name or the dose. For example, "MG" matches a dose of "500
    // mg".
    val medications = repository.applySorting(active, sortMode).filter {
        query.isEmpty() || it.name.contains(query, ignoreCase = true) || it.dose.contains(query, ignoreCase = true)
    }
    // Slot i shows the medication stored in slot i, as on the Astra Home.
    val quickTake = (0 until 4).map { index -> quickTakeIds.getOrNull(index)?.let { id -> active.firstOrNull { it.id == id } } }
    // Reordering only in manual mode and with no search (record: HomeScreenKtExternalSyntheticLambda62).
    val dragEnabled = sortMode == SortMode.MANUAL && query.isEmpty()

    // A tap logs the dose and waits on the snackbar for Undo (DoseRecorder).
    val onTake: (String, Double, LocalDateTime?) -> Unit = remember(repository, scope, context) {
        { id, quantity, at ->
            scope.launch { recordDose(repository, id, quantity, at ?: LocalDateTime.now(), snackbarHostState, context) }
            // When no time is given the dose is stamped with now, taken when the coroutine starts.
            // The trailing Unit makes the lambda return Unit instead of the launched Job.
            Unit
        }
    }
    // The lambda reads searchQuery.value when it is called, not the query captured at remember
    // time. A reorder that arrives while any non-blank search text is present is therefore
    // dropped, even though the lambda is only remembered per repository and scope.
    val onReorder: (Int, Int) -> Unit = remember(repository, scope) {
        { from, to ->
            if (searchQuery.value.isBlank()) scope.launch { repository.reorderMedications(from, to) }
            Unit
        }
    }
    // Medication-to-id adapters, remembered per callback. Recomposition passes the same instance
    // unless the edit or delete callback itself changes.
    val onEditItem = remember(onEditMedication) { { medication: Medication -> onEditMedication(medication.id) } }
    val onDeleteItem = remember(onDeleteMedication) { { medication: Medication -> onDeleteMedication(medication.id) } }
    // Clears the search if there is one, otherwise adds a medication.
    val onEmptyAction = remember(onAddMedication) { StateGatedAction(0, searchQuery, onAddMedication) }
    // The grid gets a bounded height equal to the screen height in dp, for example 800.dp on an
    // 800 dp tall screen. It sits in a vertically scrolling LazyColumn item, which offers it
    // unbounded height.
    val gridHeight = LocalConfiguration.current.screenHeightDp.dp

    // The Scaffold's inner padding is applied to the list. Its snackbar host is where recordDose
    // shows the Undo action, through the shared snackbarHostState.
    Scaffold(snackbarHost = { SnackbarHost(snackbarHostState) }) { padding ->
        LazyColumn(state = listState, modifier = Modifier.fillMaxSize().padding(padding)) {
            item {
                HeaderSection(
                    onAddMedication,
                    searchQuery.value,
                    searchVisible.value,
                    { searchQuery.value = it },
                    { visible ->
                        searchVisible.value = visible
                        // Closing the search also empties the query. Otherwise a hidden search
                        // would keep filtering the list and keep dragging disabled.
                        if (!visible) searchQuery.value = ""
                    },
                )
            }
            item {
                // EntryCardContent is built with a navigation action and immediately invoked with
                // (). Both are remembered per navController.
                EntryCardContent(
                    remember(navController) { NavigationRouteAction(navController, 0) },
                    Modifier.padding(horizontal = 24.dp, vertical = 12.dp),
                    0,
                    0,
                )()
            }
            // The quick-take slots, while there is a medication to take (record: HomeScreenSlotLambda kind 0).
            if (active.isNotEmpty()) {
                item {
                    // Each of the four slots gets a medication or null; null covers an empty slot
                    // or an id whose medication is no longer active. Tapping a slot logs a
                    // quantity of 1.0 at the current time. Assigning launches HomeScreenThemeTask
                    // with the slot index and medication id.
                    QuickTakeSection(
                        quickTake,
                        active,
                        { id -> onTake(id, 1.0, null) },
                        { slot, id -> scope.launch(block = HomeScreenThemeTask(themeManager, slot, id, context)) },
                        Modifier.padding(top = 16.dp),
                    )
                }
            }
            // The notification warning only applies on API 33 and up, where posting notifications
            // needs a runtime permission. It shows only after the permission has been found
            // missing or denied.
            if (!notificationsGranted.value && Build.VERSION.SDK_INT >= 33) {
                item {
                    // The cast gives ActivityResultLaunchAction a launcher typed on Any? input. It
                    // is unchecked, so the input it launches with is not type-checked here.
                    @Suppress("UNCHECKED_CAST")
                    PermissionWarningCard(
                        R.string.settings_permission_required,
                        R.string.settings_permission_required_desc,
                        ActivityResultLaunchAction(notificationLauncher as ManagedActivityResultLauncher<Any?, *>, 2),
                    )
                }
            }
            // Exact alarms need special access from API 31. The button opens the system page where
            // the user grants it, because this cannot be requested through a runtime dialog.
            if (!exactAlarmsAllowed.value && Build.VERSION.SDK_INT >= 31) {
                item {
                    PermissionWarningCard(R.string.settings_exact_alarms_off, R.string.settings_exact_alarms_off_desc) {
                        context.startActivity(
                            Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM).apply {
                                // The "package" URI carries this app's package name, so the
                                // settings page opens for this app.
                                data = Uri.fromParts("package", context.packageName, null)
                            },
                        )
                    }
                }
            }
            item {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The count is the size of the sorted and filtered list. While searching it
                    // shows the number of matches, not the total of active medications.
                    Text(
                        medications.size.toString(),
                        style = MaterialTheme.typography.titleMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    // The archive button only appears while at least one medication is archived.
                    // The badge inside it depends on the archivedBadge preference.
                    if (archived.isNotEmpty()) {
                        IconButton(onClick = { showArchived.value = true }) {
                            // The number of archived medications, while Settings' badge option is on
                            // (record: HistoryScreenLambda18 branch 12).
                            BadgedBox(badge = { if (archivedBadge) Badge { Text(archived.size.toString()) } }) {
                                Icon(Icons.Filled.Inventory2, contentDescription = stringResource(R.string.archived_title))
                            }
                        }
                    }
                    // The click only writes the preference. The layout switches once isListView
                    // emits the stored value, and the new value is computed from .value at click
                    // time.
                    TextButton(onClick = { scope.launch { themeManager.setListView(!isListView.value) } }) {
                        ViewModeToggleIcon(isListView, 0)()
                        Spacer(modifier = Modifier.width(8.dp))
                        // The label names the view the button switches to. In list view it reads
                        // as the grid option, and the other way round.
                        Text(stringResource(if (isListView.value) R.string.home_view_grid else R.string.home_view_list))
                    }
                }
            }
            // The empty state covers both no active medications and no matches. query.isNotEmpty()
            // tells the content which case it is in, and onEmptyAction clears or adds to match.
            if (medications.isEmpty()) {
                item {
                    Card(modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 12.dp)) {
                        // The content is invoked directly with the Card's ColumnScope as receiver,
                        // the current composer, and 0 as the changed flags.
                        EmptyStateOrDoseLabelContent(0, onEmptyAction, query.isNotEmpty()).invoke(this, currentComposer, 0)
                    }
                }
            } else if (isListView.value) {
                // The row factory is created once for this block and then called for each index
                // with the LazyItemScope.
                val item = HomeScreenPaddedMedicationItem(medications, repository, onEditItem, onDeleteItem, chipCountPeriod)
                // Rows are keyed by medication id so each row keeps its state when the order
                // changes. Ids must be unique, because LazyColumn rejects duplicate keys.
                items(medications.size, key = { medications[it].id }) { index ->
                    item(this, index)
                    // An 8 dp gap follows every row, including the last one.
                    Spacer(modifier = Modifier.height(8.dp))
                }
            } else {
                // The grid receives the current chipCountPeriod value rather than the State. It
                // also gets the raw id callbacks and listState, which it uses to scroll the outer
                // list during drags.
                item {
                    // The grid scrolls by itself inside one screen height; a drag near its edges
                    // scrolls this list.
                    ReorderableMedicationGrid(
                        medications,
                        repository,
                        chipCountPeriod.value,
                        onTake,
                        onEditMedication,
                        onDeleteMedication,
                        onAddMedication,
                        onReorder,
                        dragEnabled,
                        listState,
                        Modifier.padding(horizontal = 24.dp).height(gridHeight),
                    )
                }
            }
        }
    }

    // The archived sheet is composed outside the Scaffold. Its dismiss callback clears
    // showArchived, which removes it on the next composition.
    if (showArchived.value) {
        ArchivedMedicationsSheetLambda(archived, repository, themeManager) { showArchived.value = false }()
    }
}

/** The title row with search and add, and the search field while search is open. */
@Composable
fun HeaderSection(
    onAddClick: () -> Unit,
    searchQuery: String,
    isSearchVisible: Boolean,
    onSearchQueryChange: (String) -> Unit,
    onSearchVisibleChange: (Boolean) -> Unit,
) {
    // The title row holds the heading, the search toggle and the add button. The search field is
    // stacked under it only while search is visible.
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                stringResource(R.string.home_my_medications),
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.Bold),
            )
            // The search icon toggles visibility. When search closes, the caller also empties the
            // query.
            IconButton(onClick = { onSearchVisibleChange(!isSearchVisible) }) {
                Icon(
                    Icons.Filled.Search,
                    contentDescription = stringResource(R.string.action_search),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            FilledIconButton(onClick = onAddClick) {
                Icon(
                    Icons.Filled.Add,
                    contentDescription = stringResource(R.string.action_add_medication),
                    tint = MaterialTheme.colorScheme.onPrimary,
                )
            }
        }
        if (isSearchVisible) {
            // The clear icon empties the text, or closes the search when it is already empty.
            val onClear = { _: String -> if (searchQuery.isBlank()) onSearchVisibleChange(false) else onSearchQueryChange("") }
            // The handler ignores the text it receives and decides from the current query. A query
            // of "  " is blank, so a tap closes the search, while "ab" is just emptied. The field
            // content is invoked with this Column's scope as receiver.
            SearchFieldOrMedicationHeader(MaterialTheme.colorScheme.onSurface, searchQuery, onSearchQueryChange, onClear, 0)(this)
        }
    }
}

/** The search field's placeholder and leading icon (record: HomeScreenLambda branches 14 and 15). */
val searchFieldPlaceholder: @Composable () -> Unit = { Text(stringResource(R.string.home_search_placeholder)) }
/**
 * The icon has a null description because it is decorative; the placeholder text says what the
 * field is for.
 */
val searchFieldLeadingIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.Search, contentDescription = null, tint = MaterialTheme.colorScheme.onSurfaceVariant)
}

/** The search field's clear icon; it hands an empty text to [onClear]. */
class SearchTrailingIcon(private val onClear: (String) -> Unit, @Suppress("unused") private val classId: Int) {
    @Composable
    operator fun invoke() {
        // The empty string passed here is not used by HeaderSection's handler, which takes _ and
        // checks the current query itself.
        IconButton(onClick = { onClear("") }) {
            Icon(
                Icons.Filled.Clear,
                contentDescription = stringResource(R.string.history_search_clear),
            )
        }
    }
}

/** The card that opens the global statistics. */
@Composable
fun StatisticsEntryCard(onClick: () -> Unit, modifier: Modifier = Modifier) {
    // With onClick set, the whole card is one clickable target. fillMaxWidth is chained after the
    // caller's modifier, so the caller's padding is applied first.
    Card(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The leading and trailing icons are decorative and carry no description. The two
            // texts give the card its meaning for accessibility.
            Icon(Icons.Filled.BarChart, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
            Column(modifier = Modifier.weight(1f)) {
                Text(stringResource(R.string.stats_title), fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
                Text(
                    stringResource(R.string.history_view_stats),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null)
        }
    }
}

/** A warning with a button (record: HomeScreenLambda57 branches 7 and 8). */
@Composable
private fun PermissionWarningCard(title: Int, description: Int, onClick: () -> Unit) {
    // errorContainer colours set these cards apart from the primaryContainer statistics card above
    // them.
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 6.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.errorContainer),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(stringResource(title), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
                Text(stringResource(description), style = MaterialTheme.typography.bodySmall)
            }
            // The button only runs the given action. For notifications that launches the
            // permission request; for exact alarms it starts the settings activity.
            Button(onClick = onClick) { Text(stringResource(R.string.perm_continue)) }
        }
    }
}

/** The amount field of the dose dialog; input longer than six characters or not a number is dropped. */
@Composable
fun DoseQuantityField(
    value: String,
    onValueChange: (String) -> Unit,
    enabled: Boolean,
    textStyle: TextStyle,
    modifier: Modifier = Modifier,
) {
    // onValueChange is cast to take Any? so HomeScreenSelectLambda can wrap it. The wrapper is
    // remembered per callback, so the same filter handles every edit.
    @Suppress("UNCHECKED_CAST")
    val filtered = remember(onValueChange) { HomeScreenSelectLambda(2, onValueChange as (Any?) -> Unit) }
    // The field always shows the value passed in. Input the filter does not forward to
    // onValueChange therefore never appears. The decimal keyboard is only a hint, so pasted text
    // still goes through the filter.
    OutlinedTextField(
        value = value,
        onValueChange = { filtered(it) },
        modifier = modifier.width(120.dp),
        enabled = enabled,
        textStyle = textStyle.copy(textAlign = TextAlign.Center),
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
    )
}
