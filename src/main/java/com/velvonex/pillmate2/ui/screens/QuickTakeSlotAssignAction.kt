package com.velvonex.pillmate2.ui.screens

import androidx.compose.runtime.MutableState

internal class QuickTakeSlotAssignAction(
    private val onAssign: Function2<Any?, Any?, Any?>,
    private val slot: Int,
    private val pickerSlot: MutableState<Any?>,
) : Function1<Any?, Any?> {
    override fun invoke(medicationIdArg: Any?): Any? {
        val medicationId = medicationIdArg as String
        val capturedSlot = slot
        // The captured slot goes first and the medication id second. pickerSlot is cleared only if
        // the callback returns normally.
        onAssign.invoke(capturedSlot, medicationId)
        pickerSlot.value = null
        return Unit
    }
}
