package com.velvonex.pillmate2.ui.screens

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LockTimeoutSelectAction(
    val scope: CoroutineScope,
    val onSelect: suspend (Long) -> Unit,
    val timeout: Long,
    val variant: Int
) : Function0<Unit> {
    /**
     * onSelect is a suspend function, so it has to run inside scope.launch. timeout is fixed when
     * this object is built, not read at click time.
     */
    override fun invoke() {
        when (variant) {
            0 -> {
                scope.launch { onSelect(timeout) }
            }
            else -> {
                scope.launch { onSelect(timeout) }
            }
        }
    }
}
