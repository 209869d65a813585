/*
 * Builds the padded body of the history list from the PaddingValues it is given. It lays out a
 * LazyColumn that fills the space, takes those insets plus 16dp on each side, and leaves 8dp
 * between items. HistoryListItems supplies the items and receives the stored groups, id set,
 * repository, navigation controller and mutable states. The composable lambda is kept in a field
 * and runs with the caller's composer.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.model.HistoryEntry

import java.time.LocalDate
import java.time.YearMonth
import java.util.Locale

internal class HistoryListContent(val filtered: Boolean, val selected: State<String>, val controller: NavHostController, val locale: Locale, val dialogState: MutableState<HistoryEntry?>, val groupsA: List<HistoryEntry>, val groupsB: List<HistoryEntry>, val groupsC: List<Map.Entry<LocalDate, MutableList<HistoryEntry>>>, val ids: Set<String>, val repository: MedicationRepository, val stateA: MutableState<TimePeriod?>, val stateB: MutableState<LocalDate?>, val stateC: MutableState<YearMonth>, val stateD: MutableState<Boolean>, val stateE: MutableState<String?>) : Function3<PaddingValues, Composer, Int, Unit> {
    private val content: @Composable (PaddingValues) -> Unit = { it ->
        val items = remember(filtered, selected, controller, locale, dialogState, groupsA, groupsB, groupsC, ids, repository) {
            // remember is keyed on ten values but on none of stateA to stateE. The same item
            // builder is therefore reused across recompositions until one of those ten keys
            // compares unequal to its earlier value.
            HistoryListItems(filtered, groupsC, controller, selected, locale, stateA, stateB, groupsA, dialogState, stateC, stateD, groupsB, ids, repository, stateE)
        }
        LazyColumn(modifier = Modifier
            .fillMaxSize()
            .padding(it)
            .padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp), content = items)
    }

    // Runs the composable content with the composer supplied by the caller. The content is a
    // ComposableLambda, which a cast to Function3 would reject (its arity check sees Function2 first).
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: PaddingValues, p2: Composer, p3: Int) {
        (content as ComposableLambda).invoke(p1, p2, p3)
    }

}
