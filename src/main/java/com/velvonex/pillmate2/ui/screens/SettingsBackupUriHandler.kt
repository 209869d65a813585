/*
 * Runs a backup action on the picked document Uri by launching it on the captured coroutine scope,
 * so invoke itself returns at once. A mode of 0 passes action code 0 to runBackupSafAction, and
 * any other mode passes 1.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.velvonex.pillmate2.data.BackupSafManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SettingsBackupUriHandler : (Uri?) -> Unit {

    private val captured0: CoroutineScope
    private val captured1: BackupSafManager
    private val captured2: Context
    private val captured3: MutableState<String?>

    // Selects which backup action runs for the picked document.
    private val mode: Int

    constructor(
        scope: kotlinx.coroutines.CoroutineScope,
        backupSafManager: BackupSafManager,
        context: Context,
        safResult: MutableState<String?>,
        mode: Int,
    ) { captured0 = scope; captured1 = backupSafManager; captured2 = context; captured3 = safResult; this.mode = mode }

    /**
     * A null Uri, as when the picker is dismissed, launches nothing in either branch.
     * runBackupSafAction is then not called, and the result state keeps its current value.
     */
    override fun invoke(uri: Uri?) { when (mode) { 0 -> {
                if (uri != null) {
                    captured0.launch {
                        runBackupSafAction(
                            captured1,
                            (uri as Uri),
                            captured2,
                            captured3,
                            0,
                        )
                    }
                }
            }
            else -> if (uri != null) captured0.launch { runBackupSafAction(captured1, (uri as Uri), captured2, captured3, 1) } } }
}
