/*
 * Shows one medication's statistics: period chips, the number of doses in the chosen period, and a
 * calendar for the displayed month. All of this state lives in a MedicationStatsViewModel keyed by
 * the medication id. The chips and month arrows only call its methods, and the collected flows
 * then recompose the screen.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.MedicationRepository
import java.time.LocalDate

/**
 * Statistics of one medication: the Week/Month/All period chips, the number of doses in that
 * period, and a month calendar marking the days with doses.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun MedicationStatsScreen(medicationId: String?, onBack: () -> Unit, repository: MedicationRepository) {
    // A null id becomes an empty string, which is then used for the key, the factory and the title
    // lookup.
    val id = medicationId.orEmpty()
    // The key includes the id, so each medication gets its own view model instead of reusing the
    // first one created in the store.
    val viewModel: MedicationStatsViewModel = viewModel(
        key = "medication_stats_$id",
        factory = MedicationStatsViewModel.provideFactory(repository, id)
    )
    // doseEntries is the period-filtered list behind the count. allEntries is the unfiltered list
    // behind the calendar. Both are empty until the first rows arrive.
    val doseEntries by viewModel.filteredHistory.collectAsState()
    val allEntries by viewModel.allHistory.collectAsState()
    val selectedPeriod by viewModel.selectedPeriod.collectAsState()
    val currentMonth by viewModel.displayedMonth.collectAsState()
    val medications by repository.medications.collectAsState()
    val selectedDate = remember { mutableStateOf<LocalDate?>(null) }
    // Is null when no medication has this id, for example an empty one, and the title then shows
    // the fallback string.
    val medication = medications.firstOrNull { it.id == id }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(medication?.name ?: stringResource(R.string.stats_medication_fallback)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.action_back))
                    }
                }
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier.padding(paddingValues).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // There is one chip per StatsPeriod. A tap sets the view model's period, so the
                // filtered flow recombines and the count updates.
                StatsPeriod.values().forEach { period ->
                    FilterChip(
                        selected = selectedPeriod == period,
                        onClick = { viewModel.selectPeriod(period) },
                        label = { Text(stringResource(period.labelRes)) }
                    )
                }
            }
            // Counts only the filtered entries. With the default MONTH, these are the doses dated
            // in the current calendar month.
            Text(
                text = stringResource(R.string.stats_doses_found, doseEntries.size),
                style = MaterialTheme.typography.bodyMedium
            )
            // Each arrow moves displayedMonth by one month, starting from the month in which the
            // view model was built.
            MonthNavigator(currentMonth, viewModel::goToPreviousMonth, viewModel::goToNextMonth)
            // The calendar gets the unfiltered history, so the days it marks do not change with
            // the chip.
            CalendarView(currentMonth, allEntries) { date -> selectedDate.value = date }
        }
    }
}
