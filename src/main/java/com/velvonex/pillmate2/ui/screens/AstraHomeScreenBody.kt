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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.ui.theme.ThemeManager
import java.time.LocalTime
import kotlinx.coroutines.CoroutineScope

// Scaffold body of the home screen: a LazyColumn padded by the scaffold insets
internal class AstraHomeScreenBody(
    private val horizontalPagerState: LazyListState,
    private val navController: NavHostController,
    private val daysToNull: MutableState<Boolean>,
    private val editingInventory: MutableState<String?>,
    private val editableGlance: () -> Unit,
    private val medicationIcons: ArrayList<String>,
    private val scope: CoroutineScope,
    private val repository: MedicationRepository,
    private val context: Context,
    private val scheduleToTimes: List<LocalTime>,
    private val themeManager: ThemeManager,
    private val fileNotes: State<String>,
    private val isMedicationNameContained: ArrayList<String>,
    private val colors: State<Boolean>,
    private val controlsColor: (Color) -> Unit,
    private val viewStartIndex: (Color) -> Unit,
    private val notesSnackbarHost: MutableState<String?>,
    private val isProcessing: MutableState<String?>,
    private val processingError: MutableState<String?>,
    private val snackbarScope: SnackbarHostState,
    private val invoiceName: MutableState<Boolean>,
    private val invoiceLoading: MutableState<String?>
) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // The scaffold insets go on the modifier so the whole list sits inside the bars. The 96dp
        // bottom contentPadding adds scrollable space after the last item.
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
                // The argument order differs from the constructor order. Match it to
                // AstraHomeScreenListContent's parameters, not to the fields here.
                AstraHomeScreenListContent(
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
