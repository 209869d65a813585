/*
 * Shows a SnackbarHost bound to one captured SnackbarHostState inside a composition. classId has
 * four branches, but they all do the same thing, so every classId value, including ones outside
 * 0..2, gives the same result.
 */
package com.velvonex.pillmate2.ui.stats

import androidx.compose.material3.CardKt
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.ComposerImpl

/**
 * The composer's changed flags are the second argument of invoke; this class keeps none of its
 * own.
 */
class StatisticsScreenKtExternalSyntheticLambda22(
    @JvmField val snackbarHostState: SnackbarHostState,
    // Selects which captured composable body invoke() runs
    @JvmField val classId: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * Throws ClassCastException if it is not given a ComposerImpl and an Int.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val state = snackbarHostState
        val composer = composerArg as ComposerImpl
        val changed = changedArg as Int
        when (classId) {
            0 -> {
                // Skips when the low two bits equal 2 and the composer can skip; otherwise it
                // emits the snackbar host with flags 6.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    CardKt.SnackbarHost(state, null, null, composer, 6)
                }
                return Unit
            }
            1 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    CardKt.SnackbarHost(state, null, null, composer, 6)
                }
                return Unit
            }
            2 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    CardKt.SnackbarHost(state, null, null, composer, 6)
                }
                return Unit
            }
            else -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    CardKt.SnackbarHost(state, null, null, composer, 6)
                }
                return Unit
            }
        }
    }
}
