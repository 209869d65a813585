/*
 * Draws one of ten pieces of screen content, chosen by an integer selector, from three untyped
 * values held by a single function object. The constructors fill first, second and third plus the
 * selector. Compose calls invoke with the composer and change flags. invoke either skips the group
 * or runs Content. Content casts the three values to the types the chosen branch expects and lays
 * them out. A value of the wrong type for the selected branch throws ClassCastException when that
 * content is drawn.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.model.HistoryEntry
import com.velvonex.pillmate2.ui.components.HistoryItem
import com.velvonex.pillmate2.ui.stats.DailyDetailSheetContent
import com.velvonex.pillmate2.ui.stats.formatStatisticsNumber
import com.velvonex.pillmate2.ui.stats.selectedDateEntriesWithUnit
import com.velvonex.pillmate2.ui.stats.unitLabel
import com.velvonex.pillmate2.ui.stats.viewmodel.DoseBreakdownItem
import com.velvonex.pillmate2.ui.stats.viewmodel.StatisticsUiState
import com.velvonex.pillmate2.ui.stats.viewmodel.StatisticsViewModel
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

/**
 * Composable content used by the home, history, settings and statistics screens;
 * [switchingField] picks which content is drawn with the captured values.
 */
class MultiScreenSectionContent : Function3<Any?, Any?, Any?, Unit> {
    /**
     * Picks the branch in Content and never changes after construction. The values 0 to 9 each
     * have their own branch, and every other value falls into the daily detail sheet branch.
     */
    val switchingField: Int
    /**
     * The meaning of first, second and third depends entirely on switchingField. For example,
     * first is a history list for selector 0, a TimePickerState for 1 and a Locale for 5.
     */
    val first: Any?
    val second: Any?
    val third: Any?

    constructor(familyText: String, breakdown: List<*>, locale: Locale) {
        // The selector is fixed at 9, and the arguments are stored out of their parameter order.
        // breakdown goes into first and familyText into second, which is the order the casts in
        // branch 9 read them back.
        switchingField = 9
        second = familyText
        first = breakdown
        third = locale
    }

    /**
     * Stores the three values in the order they are passed, with the selector given last.
     */
    constructor(first: Any?, second: Any?, third: Any?, switchingField: Int) {
        this.switchingField = switchingField
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * The second and third parameters are stored crosswise. The argument in second position lands
     * in the field third, and the argument in third position lands in second. A call (list, a, b,
     * 7) therefore leaves second = b and third = a.
     */
    constructor(list: List<*>, third: Any?, second: Any?, switchingField: Int) {
        this.switchingField = switchingField
        first = list
        this.third = third
        this.second = second
    }

    /**
     * scope is never read. Only composer and changed are used, and both are cast before anything
     * else happens.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?) {
        val currentComposer = composer as Composer
        val changedBits = changed as Int
        // The group is skipped only when bit 4 of changed is set, bit 0 is clear, and the composer
        // reports skipping. With changed = 0x10 and skipping true the content is skipped. With
        // 0x11 or 0 it is always drawn.
        if ((changedBits and 0x11) == 0x10 && currentComposer.skipping) {
            currentComposer.skipToGroupEnd()
        } else {
            val content: @Composable () -> Unit = { Content() }
            // A composable lambda is compiled to a function taking the composer and the change flags.
            @Suppress("UNCHECKED_CAST")
            (content as (Composer, Int) -> Unit).invoke(currentComposer, 0)
        }
    }

    /**
     * A single when on switchingField. Each branch casts first, second and third to that branch's
     * own types, so all three fields must match the selector.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun Content() {
        when (switchingField) {
            0 -> {
                val lastEntries = first as List<HistoryEntry>
                val onEntryClick = second as (HistoryEntry) -> Unit
                val navController = third as NavHostController
                Column {
                    // At most five entries, separated by dividers.
                    lastEntries.take(5).forEachIndexed { index, entry ->
                        HistoryItem(
                            historyEntry = entry,
                            notesContentPaint = entry.notes.isNotEmpty(),
                            navigate = { route: String -> navController.navigate(route) },
                            modifier = Modifier.clickable { onEntryClick(entry) },
                        )
                        // A divider is drawn only between visible rows. The index < size - 1 check
                        // drops it after the last entry, and index < 4 drops it after the fifth
                        // row that take(5) allows. With 3 entries, dividers follow indices 0 and
                        // 1. With 8 entries, they follow indices 0 to 3.
                        if (index < lastEntries.size - 1 && index < 4) {
                            HorizontalDivider(
                                modifier = Modifier.padding(horizontal = 16.dp),
                                color = MaterialTheme.colorScheme.outline.copy(alpha = 0.2f),
                            )
                        }
                    }
                }
            }
            1 -> {
                // This branch is the body of a time-selection dialog. selectedTime is written only
                // by the confirm button, and showTimePicker is cleared by both buttons.
                val timePickerState = first as TimePickerState
                val selectedTime = second as MutableState<LocalTime>
                val showTimePicker = third as MutableState<Boolean>
                Column(
                    modifier = Modifier.padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = stringResource(R.string.entry_pick_time),
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleMedium,
                    )
                    TimePicker(state = timePickerState)
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                    ) {
                        // Cancel hides the picker and leaves selectedTime as it was.
                        TextButton(onClick = { showTimePicker.value = false }) {
                            Text(text = stringResource(android.R.string.cancel))
                        }
                        Spacer(modifier = Modifier.width(8.dp))
                        // Confirm builds a LocalTime from the picker's hour and minute, so seconds
                        // are zero. It writes that time first and then hides the picker.
                        Button(
                            onClick = {
                                selectedTime.value = LocalTime.of(timePickerState.hour, timePickerState.minute)
                                showTimePicker.value = false
                            },
                        ) {
                            Text(text = stringResource(android.R.string.ok))
                        }
                    }
                }
            }
            2 -> {
                // trailing runs inside the outer Column's scope. Its children therefore stack
                // below the title block with the same 16dp spacing.
                val trailing = first as @Composable ColumnScope.() -> Unit
                val title = second as String
                val subtitle = third as String?
                Column(
                    modifier = Modifier.fillMaxWidth().padding(20.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Text(
                            text = title,
                            fontWeight = FontWeight.SemiBold,
                            style = MaterialTheme.typography.titleMedium,
                        )
                        // A null subtitle omits the second Text entirely, so the title block is
                        // then a single line.
                        if (subtitle != null) {
                            Text(
                                text = subtitle,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                    }
                    trailing()
                }
            }
            // The option squares are emitted one after another with no container of their own. How
            // they are arranged depends on the layout that invokes this content.
            3 -> {
                val options = first as List<String>
                val onSelected = second as (String) -> Unit
                val selectedOption = third as String
                for (option in options) {
                    // Selection is plain string equality. If an option appears twice in the list,
                    // both copies show as selected, and clicking either one passes the same string
                    // back.
                    val selected = option == selectedOption
                    val borderColor = if (selected) {
                        MaterialTheme.colorScheme.primary
                    } else {
                        MaterialTheme.colorScheme.outline.copy(alpha = 0.4f)
                    }
                    val shape = RoundedCornerShape(16.dp)
                    val surfaceColor = if (selected) {
                        MaterialTheme.colorScheme.primaryContainer
                    } else {
                        MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.7f)
                    }
                    // A selected option is raised with 4dp tonal elevation and a 2dp primary
                    // border. Other options are flat, with a 1dp faded outline.
                    val elevation = if (selected) 4.dp else 0.dp
                    val border = BorderStroke(if (selected) 2.dp else 1.dp, borderColor)
                    Surface(
                        onClick = { onSelected(option) },
                        modifier = Modifier.size(56.dp),
                        shape = shape,
                        color = surfaceColor,
                        tonalElevation = elevation,
                        border = border,
                    ) {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(text = option)
                        }
                    }
                }
            }
            4 -> {
                val visibility = first as MutableState<Boolean>
                val date = second as LocalDate
                val locale = third as Locale
                // The chip is always drawn as selected. Clicking it only flips the visibility
                // state, and the date label uses the medium localized format for the given locale.
                FilterChip(
                    selected = true,
                    onClick = { visibility.value = !visibility.value },
                    label = {
                        Text(
                            text = date.format(
                                DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(locale),
                            ),
                        )
                    },
                    trailingIcon = {
                        Icon(imageVector = Icons.Default.DateRange, contentDescription = null)
                    },
                )
            }
            5 -> {
                val locale = first as Locale
                val selectedDate = second as MutableState<LocalDate>
                val showDatePicker = third as MutableState<Boolean>
                // A fixed 16dp gap is placed before the chip row.
                Spacer(modifier = Modifier.height(16.dp))
                // The row holds a single item. Its chip label reads selectedDate.value, so it
                // updates whenever that state changes.
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    item {
                        FilterChip(
                            selected = true,
                            onClick = { showDatePicker.value = !showDatePicker.value },
                            label = {
                                Text(
                                    text = selectedDate.value.format(
                                        DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(locale),
                                    ),
                                )
                            },
                            trailingIcon = {
                                Icon(imageVector = Icons.Default.DateRange, contentDescription = null)
                            },
                        )
                    }
                }
            }
            6 -> {
                val onAddClick = first as () -> Unit
                val searchQuery = second as MutableState<String>
                val isSearchVisible = third as MutableState<Boolean>
                // Passes current values plus setters that write back into the same states, so
                // edits in the header update searchQuery and isSearchVisible here.
                HeaderSection(
                    onAddClick,
                    searchQuery.value,
                    isSearchVisible.value,
                    { searchQuery.value = it },
                    { isSearchVisible.value = it },
                )
            }
            7 -> {
                val lastEntries = first as List<HistoryEntry>
                val selectedEntry = second as MutableState<HistoryEntry?>
                val navController = third as NavHostController
                // Clicking an entry in the history section stores that entry in selectedEntry.
                // Clearing the selection is left to whoever owns that state.
                HistorySection(
                    lastEntries,
                    navController,
                    { selectedEntry.value = it },
                    Modifier.padding(horizontal = 24.dp),
                )
            }
            8 -> {
                val context = first as Context
                val onInfoClick = second as () -> Unit
                val infoDialogVisible = third as MutableState<Boolean>
                SettingsSection(stringResource(R.string.settings_info)) {
                    Text(
                        text = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty(),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // The dialog state is set to visible before onInfoClick runs, so the callback
                    // already sees it as true.
                    TextButton(
                        onClick = {
                            infoDialogVisible.value = true
                            onInfoClick()
                        },
                    ) {
                        Text(text = stringResource(R.string.settings_info))
                    }
                }
            }
            9 -> {
                val breakdown = first as List<DoseBreakdownItem>
                val family = second as String
                val locale = third as Locale
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // The family line is shown only when the family string contains a slash.
                    // Otherwise no text is drawn for it.
                    if (family.contains("/")) {
                        Text(
                            text = stringResource(R.string.stats_family, family),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    for (item in breakdown) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Box(
                                modifier = Modifier
                                    .size(12.dp)
                                    .clip(CircleShape)
                                    .background(item.color),
                            )
                            // The name column is a fixed 100dp wide, and the medication name is
                            // limited to one line.
                            Column(modifier = Modifier.width(100.dp)) {
                                Text(
                                    text = item.medicationName,
                                    fontWeight = FontWeight.Medium,
                                    maxLines = 1,
                                    style = MaterialTheme.typography.bodySmall,
                                )
                                Text(
                                    text = item.dose,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    style = MaterialTheme.typography.labelSmall,
                                )
                            }
                            // The bar track takes whatever width is left after the 12dp dot, the
                            // 100dp name column, the 60dp value text and the 12dp gaps between
                            // them.
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .height(16.dp)
                                    .clip(RoundedCornerShape(4.dp))
                                    .background(MaterialTheme.colorScheme.surfaceVariant),
                            ) {
                                // percentage is treated as a fraction of the track width. A value
                                // of 0.25 fills a quarter of the track. Zero or negative values
                                // draw no fill at all, leaving only the empty track.
                                if (item.percentage > 0f) {
                                    Box(
                                        modifier = Modifier
                                            .fillMaxHeight()
                                            .fillMaxWidth(item.percentage)
                                            .clip(RoundedCornerShape(4.dp))
                                            .background(item.color.copy(alpha = 0.8f)),
                                    )
                                }
                            }
                            // The total is formatted for the locale, and the unit label is
                            // appended directly after it. The text sits in a fixed 60dp column so
                            // the bars line up from row to row.
                            Text(
                                text = formatStatisticsNumber(item.totalValue, locale) + unitLabel(item.displayUnit),
                                modifier = Modifier.width(60.dp),
                                color = MaterialTheme.colorScheme.onSurface,
                                fontWeight = FontWeight.SemiBold,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                    }
                }
            }
            else -> {
                // Every selector outside 0 to 9 reaches this branch, which reads the statistics
                // state, the view model and the navigation controller.
                val uiState = first as MutableState<StatisticsUiState>
                val statisticsViewModel = second as StatisticsViewModel
                val navController = third as NavHostController
                // The !! throws a NullPointerException if no day is selected when this branch is
                // drawn. This content is therefore only usable while selectedDate is set.
                DailyDetailSheetContent(
                    uiState.value.selectedDate!!,
                    selectedDateEntriesWithUnit(uiState.value),
                ) {
                    // The date is read before the selection is cleared, so the route carries the
                    // value from before that call.
                    val date = uiState.value.selectedDate
                    // Clearing the day selection in the view model happens before navigation, so
                    // the add-entry screen opens with no day still selected here.
                    statisticsViewModel.selectDay(null)
                    navController.navigate("add_entry?date=$date")
                }
            }
        }
    }
}
