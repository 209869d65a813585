/*
 * Exposes filteredHistory, a state flow built in two cached stages from one medication's history
 * rows, the medication list and the selected StatsPeriod. Both stages run in viewModelScope, so
 * they stop when the ViewModel is cleared.
 */
package com.velvonex.pillmate2.ui.screens;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.viewmodel.internal.CloseableCoroutineScope;
import androidx.room.coroutines.FlowUtil$createFlow$$inlined$map$1;

import coil.ImageLoaders;
import coil.compose.UtilsKt$$ExternalSyntheticLambda0;

import com.velvonex.pillmate2.data.MedicationRepository;
import com.velvonex.pillmate2.data.MedicationRepository$stats$1;
import com.velvonex.pillmate2.data.local.PillMateDatabase_Impl;
import com.velvonex.pillmate2.widget.QuickTakeWidgetRepository$observe$1;

import java.time.YearMonth;

import kotlin.collections.EmptyList;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.ReadonlyStateFlow;
import kotlinx.coroutines.flow.StartedWhileSubscribed;
import kotlinx.coroutines.flow.StateFlowImpl;

public final class MedicationStatsViewModel extends ViewModel {
    public final ReadonlyStateFlow filteredHistory;
    /**
     * Starts at MONTH; selectedPeriod is the same object, so a write through either is seen by
     * filteredHistory.
     */
    public final StateFlowImpl _selectedPeriod = FlowKt.MutableStateFlow(StatsPeriod.MONTH);
    public final StateFlowImpl selectedPeriod = this._selectedPeriod;
    /**
     * Read once at construction from the system clock and time zone, so it does not advance if the
     * ViewModel outlives the month.
     */
    public final StateFlowImpl _displayedMonth = FlowKt.MutableStateFlow(YearMonth.now());
    public final StateFlowImpl displayedMonth = this._displayedMonth;

    public MedicationStatsViewModel(MedicationRepository repository, String medicationId) {
        // History rows of this medication, re-emitted whenever the "history" table changes
        FlowUtil$createFlow$$inlined$map$1 history = ImageLoaders.createFlow((PillMateDatabase_Impl) repository.historyDao.blockers,
                new String[]{"history"}, new UtilsKt$$ExternalSyntheticLambda0(medicationId, 1));
        FlowUtil$createFlow$$inlined$map$1 observeMedications = repository.medicationDao.observeMedications();
        MedicationRepository$stats$1 stats = new MedicationRepository$stats$1(repository, null, 1);
        FlowUtil$createFlow$$inlined$map$1 combined = new FlowUtil$createFlow$$inlined$map$1(history, observeMedications, stats, 1);
        CloseableCoroutineScope viewModelScope = ViewModelKt.getViewModelScope(this);
        // Keeps the upstream running for 5000 ms after the last subscriber leaves, so a short gap
        // such as a configuration change does not restart the queries; Long.MAX_VALUE means the
        // cached value never expires.
        StartedWhileSubscribed startedWhileSubscribed = new StartedWhileSubscribed(5000L, Long.MAX_VALUE);
        EmptyList emptyList = EmptyList.INSTANCE;
        // The inner stateIn caches the stats result, so the outer stage gets its latest list from
        // that cache instead of re-subscribing to the tables; both stages hold the empty list
        // until their first emission.
        this.filteredHistory = FlowKt.stateIn(new FlowUtil$createFlow$$inlined$map$1(FlowKt.stateIn(combined, viewModelScope, startedWhileSubscribed, emptyList), this.selectedPeriod, new QuickTakeWidgetRepository$observe$1(3, null, 2), 1), ViewModelKt.getViewModelScope(this), new StartedWhileSubscribed(5000L, Long.MAX_VALUE), emptyList);
    }
}
