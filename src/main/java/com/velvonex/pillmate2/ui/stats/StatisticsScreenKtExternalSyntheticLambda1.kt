package com.velvonex.pillmate2.ui.stats

import androidx.compose.runtime.MutableState
import com.velvonex.pillmate2.ui.screens.voiceNoteRowLambda2

// Shared click handler for several screens; the id picks how the state is updated.
class StatisticsScreenKtExternalSyntheticLambda1(
    private val id: Int,
    private val state: MutableState<Any?>
) : () -> Unit {
    override fun invoke() {
        when (id) {
            0, 1, 2, 3, 4, 5, 15 -> state.value = true
            6, 7 -> state.value = null
            // Ids 8 to 10 need a Boolean already in the state; a null or any other value makes the
            // cast throw.
            8, 9, 10 -> state.value = !(state.value as Boolean)
            13 -> voiceNoteRowLambda2(state, true)
            14 -> voiceNoteRowLambda2(state, false)
            else -> state.value = false
        }
    }
}
