/*
 * Handles a horizontal drag on a swipeable row. It consumes the event, cancels any running settle
 * animation, and moves the offset clamped between -swipeWidth and 0.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputChange

import kotlinx.coroutines.Job

internal class SwipeDragAction(
    private val swipeWidth: Float,
    private val activeJob: MutableState<Job?>,
    private val offsetState: MutableFloatState
) : (PointerInputChange, Float) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Float) {
        change.consume()
        activeJob.value?.cancel()
        // For example, with swipeWidth 200, an offset of -150 and a drag of -80 gives -200.
        offsetState.floatValue = (offsetState.floatValue + dragAmount).coerceIn(-swipeWidth, 0f)
    }
}
