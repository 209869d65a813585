/*
 * Packs one of two settings actions into a no-argument function: either a restore-session worker
 * launched on a coroutine scope, or a manual timed reset handed to a callback. Both constructors
 * fill the same seven untyped fields, but they put different things in each slot. invoke tells the
 * two apart by whether captured1 holds a BackupManager, then casts each field back to the type its
 * constructor stored there.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.velvonex.pillmate2.data.BackupManager
import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.model.Medication
import java.time.LocalDate
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SettingsDeferredAction : () -> Unit {

    // Captured values; which ones are held depends on the constructor used.
    private val captured0: Any?
    private val captured1: Any?
    private val captured2: Any?
    private val captured3: Any?
    private val captured4: Any?
    private val captured5: Any?
    private val captured6: Any?

    constructor(
        scope: kotlinx.coroutines.CoroutineScope,
        backupManager: BackupManager,
        session: PendingRestore,
        repository: MedicationRepository,
        context: Context,
        askRestartTitle: MutableState<Boolean>,
        restartInitResult: MutableState<Boolean?>,
    ) { captured0 = scope; captured1 = backupManager; captured2 = session; captured3 = repository; captured4 = context; captured5 = askRestartTitle; captured6 = restartInitResult }

    /**
     * Here captured1 receives the hour state, never a BackupManager, and that is what sends invoke
     * to the timed-reset branch. timedResetResult is a plain value fixed when this object is
     * built.
     */
    constructor(
        timedResetRunning: MutableState<Boolean>,
        timedResetBound: MutableState<LocalDate>,
        timedResetHour: MutableState<Int>,
        timedResetMinute: MutableState<Int>,
        timedSelectedMedication: MutableState<Medication>,
        timedResetResult: Double?,
        onManualTimedReset: (Long?, Double, LocalDateTime?) -> Unit,
    ) { captured0 = timedResetResult; captured1 = timedResetHour; captured2 = timedResetMinute; captured3 = onManualTimedReset; captured4 = timedSelectedMedication; captured5 = timedResetRunning; captured6 = timedResetBound }

    @Suppress("UNCHECKED_CAST")
    override fun invoke() { when { captured1 is BackupManager -> {
                    (captured0 as CoroutineScope).launch {
                        // The worker is launched without waiting, so invoke returns before it
                        // finishes, and the scope's lifetime bounds the work.
                        runSessionWorker(
                            captured1,
                            captured2 as PendingRestore,
                            captured3 as MedicationRepository,
                            captured4 as Context,
                            captured5 as MutableState<Boolean>,
                            captured6 as MutableState<Boolean?>,
                            10,
                        )
                    }
            }
            else -> {
                // The target time is null while timedResetRunning is true. Otherwise it is the
                // bound date at the chosen hour and minute with seconds and nanos cleared, so hour
                // 7 and minute 5 give that date at 07:05:00.
                val requestedAmountMg = captured0 as Double?
                val targetDate = if ((captured5 as MutableState<Boolean>).value) null
                    else (captured6 as MutableState<LocalDate>)
                        .value
                        .atTime((captured1 as MutableState<Int>).value, (captured2 as MutableState<Int>).value)
                        .withSecond(0)
                        .withNano(0)
                // A null amount skips the callback entirely. The medication id is read from the
                // selected-medication state at call time.
                if (requestedAmountMg != null) {
                    (captured3 as (Long?, Double, LocalDateTime?) -> Unit)((captured4 as MutableState<Medication>).value.id, requestedAmountMg, targetDate)
                }
            } } }
}
