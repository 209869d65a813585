/*
 * Holds an immutable snapshot of export settings and progress; shareEffect starts sharing whenever
 * generatedFile is non-null.
 */
package com.velvonex.pillmate2.ui.export

import java.io.File
import java.time.LocalDate

data class PdfExportUiState(
    val startDate: LocalDate,
    val endDate: LocalDate,
    val selectedSections: Set<PdfSection>,
    val selectedStyle: PdfStyleType,
    val isGenerating: Boolean,
    val generatedFile: File?,
    val error: String?,
)
