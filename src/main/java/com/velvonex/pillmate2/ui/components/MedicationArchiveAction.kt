/*
 * Coroutine body that changes the archived state of one medication by calling
 * setMedicationArchived with the stored context, repository and medication.
 */
package com.velvonex.pillmate2.ui.components

import android.content.Context

import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.model.Medication

import kotlin.coroutines.Continuation

import kotlinx.coroutines.CoroutineScope

class MedicationArchiveAction(
    private val archiveContext: Context,
    private val repository: MedicationRepository,
    private val medication: Medication,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    private val classId: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (classId) {
            // classId 1 passes false and every other classId passes true. The scope argument is
            // not used.
            1 -> setMedicationArchived(archiveContext, repository, medication, false)
            else -> setMedicationArchived(archiveContext, repository, medication, true)
        }
    }
}
