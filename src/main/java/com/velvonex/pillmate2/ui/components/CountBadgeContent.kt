/*
 * Holds the arguments of one CountBadge call so the call can be replayed later. Invoking it casts
 * the first argument to ComposerImpl, calls NotesModalKt.CountBadge with the stored count, goal,
 * due flag, period and modifier, and returns Unit.
 */
package com.velvonex.pillmate2.ui.components

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier

import com.velvonex.pillmate2.ui.theme.ChipCountPeriod

import kotlin.Unit
import kotlin.jvm.functions.Function2

class CountBadgeContent(
    private val count: Int,
    private val goal: Int,
    private val isDue: Boolean,
    private val period: ChipCountPeriod,
    private val modifier: Modifier,
    flags: Int,
    private val classId: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Both branches make the same call. The flags constructor argument is not kept, so the
        // changed value always comes from updateChangedFlags(1), and the second argument is never
        // read.
        when (classId) {
            0 -> {
                val composer = p1 as ComposerImpl
                NotesModalKt.CountBadge(count, goal, isDue, period, modifier, composer, AnchoredGroupPath.updateChangedFlags(1))
                return Unit
            }
            else -> {
                val composer = p1 as ComposerImpl
                NotesModalKt.CountBadge(count, goal, isDue, period, modifier, composer, AnchoredGroupPath.updateChangedFlags(1))
                return Unit
            }
        }
    }
}
