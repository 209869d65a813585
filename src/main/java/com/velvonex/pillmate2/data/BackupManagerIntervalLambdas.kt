/*
 * Helpers for BackupManager's DataStore edit of the backup interval, and a producer that keeps a
 * date state current.
 */
package com.velvonex.pillmate2.data

import androidx.compose.runtime.ProduceStateScope
import androidx.datastore.preferences.core.MutablePreferences
import java.time.LocalDate
import kotlinx.coroutines.delay

internal suspend fun setAutoBackupIntervalHours(prefs: MutablePreferences, hours: Int) {
    // Clamps to 1..720 hours, so 0 becomes 1 and 1000 becomes 720.
    prefs[BackupPreferenceKeys.AUTO_BACKUP_INTERVAL_HOURS] = hours.coerceIn(1, 24 * 30)
}

// Refreshes the produced date every 30 seconds
internal suspend fun keepDateCurrent(scope: ProduceStateScope<LocalDate>) {
    // Runs until the producing coroutine is cancelled, which delay honours.
    while (true) {
        scope.value = LocalDate.now()
        delay(30_000)
    }
}
