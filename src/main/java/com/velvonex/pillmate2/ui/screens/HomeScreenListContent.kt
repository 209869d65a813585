/*
 * Fills the home screen's lazy list when the list invokes this object with its interval content.
 * Items are appended in a fixed order: a header, a navigation item, an optional quick-take
 * section, a filter row, then either an empty state or the timeline, and finally fixed trailing
 * items and a modules item. Each item body is a captured-argument object wrapped in a composable
 * lambda, so the constructor values are handed straight to the item that needs them. flagState
 * decides whether the timeline becomes one item per entry or a single card, and it is read during
 * this call.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.snapshots.`GlobalSnapshot$1$1$1`
import androidx.navigation.NavHostController
import androidx.room.`TransactorKt$$ExternalSyntheticLambda0`
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.ui.theme.ThemeManager
import kotlinx.coroutines.android.`HandlerContext$scheduleResumeAfterDelay$1`
import kotlinx.coroutines.internal.ContextScope

class HomeScreenListContent(
    @JvmField val entries: List<Any?>,
    @JvmField val timeline: List<Any?>,
    @JvmField val onClick: () -> Unit,
    @JvmField val expandedState: MutableState<Any?>,
    @JvmField val secondaryState: MutableState<Any?>,
    @JvmField val navController: NavHostController,
    @JvmField val todayList: List<Any?>,
    @JvmField val repository: MedicationRepository,
    @JvmField val scope: ContextScope,
    @JvmField val context: Context,
    @JvmField val themeManager: ThemeManager,
    flagState: MutableState<Any?>,
    @JvmField val onEdit: (Any?) -> Unit,
    @JvmField val onDelete: (Any?) -> Unit,
    selectedState: MutableState<Any?>,
    @JvmField val filterState: MutableState<Any?>,
    @JvmField val listState: LazyListState,
    @JvmField val headerItems: List<Any?>,
    @JvmField val headerState: MutableState<Any?>,
) : (LazyListIntervalContent) -> Unit {
    /**
     * Kept as a read-only State; invoke only reads its value to pick the timeline layout.
     */
    @JvmField val flagState: State<Any?> = flagState
    @JvmField val selectedState: State<Any?> = selectedState

    /**
     * The order of these item calls is the on-screen order, so moving a call moves that item in
     * the list.
     */
    override fun invoke(LazyColumn: LazyListIntervalContent) {
        // The same lambda class is reused below for the modules item with a different last
        // argument, so the argument order here must match that class.
        val header = `HomeScreenKt$$ExternalSyntheticLambda27`(onClick, expandedState, secondaryState, 6)
        LazyListIntervalContent.`item$default`(LazyColumn, ComposableLambdaImpl(-1574552834, header, true))
        val navigation = `HomeScreenKt$$ExternalSyntheticLambda57`(0, navController)
        LazyListIntervalContent.`item$default`(LazyColumn, ComposableLambdaImpl(89253543, navigation, true))
        // The quick-take section is only shown when there is something to take
        if (!entries.isEmpty()) {
            // Kind 0 makes HomeScreenSlotLambda run its quick-take body, which casts its six
            // captures in exactly this order.
            val quickTake = HomeScreenSlotLambda(todayList, entries, repository, scope, context, themeManager, 0)
            LazyListIntervalContent.`item$default`(LazyColumn, ComposableLambdaImpl(-482705149, quickTake, true))
        }
        val filterRow = `HomeScreenKt$$ExternalSyntheticLambda59`(scope, themeManager, flagState, 0)
        LazyListIntervalContent.`item$default`(LazyColumn, ComposableLambdaImpl(747636422, filterRow, true))
        if (timeline.isEmpty()) {
            val emptyState = `HomeScreenKt$$ExternalSyntheticLambda60`(0, expandedState, onClick)
            LazyListIntervalContent.`item$default`(LazyColumn, ComposableLambdaImpl(1382858604, emptyState, true))
        } else {
            // A null or non-Boolean value in flagState makes this cast throw while the list is
            // being built.
            val fl_val = flagState.value as Boolean
            if (fl_val) {
                // One lazy item per timeline entry
                val keyFactory = `TransactorKt$$ExternalSyntheticLambda0`(25)
                // The item count is fixed at the size read here; key and contentType wrap the same
                // timeline so that each index maps back to its entry.
                val size = timeline.size
                val key = `HandlerContext$scheduleResumeAfterDelay$1`(keyFactory, 1, timeline)
                val contentType = `GlobalSnapshot$1$1$1`(7, timeline)
                val row = `HomeScreenKt$HomeScreen$lambda$25$0$0$$inlined$items$default$4`(
                    timeline,
                    repository,
                    onEdit,
                    onDelete,
                    selectedState,
                    0,
                )
                LazyColumn.items(size, key, contentType, ComposableLambdaImpl(-632812321, row, true))
            } else {
                // The whole timeline rendered as a single sessions card
                val sessions = `HomeScreenKt$$ExternalSyntheticLambda62`(
                    timeline,
                    repository,
                    onEdit,
                    onDelete,
                    onClick,
                    filterState,
                    expandedState,
                    listState,
                    selectedState,
                )
                // The single-card path also receives onClick, filterState, expandedState and
                // listState, which the per-entry rows do not get.
                LazyListIntervalContent.`item$default`(LazyColumn, ComposableLambdaImpl(554937731, sessions, true))
            }
        }
        // This and the following trailing items are added whatever the entries and timeline hold.
        LazyListIntervalContent.`item$default`(LazyColumn, HomeScreenKt.`lambda$1406019301`)
        LazyListIntervalContent.`item$default`(LazyColumn, HomeScreenKt.`lambda$2064402180`)
        // Same lambda class as the header, here given the header items, navigation and
        // headerState.
        val modules = `HomeScreenKt$$ExternalSyntheticLambda27`(headerItems, navController, headerState, 7)
        LazyListIntervalContent.`item$default`(LazyColumn, ComposableLambdaImpl(-1572182237, modules, true))
        LazyListIntervalContent.`item$default`(LazyColumn, HomeScreenKt.`_lambda$_913799358`)
    }
}
