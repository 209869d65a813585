/*
 * Holds small wrapper classes, each storing a screen's or dialog's arguments in its constructor
 * and forwarding them unchanged from a composable invoke. Calling an instance draws the add/edit
 * screen, a quick-take slot card, the history screen or the PIN dialog. They share no state, and
 * each call rebuilds the target from the same captured values.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

import com.velvonex.pillmate2.data.MedicationRepository
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.ui.security.SecurityManager

import java.time.LocalDate

/**
 * Lambdas that call a screen composable again with the arguments they captured.
 */
internal class ScreenContentLambda(
    private val repository: MedicationRepository,
    private val medName: String,
    private val onFinished: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Local copies of the captured properties, passed on in the same order.
        val repository = repository
        val medName = medName
        val onFinished = onFinished
        AddEditMedicationScreen(
            repository,
            medName,
            onFinished,
        )
    }
}

internal class QuickTakeSlotCardContent(
    private val slot: Int,
    private val medication: Medication?,
    private val onTake: (Medication) -> Unit,
    private val onChoose: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // onTake takes the Medication to record, while onChoose takes no arguments, so the card
        // decides which one to call.
        QuickTakeSlotCard(slot, medication, onTake, onChoose)
    }
}

internal class HistoryScreenContent(
    private val repository: MedicationRepository,
    private val navController: NavHostController,
    private val date: LocalDate,
) {
    @Composable
    operator fun invoke() {
        HistoryScreen(repository, navController, date)
    }
}

internal class PinVerificationDialogContent(
    private val onDismiss: () -> Unit,
    private val onVerified: () -> Unit,
    private val securityManager: SecurityManager,
) {
    @Composable
    operator fun invoke() {
        PinVerificationDialog(onDismiss, onVerified, securityManager)
    }
}
