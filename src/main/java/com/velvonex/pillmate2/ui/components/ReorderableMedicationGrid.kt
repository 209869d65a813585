/*
 * Shows the medications as an adaptive grid of cards that the user can reorder by long-press
 * dragging. A state list copied from the incoming medications is changed in place during a drag,
 * so cards move at once, and each move is reported through onReorder as a from and to index pair.
 * The drag state (index, key, offset and session id) is shared between the gesture callbacks and
 * the rendering of each item, which draws the dragged card moved, raised and scaled. When a parent
 * list state is given, holding the card near the top or bottom edge runs a coroutine that scrolls
 * the parent. While a drag is running, card actions and the add cell are turned off.
 */
package com.velvonex.pillmate2.ui.components

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.ui.theme.ChipCountPeriod
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Drag-and-drop grid for medication cards.
 */
@Composable
internal fun ReorderableMedicationGrid(
    medications: List<Medication>,
    repository: MedicationRepository,
    chipCountPeriod: ChipCountPeriod,
    onTakeMedication: (String, Double, java.time.LocalDateTime?) -> Unit,
    onEditMedication: (String) -> Unit,
    onDeleteMedication: (String) -> Unit,
    onBack: () -> Unit,
    onReorder: (Int, Int) -> Unit,
    dragEnabled: Boolean,
    parentListState: LazyListState?,
    modifier: Modifier = Modifier,
    busy: Boolean = false,
) {
    // Local copy for visual reordering
    val localMedications = remember(medications) { medications.toMutableStateList() }
    val currentMedications by rememberUpdatedState(localMedications)
    // The local list above is rebuilt whenever a different medications list arrives, so any visual
    // order not yet saved is replaced by the caller's order.
    val gridState = rememberLazyGridState()
    val coroutineScope = rememberCoroutineScope()
    // This is the current index of the dragged card in localMedications. It is updated after every
    // move, so the next drag event starts from where the card now sits.
    var draggedItem by remember { mutableStateOf<Int?>(null) }
    // The dragged card is matched by id, not by index, so the right card stays marked as dragged
    // while its index changes.
    var draggedItemKey by remember { mutableStateOf<String?>(null) }
    var isDragging by remember { mutableStateOf(false) }
    // At most one auto-scroll coroutine runs at a time. Every branch that starts one cancels the
    // previous one first.
    var autoScrollJob by remember { mutableStateOf<Job?>(null) }
    // This is the pointer movement added up since the drag started. It is corrected when the card
    // changes slot and while the parent scrolls.
    var dragOffset by remember { mutableStateOf(Offset.Zero) }
    // The session id is used as a key of pointerInput, so increasing it after a drag restarts the
    // gesture detector.
    var dragSessionId by remember { mutableIntStateOf(0) }

    // Reset drag when dragging is disabled
    LaunchedEffect(dragEnabled) {
        // Turning dragging off clears every piece of drag state and stops the auto-scroll. The
        // gesture modifier is dropped too, because dragModifier becomes a plain Modifier.
        if (!dragEnabled) {
            draggedItem = null
            draggedItemKey = null
            isDragging = false
            autoScrollJob?.cancel()
            autoScrollJob = null
            dragOffset = Offset.Zero
        }
    }

    // Adaptive columns fit as many columns of at least 300dp as the width allows. For example,
    // 700dp minus 32dp of padding leaves 668dp, and (668 + 12) / (300 + 12) gives 2 columns.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(minSize = 300.dp),
        state = gridState,
        contentPadding = PaddingValues(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        modifier = modifier.fillMaxSize()
    ) {
        // Items are keyed by medication id, so each card keeps its state and animation when it
        // moves. Ids must be unique, because the lazy grid rejects duplicate keys.
        itemsIndexed(
            items = localMedications, 
            key = { _, med -> med.id }
        ) { index, medication ->
            val isBeingDragged = draggedItemKey == medication.id
            // Only the dragged card is moved by the offset. All other cards sit in their laid-out
            // slots.
            val translation = if (isBeingDragged) dragOffset else Offset.Zero

            val dragModifier = if (dragEnabled) {
                // A new session id restarts the gesture detector after each drag
                Modifier.pointerInput(medication.id, dragSessionId) {
                    // A drag starts only after a long press, so short taps and plain scrolling
                    // still reach the card. The index recorded in onDragStart is looked up by id
                    // in the current list.
                    detectDragGesturesAfterLongPress(
                        onDragStart = {
                            draggedItem = currentMedications.indexOfFirst { it.id == medication.id }.takeIf { it >= 0 }
                            draggedItemKey = medication.id
                            isDragging = true
                            dragOffset = Offset.Zero
                        },
                        onDragEnd = {
                            autoScrollJob?.cancel()
                            autoScrollJob = null
                            draggedItem = null
                            draggedItemKey = null
                            isDragging = false
                            dragOffset = Offset.Zero
                            dragSessionId++
                        },
                        onDragCancel = {
                            autoScrollJob?.cancel()
                            autoScrollJob = null
                            draggedItem = null
                            draggedItemKey = null
                            isDragging = false
                            dragOffset = Offset.Zero
                            dragSessionId++
                        },
                        onDrag = { change, dragAmount ->
                            val localMedications = currentMedications
                            change.consume()
                            dragOffset += dragAmount
                            draggedItem?.let { fromIndex ->
                                val layoutInfo = gridState.layoutInfo
                                // This check skips the event if the recorded index no longer fits
                                // the list, for example after the list was rebuilt.
                                if (fromIndex in localMedications.indices) {
                                    // The card's own layout is looked up by key. If it has left
                                    // the visible items, this drag event does nothing.
                                    val currentItem = layoutInfo.visibleItemsInfo.find { it.key == medication.id }
                                    if (currentItem != null) {
                                        // The center is the card's laid-out center plus the drag
                                        // offset, in grid viewport coordinates. A card at (0, 400)
                                        // sized 300x200 with offset (10, -50) gives (160, 450).
                                        val center = Offset(
                                            x = dragOffset.x + (currentItem.size.width / 2f + currentItem.offset.x),
                                            y = dragOffset.y + (currentItem.size.height / 2f + currentItem.offset.y)
                                        )

                                        // Edge scrolling — scroll the parent list while the card is near an edge
                                        if (parentListState != null) {
                                            // The edge band is 200 raw pixels, not dp.
                                            val scrollThreshold = 200f
                                            val currentTouchY = center.y
                                            when {
                                                // A center within 200px of the grid's top starts an
                                                // upward scroll of the parent. The scroll keeps
                                                // running between drag events until it is replaced
                                                // or cancelled.
                                                currentTouchY < scrollThreshold -> {
                                                    autoScrollJob?.cancel()
                                                    // Each tick, about every 16ms, asks the parent to
                                                    // scroll by 20px. The returned value is the amount
                                                    // actually used, which can be 0 when the parent is
                                                    // already at its limit.
                                                    autoScrollJob = coroutineScope.launch {
                                                        while (isActive) {
                                                            var scrolled = 0f
                                                            parentListState.scroll(MutatePriority.Default) {
                                                                scrolled = scrollBy(-20f)
                                                            }
                                                            // If scrollBy(-20f) uses the full amount, scrolled
                                                            // is -20, so dragOffset.y grows by 20. At the top of
                                                            // the parent, scrolled is 0 and the offset stays the
                                                            // same.
                                                            dragOffset = Offset(dragOffset.x, dragOffset.y - scrolled)
                                                            delay(16)
                                                        }
                                                    }
                                                }
                                                // The bottom band is measured from the grid's
                                                // viewportEndOffset, using the same 200px threshold.
                                                currentTouchY > layoutInfo.viewportEndOffset - scrollThreshold -> {
                                                    autoScrollJob?.cancel()
                                                    autoScrollJob = coroutineScope.launch {
                                                        while (isActive) {
                                                            var scrolled = 0f
                                                            parentListState.scroll(MutatePriority.Default) {
                                                                scrolled = scrollBy(20f)
                                                            }
                                                            dragOffset = Offset(dragOffset.x, dragOffset.y - scrolled)
                                                            delay(16)
                                                        }
                                                    }
                                                }
                                                else -> {
                                                    // When the center is outside both bands, any running
                                                    // auto-scroll stops.
                                                    autoScrollJob?.cancel()
                                                    autoScrollJob = null
                                                }
                                            }
                                        }

                                        // The hit test uses the laid-out rectangles of the visible
                                        // items, with bounds included. The dragged card's own slot
                                        // and the trailing add cell can both match.
                                        val hoverItem = layoutInfo.visibleItemsInfo.find { item ->
                                            item.offset.x <= center.x && center.x <= item.offset.x + item.size.width &&
                                            item.offset.y <= center.y && center.y <= item.offset.y + item.size.height
                                        }
                                        val toIndex = hoverItem?.index
                                        // Hovering over the card's own slot gives toIndex equal to
                                        // fromIndex, so nothing moves.
                                        if (hoverItem != null && toIndex != null && toIndex != fromIndex) {
                                            // The card is removed and then inserted at the target
                                            // index. With 5 cards, dragging index 1 over index 3
                                            // removes it, leaving 4 cards, and inserts it at 3.
                                            val item = localMedications.removeAt(fromIndex)
                                            val targetIndex = if (toIndex > fromIndex) {
                                                val safeTarget = toIndex
                                                // The add cell has index
                                                // localMedications.size. After the removal that
                                                // index is past the end, so it is clamped to size,
                                                // which means the card is appended. With 5 cards,
                                                // hovering over the add cell (index 5) puts the
                                                // card at index 4.
                                                if (safeTarget > localMedications.size) localMedications.size else safeTarget
                                            } else {
                                                // Moving upward keeps the target within 0 and size.
                                                toIndex.coerceIn(0, localMedications.size)
                                            }
                                            localMedications.add(targetIndex, item)
                                            // Compensate drag offset for the layout shift
                                            val shiftX = hoverItem.offset.x - currentItem.offset.x
                                            val shiftY = hoverItem.offset.y - currentItem.offset.y
                                            dragOffset = Offset(dragOffset.x - shiftX, dragOffset.y - shiftY)
                                            // Later drag events use the new position as their
                                            // fromIndex.
                                            draggedItem = targetIndex
                                            draggedItemKey = item.id
                                            // Every single move is reported right away, using
                                            // indices of the local list as it was just before that
                                            // move.
                                            onReorder(fromIndex, targetIndex)
                                        }
                                    }
                                }
                            }
                        }
                    )
                }
                    // The handle keeps its presses to itself, so the card's own long press (the
                    // dose dialog) never starts from it.
                    .pointerInput(Unit) { awaitEachGesture { awaitFirstDown(requireUnconsumed = false).consume() } }
            } else {
                Modifier
            }

            // The shadow elevation and the zIndex below together make the dragged card appear
            // above its neighbors.
            val elevation = if (isBeingDragged) 8.dp else 0.dp

            // animateItem animates the other cards sliding when the list changes. graphicsLayer
            // moves and scales the dragged card without a new layout. The drag gesture sits on the
            // handle alone (MedicationCard's modifier), so a long press elsewhere opens the dose dialog.
            val cardModifier = Modifier
                .animateItem()
                .zIndex(if (isBeingDragged) 1f else 0f)
                .graphicsLayer {
                    alpha = if (isBeingDragged) 0.8f else 1f
                    scaleX = if (isBeingDragged) 1.05f else 1f
                    scaleY = if (isBeingDragged) 1.05f else 1f
                    translationX = translation.x
                    translationY = translation.y
                }
                .shadow(elevation = elevation, shape = RoundedCornerShape(16.dp))

            // During a drag, the take, edit and delete callbacks are replaced by lambdas that do
            // nothing, and the card is marked as not interactive.
            MedicationCard(
                medication      = medication,
                repository      = repository,
                chipCountPeriod = chipCountPeriod,
                onTake          = if (isDragging) {
                    { _: String, _: Double, _: java.time.LocalDateTime? -> }
                } else {
                    onTakeMedication
                },
                onEdit          = if (isDragging) {
                    { _: String -> }
                } else {
                    onEditMedication
                },
                onDelete        = if (isDragging) {
                    { _: String -> }
                } else {
                    onDeleteMedication
                },
                isCardInteractive = !isDragging,
                modifier        = dragModifier,
                graphicsModifier = cardModifier,
                busy            = busy
            )
        }

        // The add cell is the last grid item, so its index always equals the number of
        // medications. Home hands its add action in as onBack (record: HomeScreenKtExternalSyntheticLambda62).
        item {
            // The cell does nothing while a drag is running.
            AddMedicationCard(onClick = { if (!isDragging) onBack() })
        }
    }
}
