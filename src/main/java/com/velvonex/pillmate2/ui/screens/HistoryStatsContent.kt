package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.velvonex.pillmate2.data.MedicationRepository

/**
 * Content item that shows the statistics card when appropriate.
 */
@Composable
internal fun LazyItemScope.HistoryStatsContent(
    showStats: Boolean,
    controller: NavHostController,
    stats: State<MedicationRepository.Stats>
) {
    // The card shows only when showStats is false, and tapping it opens the global_stats route.
    if (!showStats) {
        StatisticsQuickCard(
            stats.value.takenToday,
            stats.value.takenThisWeek,
            { controller.navigate("global_stats") }
        )
    }
}
