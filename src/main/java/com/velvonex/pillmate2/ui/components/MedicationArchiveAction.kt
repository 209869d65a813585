package com.velvonex.pillmate2.ui.components

import android.content.Context

import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.model.Medication

import kotlin.ResultKt
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

import kotlinx.coroutines.CoroutineScope

import okio.`Path$$ExternalSyntheticBUOutline0`

/**
 * Suspending body that sets a medication's archived flag. Ids 0 and 2 pass true; id 1 passes
 * false.
 */
class MedicationArchiveAction(
    private val archiveContext: Context,
    private val repository: MedicationRepository,
    private val medication: Medication,
    continuation: Continuation<*>?,
    private val classId: Int
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
    /**
     * Resume state: 0 before the first run, 1 once the call to setMedicationArchived has started.
     */
    var label: Int = 0

    /**
     * Makes a fresh instance with the same captured values and id for a new completion, so every
     * launch starts at label 0.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<*> {
        when (classId) {
            0 -> return MedicationArchiveAction(archiveContext, repository, medication, completion, 0)
            1 -> return MedicationArchiveAction(archiveContext, repository, medication, completion, 1)
            else -> return MedicationArchiveAction(archiveContext, repository, medication, completion, 2)
        }
    }

    /**
     * Each call builds a new instance and runs it from the start.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as CoroutineScope
        val continuation = p2 as Continuation<*>
        when (classId) {
            0 -> return (create(scope, continuation) as MedicationArchiveAction).invokeSuspend(Unit)
            1 -> return (create(scope, continuation) as MedicationArchiveAction).invokeSuspend(Unit)
            else -> return (create(scope, continuation) as MedicationArchiveAction).invokeSuspend(Unit)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        var outcome: Any? = Unit
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        when (classId) {
            0 -> {
                // On a resume after suspension the label is 1. A failed result is rethrown;
                // otherwise the body ends with Unit.
                if (label != 0) {
                    if (label == 1) {
                        ResultKt.throwOnFailure(result)
                    } else {
                        // Any other label means a resume arrived before invoke.
                        `Path$$ExternalSyntheticBUOutline0`.`m$1`("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultKt.throwOnFailure(result)
                    // Set before the call, so a resume after suspension takes the label 1 branch.
                    label = 1
                    // If setMedicationArchived suspends, the marker is returned and the body
                    // resumes later through the label 1 branch. Otherwise it finishes at once with
                    // Unit.
                    if (NotesModalKt.setMedicationArchived(archiveContext, repository, medication, true, this) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            1 -> {
                if (label != 0) {
                    if (label == 1) {
                        ResultKt.throwOnFailure(result)
                    } else {
                        `Path$$ExternalSyntheticBUOutline0`.`m$1`("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultKt.throwOnFailure(result)
                    label = 1
                    // Id 1 clears the archived flag instead of setting it.
                    if (NotesModalKt.setMedicationArchived(archiveContext, repository, medication, false, this) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            else -> {
                if (label != 0) {
                    if (label == 1) {
                        ResultKt.throwOnFailure(result)
                    } else {
                        `Path$$ExternalSyntheticBUOutline0`.`m$1`("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultKt.throwOnFailure(result)
                    label = 1
                    if (NotesModalKt.setMedicationArchived(archiveContext, repository, medication, true, this) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
        }
    }
}
