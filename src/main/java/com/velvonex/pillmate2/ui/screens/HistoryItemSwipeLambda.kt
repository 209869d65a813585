/*
 * On invoke, picks one of two actions by the current offset. A negative offset, such as -120f,
 * calls animateTo toward 0f. An offset of 0f or more calls onDelete with the entry.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

import com.velvonex.pillmate2.model.HistoryEntry

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class HistoryItemSwipeLambda(val onDelete: kotlin.Function1<HistoryEntry, Unit>, val entry: HistoryEntry, val scope: CoroutineScope, val state: MutableState<Job?>, val offset: MutableFloatState) : kotlin.Function0<Unit> {
    override fun invoke() {
        if (offset.floatValue < 0f) animateTo(scope, state, offset, 0f) else onDelete(entry)
    }

}
