/*
 * Stores an hour, minute, dismiss callback and inner composable content, then on invoke shows
 * NotesModalKt.TimePickerDialog with them, passing the content through unchanged.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer

import com.velvonex.pillmate2.ui.components.NotesModalKt

internal class TimePickerDialogLambda(val hour: Int, val minute: Int, val onDismiss: kotlin.Function0<Unit>, val content: Function2<Composer, Int, Unit>) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        NotesModalKt.TimePickerDialog(hour, minute, onDismiss, content, p1, AnchoredGroupPath.updateChangedFlags(3457))
    }

}
