/*
 * On confirm, calls animateTo with target 0f on the stored scope, job state and offset, then
 * passes the whole entry to onDelete.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

import com.velvonex.pillmate2.model.HistoryEntry

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class HistoryItemConfirmLambda(val onDelete: kotlin.Function1<HistoryEntry, Unit>, val entry: HistoryEntry, val scope: CoroutineScope, val state: MutableState<Job?>, val offset: MutableFloatState) : kotlin.Function0<Unit> {
    override fun invoke() {
        animateTo(scope, state, offset, 0f)
        onDelete(entry)
    }

}
