/*
 * Fills a LazyListScope with the home screen's rows and serves as a lazy list's content lambda,
 * since it implements Function1<LazyListScope, Unit>. Each row except the per-medication rows is
 * one item drawn by a helper object that is called with the item's scope. Most constructor values
 * are only passed on to those helpers. The code itself reads medicationList and isDarkMode, which
 * together pick one of three renderings for the final section.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.model.HistoryEntry
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.model.SortMode
import com.velvonex.pillmate2.ui.security.AppLockScreenContent
import com.velvonex.pillmate2.ui.theme.ChipCountPeriod
import com.velvonex.pillmate2.ui.theme.ThemeManager
import kotlinx.coroutines.CoroutineScope

// Builds the items of the home screen list: header, quick access, history,
// theme section and finally the medication section.
public class AstraHomeListContent(
    private val medicationList: List<Medication>,
    private val lockState: MutableState<String>,
    private val navController: NavHostController,
    private val lockedState: MutableState<Boolean>,
    private val lockAction: () -> Unit,
    private val stockAlerts: List<Medication?>,
    private val scope: CoroutineScope,
    private val repository: MedicationRepository,
    private val context: Context,
    private val scheduleAlerts: List<HistoryEntry>,
    private val deleteState: MutableState<String?>,
    private val deleteDialog: MutableState<Boolean>,
    private val snackbar: SnackbarHostState,
    private val detailDialog: MutableState<String?>,
    private val editDialog: MutableState<Int?>,
    private val themeManager: ThemeManager,
    private val isDarkMode: State<Boolean>,
    private val agendaAdded: (String) -> Unit,
    private val agendaRemoved: (String) -> Unit,
    private val reduceMotion: State<ChipCountPeriod>,
    private val openDelete: State<SortMode>,
    private val listState: LazyListState
) : Function1<LazyListScope, Unit> {

    /**
     * The helpers are built on every call, outside the item lambdas, so each run of this content
     * captures the constructor values it currently holds. No item gets a key, so the list tells
     * items apart by position alone.
     */
    public override operator fun invoke(p0: LazyListScope) {
        val header = AppLockScreenContent(lockState, navController, lockedState, lockAction, 3)
        p0.item {
            header(this)
        }

        val quickAccess = AstraHomeSectionContent(
            stockAlerts,
            scope,
            repository,
            context,
            scheduleAlerts,
            deleteState,
            deleteDialog,
            snackbar,
            detailDialog,
            editDialog
        )
        p0.item {
            quickAccess(this)
        }

        p0.item {
            TodaySummaryCard(scheduleAlerts, navController)
        }

        val theme = HomeScreenThemeContent(scope, themeManager, isDarkMode, 1)
        p0.item {
            theme(this)
        }

        // There are three cases. An empty list gives a single empty-state item. A non-empty list
        // with isDarkMode true writes one item per medication straight into this scope. Otherwise,
        // all medications go into one item.
        if (medicationList.isEmpty()) {
            val empty = HomeScreenEmptyContent(2, lockState, lockAction)
            p0.item {
                empty(this)
            }
        } else if (isDarkMode.value) {
            // The wrapping lambdas pass on only the id of the object each item hands back. For
            // example, an item for id "m1" ends up calling agendaAdded("m1").
            val items = medicationList
            // One list item per medication, keyed by the medication's id.
            p0.AstraHomeItemContent(
                items,
                repository,
                scope,
                context,
                { agendaAdded(it.id) },
                { agendaRemoved(it.id) },
                reduceMotion,
                deleteDialog,
                deleteState,
                snackbar,
                detailDialog
            )
        } else {
            // In this branch the whole medication list lives inside one lazy item, so the outer
            // list does not compose or recycle the medications one by one.
            val section = AstraHomeMedicationSection(
                medicationList,
                repository,
                scope,
                context,
                agendaAdded,
                agendaRemoved,
                lockAction,
                openDelete,
                lockState,
                listState,
                reduceMotion,
                deleteDialog,
                deleteState,
                snackbar,
                detailDialog
            )
            p0.item {
                section(this)
            }
        }
    }
}
