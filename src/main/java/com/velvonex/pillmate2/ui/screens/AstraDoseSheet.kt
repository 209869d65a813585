/*
 * The dose sheet of the Astra Home (AstraDoseSheetKt; opened by a long press on a quick-take slot):
 * log a custom amount of the medication, or of another of its family, now or at a chosen date and
 * time. Its controls are those of the card's dose dialog (MedicationDoseDialog; record:
 * MedicationCardDoseDialogContent, whose stepper and chip lambdas are AstraDoseSheetKt's).
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.ui.components.MedicationDoseDialog
import java.time.LocalDateTime

/**
 * [onConfirm] gets (medication id, amount, time), the time null for "now"; the sheet then closes.
 * Closing, after a confirm or a cancel, calls [onDismiss].
 */
@Composable
fun AstraDoseSheet(
    medication: Medication,
    medications: List<Medication>,
    onConfirm: (String, Double, LocalDateTime?) -> Unit,
    onDismiss: () -> Unit,
) {
    val showState = remember { mutableStateOf(true) }
    if (showState.value) {
        MedicationDoseDialog(medication, medications, onConfirm, showState)
    } else {
        LaunchedEffect(Unit) { onDismiss() }
    }
}
