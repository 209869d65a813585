/*
 * Click handler that passes a medication's id to a callback and then sets a Boolean flag to false.
 */
package com.velvonex.pillmate2.ui.components

import androidx.compose.runtime.MutableState
import com.velvonex.pillmate2.model.Medication

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

class MedicationCardMenuAction(
    private val function: Function1<Any?, Unit>,
    private val medication: Medication,
    private val state: MutableState<Boolean>,
    private val classId: Int
) : Function0<Any?> {
  /**
   * Every classId, from 0 to 3 and any other value, runs the same two steps. If the callback
   * throws, the flag is not cleared.
   */
  override fun invoke(): Any? { when (classId) { 0 -> { function.invoke(medication.id); state.value = false; return Unit } 1 -> { function.invoke(medication.id); state.value = false; return Unit } 2 -> { function.invoke(medication.id); state.value = false; return Unit } 3 -> { function.invoke(medication.id); state.value = false; return Unit } else -> { function.invoke(medication.id); state.value = false; return Unit } } } }
