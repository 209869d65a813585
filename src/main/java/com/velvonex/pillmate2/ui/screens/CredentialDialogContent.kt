package com.velvonex.pillmate2.ui.screens

import androidx.compose.runtime.Composable

/**
 * Shows the PIN setup dialog (kind 0) or the voice note reset dialog.
 */
internal class CredentialDialogContent(
    private val onDismiss: Function0<Unit>,
    private val onConfirm: Function2<Any?, Any?, Unit>,
    changed: Int,
    private val kind: Int
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // changed is unused. Any kind other than 0 shows the voice note reset dialog, with the
        // same two callbacks.
        when (kind) {
            // A suspend (String) -> Unit is a two-argument function underneath, as the caller
            // passes it.
            0 -> PinSetupDialog(onDismiss, onConfirm as suspend (String) -> Unit)
            else -> VoiceNoteResetDialog(onDismiss, onConfirm)
        }
    }

}
