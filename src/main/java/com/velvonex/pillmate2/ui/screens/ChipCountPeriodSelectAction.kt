package com.velvonex.pillmate2.ui.screens

import androidx.compose.runtime.MutableState
import com.velvonex.pillmate2.ui.theme.ChipCountPeriod
import com.velvonex.pillmate2.ui.theme.ThemeManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ChipCountPeriodSelectAction(
    val scope: CoroutineScope,
    val showChipCountDialog: MutableState<Boolean>,
    val manager: ThemeManager,
    val period: ChipCountPeriod,
    val variant: Int
) : Function0<Unit> {
    /**
     * Both variants clear showChipCountDialog and then start setChipCountPeriod in scope without
     * waiting, so the dialog closes before the period is saved.
     */
    override fun invoke() {
        when (variant) {
            0 -> {
                showChipCountDialog.value = false
                scope.launch { manager.setChipCountPeriod(period) }
            }
            else -> {
                showChipCountDialog.value = false
                scope.launch { manager.setChipCountPeriod(period) }
            }
        }
    }
}
