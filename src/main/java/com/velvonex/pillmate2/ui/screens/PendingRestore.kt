package com.velvonex.pillmate2.ui.screens

import java.io.File

/**
 * Only title and description are required; both lists default to empty.
 */
data class PendingRestore(
    val title: String,
    val description: String,
    val medications: List<MedicationBackupEntry> = emptyList(),
    val history: List<DoseHistoryBackupEntry> = emptyList(),
    val zipFile: File? = null,
    val password: String? = null
)
