/*
 * When a drag ends, snaps the row open to -swipeWidth once it is past 35% of swipeWidth, or else
 * back to 0, passing the target to animateTo with the shared job holder.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class SwipeSettleAction(
    private val swipeWidth: Float,
    private val offsetState: MutableFloatState,
    private val scope: CoroutineScope,
    private val activeJob: MutableState<Job?>
) : () -> Unit {
    override fun invoke() {
        // With swipeWidth 200 the threshold is -70, so an offset of -70 opens and -60 closes.
        val target = if (offsetState.floatValue <= -swipeWidth * 0.35f) -swipeWidth else 0f
        animateTo(scope, activeJob, offsetState, target)
    }
}
