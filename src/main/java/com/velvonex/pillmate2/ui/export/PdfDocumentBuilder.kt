/*
 * Turns report data and a set of sections into a PDF file by driving one PdfGenerator. build gives
 * the generator the PdfDocument and the PdfStyle chosen by styleFor. It then calls the generator
 * in a fixed order: first page, header, each selected section followed by its spacing, and the
 * final finishPage before the write. The generator's document, style, yPosition and currentPage
 * carry the state between these calls.
 */
package com.velvonex.pillmate2.ui.export

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import java.io.File

/**
 * Draws the header and the chosen sections, in PdfSection order, with PdfGenerator's renderers
 * onto one PdfDocument and writes it to the cache directory (shared through the FileProvider).
 */
class PdfDocumentBuilder(private val context: Context, private val styleType: PdfStyleType) {

    /**
     * Returns the written cache file; with an empty set the report holds the header alone.
     */
    fun build(reportData: PdfReportData, sections: Set<PdfSection>): File {
        val generator = PdfGenerator(context)
        val document = PdfDocument()
        // The document and the style are both set before any drawing call reads them.
        generator.document = document
        generator.style = styleFor(styleType)
        try {
            generator.startNewPage()
            generator.drawHeader(reportData)
            // Walking PdfSection.entries and keeping the members in the set fixes the order by
            // declaration, whatever order the set iterates in.
            PdfSection.entries.filter { it in sections }.forEach { section ->
                // A section starts on a new page when its title and first lines would not fit.
                generator.ensureSpace(120f)
                when (section) {
                    PdfSection.SUMMARY -> generator.drawSummarySection(reportData)
                    PdfSection.MEDICATIONS -> generator.drawMedicationsSection(reportData)
                    PdfSection.WEEKLY_CHART -> generator.drawWeeklyChartSection(reportData)
                    PdfSection.HISTORY -> generator.drawHistorySection(reportData)
                    PdfSection.HOURLY_DISTRIBUTION -> generator.drawHourlyDistributionSection(reportData)
                    PdfSection.DOSE_BREAKDOWN -> generator.drawDoseBreakdownSection(reportData)
                    PdfSection.MONTHLY_TRENDS -> generator.drawMonthlyTrendsSection(reportData)
                    PdfSection.VOICE_NOTES -> generator.drawVoiceNotesSection(reportData)
                }
                generator.yPosition += generator.style.sectionSpacing
            }
            // The page still open after the loop has to be finished before writeTo.
            document.finishPage(generator.currentPage)
            // The name depends only on the date range, and outputStream truncates, so exporting
            // the same range again replaces the earlier file.
            val file = File(context.cacheDir, PdfGenerator.generateFileName(reportData.startDate, reportData.endDate))
            file.outputStream().use { document.writeTo(it) }
            return file
        } finally {
            // The finally block frees the document after a failed draw or write as well.
            document.close()
        }
    }

    /**
     * PdfStyle is built from positional arguments, so each list must follow its constructor's
     * parameter order. Swapping two values of the same type would still compile and draw with the
     * wrong setting.
     */
    private fun styleFor(type: PdfStyleType): PdfStyle = when (type) {
        PdfStyleType.CLINICAL -> PdfStyle(
            Color.BLACK, Color.DKGRAY, Color.rgb(0x1E, 0x4E, 0x8C), Color.WHITE, Color.GRAY,
            Typeface.SERIF, Typeface.SERIF, 20f, 14f, 10f, 8f, 40f, 20f, 6f, true, false, true
        )
        PdfStyleType.PILLMATE -> PdfStyle(
            Color.rgb(0x21, 0x21, 0x21), Color.rgb(0x75, 0x75, 0x75), Color.rgb(0x4C, 0xAF, 0x50),
            Color.rgb(0xF1, 0xF8, 0xE9), Color.rgb(0xC8, 0xE6, 0xC9),
            Typeface.DEFAULT, Typeface.DEFAULT, 22f, 15f, 11f, 9f, 40f, 24f, 6f, true, true, false
        )
        PdfStyleType.MINIMAL -> PdfStyle(
            Color.BLACK, Color.GRAY, Color.BLACK, Color.WHITE, Color.LTGRAY,
            Typeface.SANS_SERIF, Typeface.SANS_SERIF, 18f, 13f, 10f, 8f, 40f, 18f, 5f, false, false, false
        )
    }
}
