package com.velvonex.pillmate2.ui.screens

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.velvonex.pillmate2.data.MedicationRepository
import java.time.LocalDateTime
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics
import kotlinx.coroutines.CoroutineScope

/** Reference to the home screen's record action, handed to the medication grid. */
class AstraHomeScreenRecordFunction(
    val scope: CoroutineScope,
    val busy: MutableState<Boolean>,
    val error: MutableState<String?>,
    val repository: MedicationRepository,
    val context: Context,
    val snackbar: SnackbarHostState,
    val adjusting: MutableState<String>,
    // Both kinds record the same way.
    val kind: Int
) : FunctionReferenceImpl(
    3,
    Intrinsics.Kotlin::class.java,
    "record",
    "AstraHomeScreen\$record(Lkotlinx/coroutines/CoroutineScope;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Lcom/velvonex/pillmate2/data/MedicationRepository;Landroid/content/Context;Landroidx/compose/material3/SnackbarHostState;Landroidx/compose/runtime/MutableState;Ljava/lang/String;DLjava/time/LocalDateTime;)V",
    0
), Function3<String, Double, LocalDateTime?, Unit> {
    /**
     * Forwards the caller's dose count and timestamp unchanged; kind has no effect on the call.
     * The arity 3 given to FunctionReferenceImpl must match this invoke.
     */
    override fun invoke(medId: String, doses: Double, timestamp: LocalDateTime?) {
        AstraHomeScreenRecord(
            scope,
            busy,
            error,
            repository,
            context,
            snackbar,
            adjusting,
            medId,
            doses,
            timestamp
        )
    }
}
