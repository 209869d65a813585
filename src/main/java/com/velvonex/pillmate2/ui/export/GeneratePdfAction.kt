/*
 * Wraps a PDF generation request as a no-argument callback; every classId calls generatePdf with
 * the stored context.
 */
package com.velvonex.pillmate2.ui.export

import android.content.Context

class GeneratePdfAction(
    val viewModel: PdfExportViewModel,
    val context: Context,
    val classId: Int,
) : () -> Unit {

    override fun invoke() {
        when (classId) {
            0 -> viewModel.generatePdf(context)
            else -> viewModel.generatePdf(context)
        }
    }
}
