package com.velvonex.pillmate2.ui.components

import android.content.Context

import androidx.compose.runtime.MutableState

import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.model.Medication

import kotlin.Unit
import kotlin.jvm.functions.Function0

import kotlinx.coroutines.JobKt
import kotlinx.coroutines.internal.ContextScope

/**
 * Archive click. It closes the menu first, then starts the archive in the given scope without
 * waiting for it.
 */
class MedicationCardArchiveAction(
    private val scope: ContextScope,
    private val state: MutableState<Boolean>,
    private val context: Context,
    private val repository: MedicationRepository,
    val medication: Medication,
    private val classId: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                state.value = false
                // Launched in the remembered composition scope, so cancelling that scope also
                // cancels an archive still in progress. Both ids end up setting archived to true.
                JobKt.`launch$default`(scope, null, null, MedicationArchiveAction(context, repository, medication, null, 0), 3)
                return Unit
            }
            else -> {
                state.value = false
                JobKt.`launch$default`(scope, null, null, MedicationArchiveAction(context, repository, medication, null, 2), 3)
                return Unit
            }
        }
    }
}
