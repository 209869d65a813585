package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowDropUp
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Badge
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavHostController
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.ai.Insight
import com.velvonex.pillmate2.model.HistoryEntry
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.ui.export.PdfExportUiState
import com.velvonex.pillmate2.ui.export.PdfExportViewModel
import com.velvonex.pillmate2.ui.export.PdfSection
import com.velvonex.pillmate2.ui.navigation.Screen
import com.velvonex.pillmate2.ui.navigation.bottomNavItems
import com.velvonex.pillmate2.ui.timeline.RhythmClock
import com.velvonex.pillmate2.ui.voicenotes.VoiceNotesViewModel
import com.velvonex.pillmate2.ui.voicenotes.VoiceNotesViewModel.VoiceNotesUiState
import java.time.LocalDate
import java.time.format.DateTimeFormatter

// Composable lambda bodies selected by classId; the two captured values depend on the selected body.
@Suppress("UNCHECKED_CAST")
class HistoryScreenLambda27(
    private val firstCapture: Any?,
    private val classId: Int,
    private val secondCapture: Any?,
) {
    /**
     * Secondary constructor for callers that hold a MutableState: it moves that state into
     * firstCapture and the first argument into secondCapture, so (x, state, 3) builds the same
     * object as the primary (state, 3, x).
     */
    constructor(secondCapture: Any?, state: MutableState<*>, classId: Int) : this(state, classId, secondCapture)

    /**
     * Each branch casts the two captures to the types it expects, so the classId and the capture
     * types must match at the construction site or the cast fails when the body is composed.
     */
    @Composable
    operator fun invoke(scope: Any?) {
        // Ids 0 to 13 pick a specific body, and every other value, including negatives, falls
        // through to the rhythm and insights panel at the end. The scope argument is read only by
        // branch 2, which needs a RowScope, and is passed on as the receiver by branch 5.
        when (classId) {
            0 -> {
                // The icon reads the first state while the button flips the second, so tapping
                // changes only the second value and the icon changes only if the first is tied to
                // it elsewhere.
                val first = firstCapture as MutableState<Boolean>
                val second = secondCapture as MutableState<Boolean>
                IconButton(onClick = { second.value = !second.value }) {
                    HistoryIcon(first)
                }
            }

            // Lists every PdfSection as a checkbox row; the ticked state always comes from the
            // export UI state, and the model is the only place a change is made.
            1 -> {
                val state = firstCapture as State<PdfExportUiState>
                val model = secondCapture as PdfExportViewModel
                Column(modifier = Modifier.padding(8.dp)) {
                    // Both the row click and the checkbox call toggleSection, so tapping anywhere
                    // on the row flips the section exactly once per tap.
                    PdfSection.entries.forEach { section ->
                        Row(
                            modifier = Modifier.fillMaxWidth()
                                .clickable { model.toggleSection(section) }
                                .padding(horizontal = 8.dp, vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Checkbox(
                                checked = state.value.selectedSections.contains(section),
                                onCheckedChange = { model.toggleSection(section) }
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            Column {
                                Text(
                                    text = stringResource(section.labelRes),
                                    style = MaterialTheme.typography.bodyLarge
                                )
                                // Descriptions are chosen by enum position, not by name: ordinal 3
                                // gives the history description. Adding or reordering PdfSection
                                // entries needs this table updated, because any ordinal above 7
                                // reaches the else branch, which throws during composition.
                                val descriptionRes = when (section.ordinal) {
                                    0 -> R.string.pdf_section_summary_desc
                                    1 -> R.string.pdf_section_medications_desc
                                    2 -> R.string.pdf_section_weekly_desc
                                    3 -> R.string.pdf_section_history_desc
                                    4 -> R.string.pdf_section_hourly_desc
                                    5 -> R.string.pdf_section_breakdown_desc
                                    6 -> R.string.pdf_section_monthly_desc
                                    7 -> R.string.pdf_section_voice_desc
                                    else -> throw NoWhenBranchMatchedException()
                                }
                                Text(
                                    text = stringResource(descriptionRes),
                                    style = MaterialTheme.typography.bodySmall,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant
                                )
                            }
                        }
                    }
                }
            }

            // Builds one bottom bar item per entry in bottomNavItems for the current destination.
            2 -> {
                val destination = firstCapture as NavDestination?
                val controller = secondCapture as NavHostController
                with(scope as RowScope) {
                    // An item is selected when any destination in the current hierarchy has its
                    // route, so a nested screen still highlights its parent tab. A null
                    // destination leaves every item unselected.
                    bottomNavItems.forEach { screen ->
                        NavigationBarItem(
                            selected = destination?.hierarchy?.any { it.route == screen.route } ?: false,
                            onClick = {
                                controller.navigate(screen.route)
                            },
                            icon = {
                                ScreenIcon(screen = screen)
                            },
                            label = {
                                ScreenLabel(screen = screen)
                            }
                        )
                    }
                }
            }

            // Quick-pick sheet that lists medications and hands the tapped one to the captured
            // callback.
            3 -> {
                val medications = firstCapture as List<Medication>
                val onSelect = secondCapture as (Medication) -> Unit
                Column(
                    modifier = Modifier.fillMaxWidth()
                        .padding(horizontal = 24.dp)
                        .padding(bottom = 32.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        stringResource(R.string.quick_sheet_title),
                        style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.Bold),
                        color = MaterialTheme.colorScheme.onSurface
                    )
                    Text(
                        stringResource(R.string.quick_sheet_subtitle),
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    Spacer(modifier = Modifier.size(16.dp))
                    // With no medications the list is replaced by a message, so the callback can
                    // never fire in that case.
                    if (medications.isEmpty()) {
                        Text(
                            text = stringResource(R.string.quick_sheet_empty),
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    } else {
                        // The list grows up to 360 dp and scrolls beyond that height. The spacing
                        // adds 4 dp between rows.
                        LazyColumn(
                            modifier = Modifier.heightIn(max = 360.dp),
                            verticalArrangement = Arrangement.spacedBy(4.dp)
                        ) {
                            // Rows are keyed by position only, and each shows name and dose
                            // separated by a space.
                            items(medications) { med ->
                                Text(
                                    text = "${med.name} ${med.dose}",
                                    modifier = Modifier.fillMaxWidth().clickable { onSelect(med) }
                                )
                            }
                        }
                    }
                }
            }

            // Home summary body: a compact rhythm clock beside today's count and the most recent
            // dose. It does not read its scope, which lets branch 5 invoke it from inside a Card.
            4 -> {
                val todayEntries = firstCapture as List<HistoryEntry>
                val lastEntry = secondCapture as HistoryEntry?
                Row(
                    modifier = Modifier.padding(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Draws today's entries at a fixed size of 132 dp.
                    RhythmClock(todayEntries, Modifier, 132.dp, false, true)
                    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        // The count is passed twice, once to pick the plural form and once as the
                        // number to format, so 1 and 3 get their own wording.
                        Text(
                            text = pluralStringResource(
                                R.plurals.home_today_doses,
                                todayEntries.size,
                                todayEntries.size
                            ),
                            style = MaterialTheme.typography.titleMedium
                        )
                        // A null last entry means there are no entries at all, not only none
                        // today.
                        if (lastEntry == null) {
                            Text(
                                text = stringResource(R.string.home_no_doses_yet),
                                style = MaterialTheme.typography.bodyMedium
                            )
                        } else {
                            Text(
                                text = stringResource(
                                    R.string.home_last_dose,
                                    lastEntry.medicationName
                                ),
                                style = MaterialTheme.typography.bodyMedium
                            )
                            // The last entry can come from an earlier day, so the date is shown
                            // only when needed. A dose at 14:05 today reads 14:05, and one on 3
                            // June reads 03/06 · 14:05.
                            val isToday: Boolean =
                                lastEntry.timestamp.toLocalDate() == LocalDate.now()
                            val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern(
                                if (isToday) "HH:mm" else "dd/MM \u00B7 HH:mm"
                            )
                            Text(
                                text = lastEntry.timestamp.format(formatter),
                                style = MaterialTheme.typography.bodyMedium,
                                color = MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        }
                        // This line is only styled like a link; the navigation happens in the Card
                        // click of branch 5.
                        Text(
                            text = stringResource(R.string.home_view_history),
                            style = MaterialTheme.typography.labelLarge,
                            color = MaterialTheme.colorScheme.primary
                        )
                    }
                }
            }

            // Wraps the summary in a Card that opens the history screen, deriving today's entries
            // and the last entry from the full list.
            5 -> {
                val entries = firstCapture as List<HistoryEntry>
                val controller = secondCapture as NavHostController
                // The filtered list is cached for the given entries and rebuilt only when that key
                // changes. Today's date is read at that moment, so the same list is not refiltered
                // after midnight until entries changes.
                val todayEntries = remember(entries) {
                    val today: LocalDate = LocalDate.now()
                    // Sorting by timestamp gives the clock today's entries in ascending time
                    // order.
                    entries.filter { it.timestamp.toLocalDate() == today }.sortedBy { it.timestamp }
                }
                // Taken from all entries, not only today's; the result is null only when the list
                // is empty.
                val lastEntry = entries.maxByOrNull { it.timestamp }
                Card(
                    onClick = {
                        controller.navigate(Screen.History.route)
                    },
                    modifier = Modifier.padding(horizontal = 24.dp).fillMaxWidth()
                ) {
                    // Reuses branch 4 through the primary constructor, with today's entries as
                    // firstCapture and the last entry as secondCapture.
                    HistoryScreenLambda27(todayEntries, 4, lastEntry)(this)
                }
            }

            // Caption under the search field: a hint while the query is blank, otherwise the
            // number of results.
            6 -> {
                val query = firstCapture as State<String>
                val results = secondCapture as List<*>
                Text(
                    if (query.value.isBlank()) {
                        stringResource(R.string.history_search_hint)
                    } else {
                        pluralStringResource(R.plurals.history_search_results, results.size, results.size)
                    },
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }

            // One filter chip per StatsPeriod; the selection is read from state, and changing it
            // goes through the model.
            7 -> {
                val model = firstCapture as MedicationStatsViewModel
                val selectedPeriod = secondCapture as State<StatsPeriod>
                // The inner when covers all three periods without an else branch, so adding a
                // period makes it fail to compile until a label is added.
                StatsPeriod.values().forEach { period ->
                    FilterChip(
                        selected = selectedPeriod.value == period,
                        onClick = { model.selectPeriod(period) },
                        label = {
                            Text(
                                stringResource(
                                    when (period) {
                                        StatsPeriod.WEEK -> R.string.stats_period_week
                                        StatsPeriod.MONTH -> R.string.stats_period_month
                                        StatsPeriod.ALL_TIME -> R.string.stats_period_all
                                    }
                                )
                            )
                        }
                    )
                }
            }

            // Count badge shown only when the flag is true and the list has items; an empty list
            // never shows a 0 badge.
            8 -> {
                val items = firstCapture as List<*>
                val visible = secondCapture as State<Boolean>
                if (visible.value && items.isNotEmpty()) {
                    Badge {
                        Text("${items.size}")
                    }
                }
            }

            // Titled section with a 12 dp gap before the content slot, which is composed inside
            // the same padded Column.
            9 -> {
                val title = firstCapture as String
                val content = secondCapture as @Composable () -> Unit
                Column(modifier = Modifier.padding(16.dp)) {
                    Text(
                        text = title,
                        style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold),
                        color = MaterialTheme.colorScheme.primary
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    content()
                }
            }

            // Sorting section. Note that SortingOptions receives the sort state first and the
            // selected state second, the reverse of the capture order.
            10 -> {
                val selectedState = firstCapture as MutableState<*>
                val sortState = secondCapture as State<*>
                SettingsSection(stringResource(R.string.settings_sorting)) {
                    SortingOptions(sortState, selectedState)
                }
            }

            // Empty screen for voice notes. Its action always reports true to the callback, so
            // from here it can only start recording.
            11 -> {
                val state = firstCapture as VoiceNotesUiState
                val onRecordingChange = secondCapture as (Boolean) -> Unit
                EmptyState(state.isRecording, { onRecordingChange(true) })
            }

            // Share action shown only once the notes are unlocked, and disabled while an export is
            // running so taps cannot start another export until isExporting clears.
            12 -> {
                val state = firstCapture as State<VoiceNotesUiState>
                val model = secondCapture as VoiceNotesViewModel
                if (state.value.unlocked) {
                    IconButton(
                        onClick = { model.exportNotes() },
                        enabled = !state.value.isExporting
                    ) {
                        Icon(Icons.Default.Share, contentDescription = null)
                    }
                }
            }

            // Dropdown header for the medication filter. A null medication means no filter: it
            // shows a filter icon and the all-medications label instead of a color dot and the
            // name with the dose.
            13 -> {
                val expanded = firstCapture as State<Boolean>
                val medication = secondCapture as Medication?
                Row(
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        if (medication != null) {
                            Box(Modifier.size(24.dp).background(medication.color, CircleShape))
                        } else {
                            Icon(
                                Icons.Default.FilterList,
                                contentDescription = null,
                                tint = MaterialTheme.colorScheme.primary
                            )
                        }
                        Text(
                            text = if (medication != null) {
                                "${medication.name} ${medication.dose}"
                            } else {
                                stringResource(R.string.all_medications)
                            },
                            fontWeight = FontWeight.Medium,
                            style = MaterialTheme.typography.bodyLarge
                        )
                    }
                    // The arrow only mirrors the expanded flag; this row has no click handler, so
                    // opening the dropdown happens elsewhere.
                    Icon(
                        if (expanded.value) Icons.Default.ArrowDropUp else Icons.Default.ArrowDropDown,
                        contentDescription = null
                    )
                }
            }

            else -> {
                // Fallback body for any other id: a 24-hour rhythm clock over the given entries,
                // followed by the insights.
                val entries = firstCapture as List<HistoryEntry>
                val insights = secondCapture as List<Insight>
                Column(
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    Text(
                        text = stringResource(R.string.stats_rhythm_24h),
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.titleMedium
                    )
                    // The clock is drawn full width with its default settings, unlike the fixed
                    // 132 dp call in branch 4.
                    RhythmClock(entries, Modifier.fillMaxWidth())
                    // A divider is placed before each insight, so one also separates the clock
                    // from the first insight. With no insights only the title and the clock
                    // remain.
                    insights.forEach { insight ->
                        HorizontalDivider()
                        // Each insight shows its title as a small label, its value in bold and its
                        // detail in small text, in that order.
                        Column {
                            Text(
                                text = insight.title,
                                style = MaterialTheme.typography.labelMedium,
                                color = MaterialTheme.colorScheme.onSurfaceVariant
                            )
                            Text(
                                text = insight.value,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.titleMedium
                            )
                            Text(
                                text = insight.detail,
                                style = MaterialTheme.typography.bodySmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        }
                    }
                }
            }
        }
    }
}
