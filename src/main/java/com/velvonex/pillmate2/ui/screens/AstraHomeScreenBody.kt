/*
 * Renders the home screen's scrollable list inside a scaffold body. The class holds every state
 * holder, callback and dependency the list needs. Its invoke, called with the scaffold's inner
 * padding, builds a LazyColumn and passes all of those values to AstraHomeListContent as the list
 * content. The scroll position lives in the LazyListState given by the caller, so the same list
 * position is kept as long as the caller keeps that state object.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.model.HistoryEntry
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.model.SortMode
import com.velvonex.pillmate2.ui.theme.ChipCountPeriod
import com.velvonex.pillmate2.ui.theme.ThemeManager
import kotlinx.coroutines.CoroutineScope

// Scaffold body of the home screen: a LazyColumn padded by the scaffold insets
internal class AstraHomeScreenBody(
    private val horizontalPagerState: LazyListState,
    private val navController: NavHostController,
    private val daysToNull: MutableState<Boolean>,
    private val editingInventory: MutableState<String>,
    private val editableGlance: () -> Unit,
    private val medicationIcons: List<Medication?>,
    private val scope: CoroutineScope,
    private val repository: MedicationRepository,
    private val context: Context,
    private val scheduleToTimes: List<HistoryEntry>,
    private val themeManager: ThemeManager,
    private val fileNotes: State<Boolean>,
    private val isMedicationNameContained: List<Medication>,
    private val colors: State<ChipCountPeriod>,
    private val controlsColor: (String) -> Unit,
    private val viewStartIndex: (String) -> Unit,
    private val notesSnackbarHost: State<SortMode>,
    private val isProcessing: MutableState<String?>,
    private val processingError: MutableState<Boolean>,
    private val snackbarScope: SnackbarHostState,
    private val invoiceName: MutableState<String?>,
    private val invoiceLoading: MutableState<Int?>
) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // The column fills all available space and is then inset by the scaffold padding. The
        // extra 96.dp of bottom content padding lets the last item scroll above the bottom edge
        // instead of stopping flush against it, and items are spaced 16.dp apart.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .then(Modifier.padding(paddingValues)),
            state = horizontalPagerState,
            contentPadding = PaddingValues(bottom = 96.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            content = remember(
                navController,
                daysToNull,
                editingInventory,
                editableGlance,
                medicationIcons,
                scope,
                repository,
                context,
                scheduleToTimes,
                themeManager,
                fileNotes,
                isMedicationNameContained,
                colors,
                controlsColor,
                viewStartIndex,
                notesSnackbarHost,
                horizontalPagerState
            ) {
                // The content lambda is remembered on the keys listed above. The same lambda is
                // therefore reused across recompositions until one of those keys stops being equal
                // to its previous value. Arguments are passed by position, so their order must
                // match AstraHomeListContent's parameters, not the order of this constructor.
                AstraHomeListContent(
                    isMedicationNameContained,
                    editingInventory,
                    navController,
                    daysToNull,
                    editableGlance,
                    medicationIcons,
                    scope,
                    repository,
                    context,
                    scheduleToTimes,
                    isProcessing,
                    processingError,
                    snackbarScope,
                    invoiceName,
                    invoiceLoading,
                    themeManager,
                    fileNotes,
                    controlsColor,
                    viewStartIndex,
                    colors,
                    notesSnackbarHost,
                    horizontalPagerState
                )
            }
        )
    }
}
