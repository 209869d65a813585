/*
 * Replays one MedicationCard call: invoking it casts the first argument to ComposerImpl and passes
 * on every stored argument, including both modifiers, the Boolean flag and the Function3 callback.
 */
package com.velvonex.pillmate2.ui.components

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier

import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.ui.theme.ChipCountPeriod

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3

class MedicationCardWrapper(
    private val medication: Medication,
    private val repository: MedicationRepository,
    private val period: ChipCountPeriod,
    private val function: Function3<Any?, Any?, Any?, Any?>,
    private val onEdit: Function1<Any?, Unit>,
    private val onDelete: Function1<Any?, Unit>,
    private val isDue: Boolean,
    private val modifier: Modifier,
    private val modifier1: Modifier,
    private val flag: Boolean,
    flags: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as ComposerImpl
        // The changed flags come from updateChangedFlags(1) alone. The flags constructor argument
        // is not kept, and the second invoke argument is not read.
        val updatedFlags = AnchoredGroupPath.updateChangedFlags(1)
        NotesModalKt.MedicationCard(medication, repository, period, function, onEdit, onDelete, isDue, modifier, modifier1, flag,
            composer, updatedFlags)
        return Unit
    }
}
