/*
 * Click handler that clears a Boolean flag and then starts the archive change for one medication
 * in the given scope, without waiting for that change to finish.
 */
package com.velvonex.pillmate2.ui.components

import android.content.Context

import androidx.compose.runtime.MutableState

import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.model.Medication

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MedicationCardArchiveAction(
    private val scope: CoroutineScope,
    private val state: MutableState<Boolean>,
    private val context: Context,
    private val repository: MedicationRepository,
    val medication: Medication,
    private val classId: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                // The flag is cleared before the launch, so it is already false even if the
                // launched work later fails.
                state.value = false
                scope.launch(block = MedicationArchiveAction(context, repository, medication, null, 0))
                return Unit
            }
            else -> {
                state.value = false
                // Any classId other than 0 launches MedicationArchiveAction with classId 2 instead
                // of 0.
                scope.launch(block = MedicationArchiveAction(context, repository, medication, null, 2))
                return Unit
            }
        }
    }
}
