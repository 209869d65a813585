package com.velvonex.pillmate2.ui.screens

import android.net.Uri
import com.velvonex.pillmate2.model.HistoryEntry
import com.velvonex.pillmate2.model.Medication
import java.io.File

/**
 * A restore waiting for the user's confirmation: the picked document ([uri], [fileName]) or a ZIP
 * already copied to [zipFile], with its password when encrypted. Every field has a default, and
 * both lists default to empty.
 */
data class PendingRestore(
    val title: String = "",
    val description: String = "",
    val medications: List<Medication> = emptyList(),
    val history: List<HistoryEntry> = emptyList(),
    val zipFile: File? = null,
    val password: String? = null,
    val uri: Uri? = null,
    val fileName: String? = null
)
