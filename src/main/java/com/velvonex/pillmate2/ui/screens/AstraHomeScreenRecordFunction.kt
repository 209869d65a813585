package com.velvonex.pillmate2.ui.screens

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.velvonex.pillmate2.data.MedicationRepository
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineScope

/** Reference to the home screen's record action, handed to the medication grid. */
class AstraHomeScreenRecordFunction(
    val scope: CoroutineScope,
    val busy: MutableState<Boolean>,
    val error: MutableState<String?>,
    val repository: MedicationRepository,
    val context: Context,
    val snackbar: SnackbarHostState,
    val adjusting: MutableState<String?>,
    // Both kinds record the same way.
    val kind: Int
) : Function3<String, Double, LocalDateTime?, Unit> {
    /**
     * Forwards the caller's dose count and timestamp unchanged; kind has no effect on the call.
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
