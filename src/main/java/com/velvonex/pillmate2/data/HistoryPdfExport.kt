package com.velvonex.pillmate2.data

import android.content.Context
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import com.velvonex.pillmate.R
import java.io.File

/**
 * Writes the whole history, newest first, as a plain A4 PDF in the cache and returns it for
 * sharing (the "PDF" choice of the settings history export). One line per dose: date, time,
 * medication, dose and quantity.
 */
suspend fun MedicationRepository.exportHistoryPdf(context: Context): File {
    val entries = getHistorySnapshot().sortedByDescending { it.timestamp }
    val file = File(context.cacheDir, "PillMate_History_${System.currentTimeMillis()}.pdf")
    val document = PdfDocument()
    val titlePaint = Paint().apply { textSize = 16f; isFakeBoldText = true; isAntiAlias = true }
    val bodyPaint = Paint().apply { textSize = 10f; isAntiAlias = true }
    var pageNumber = 0
    var page: PdfDocument.Page? = null
    var y = 0f
    // A4 in points; a new page starts with its title when the next line would pass the margin.
    fun newPage() {
        page?.let { document.finishPage(it) }
        page = document.startPage(PdfDocument.PageInfo.Builder(595, 842, ++pageNumber).create())
        val title = context.getString(if (pageNumber == 1) R.string.pdf_doc_history else R.string.pdf_doc_history_cont)
        page!!.canvas.drawText(title, 40f, 50f, titlePaint)
        y = 80f
    }
    newPage()
    for (entry in entries) {
        if (y > 800f) newPage()
        val line = listOfNotNull(entry.date, entry.time, entry.medicationName, entry.dose, "× ${entry.quantity}")
            .joinToString("   ")
        page!!.canvas.drawText(line, 40f, y, bodyPaint)
        y += 16f
    }
    page?.let { document.finishPage(it) }
    try {
        file.outputStream().use { document.writeTo(it) }
    } finally {
        document.close()
    }
    return file
}
