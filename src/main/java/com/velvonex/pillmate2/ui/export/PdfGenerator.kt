/*
 * Renders a medication-intake report into an Android PdfDocument by drawing each section straight
 * onto the canvas of the current page. All drawing methods share mutable state: the document, the
 * current page and its canvas, the page counter and yPosition. yPosition is a running vertical
 * cursor that each section reads to place its text and then advances by the height it used. Before
 * any draw call the caller must assign document and style and call startNewPage, because these are
 * lateinit; sections then stack below one another in whatever order the caller runs them. When a
 * row would not fit, ensureSpace or the history table's own check finishes the page and opens a
 * new one, and the companion object holds stateless helpers for truncation, file naming and number
 * formatting.
 */
package com.velvonex.pillmate2.ui.export

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument


import com.velvonex.pillmate.R
import com.velvonex.pillmate2.model.HistoryEntry
import com.velvonex.pillmate2.utils.formatQuantity
import com.velvonex.pillmate2.utils.localizedDateFormatter

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

class PdfGenerator(val context: Context) {
    
    private val pageWidth = 595 // A4 width in points
    private val pageHeight = 842 // A4 height in points
    
    /**
     * Set by the caller before the first startNewPage. No method here finishes the page left open
     * after the last section, so the caller must call finishPage on currentPage before writing the
     * document.
     */
    lateinit var document: PdfDocument
    lateinit var currentPage: PdfDocument.Page
    lateinit var canvas: Canvas
    /**
     * Number given to the next page created; startNewPage uses it and then increments it, so pages
     * come out numbered 1, 2, 3 in order.
     */
    var currentPageNumber = 1
    /**
     * Vertical cursor in points from the top of the current page. Text is drawn with its baseline
     * at yPosition plus the text size, because Canvas.drawText places text on the baseline; adding
     * the size keeps glyphs below the cursor instead of above it.
     */
    var yPosition = 0f
    /**
     * Supplies every colour, size, typeface and margin, plus the flags that switch borders and
     * coloured bullets. It must be assigned before startNewPage or any paint helper, or the access
     * throws.
     */
    lateinit var style: PdfStyle
    val dateFormatter: DateTimeFormatter = localizedDateFormatter("ddMMyyyy", Locale.getDefault())
    /**
     * Fixed 24-hour pattern, so 9:05 in the evening prints as 21:05 regardless of locale.
     */
    val timeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")

    /**
     * Shorthand for resource lookup; args fill the format placeholders of the string, such as the
     * two formatted dates of the period line.
     */
    fun t(id: Int, vararg args: Any): String = context.getString(id, *args)
    
    /**
     * Opens a page sized from pageWidth and pageHeight, repoints canvas at it and resets the
     * cursor to the top margin. It does not finish the previous page, so callers such as
     * ensureSpace call finishPage first, since PdfDocument allows only one open page at a time.
     */
    fun startNewPage() {
        val pageInfo = PdfDocument.PageInfo.Builder(pageWidth, pageHeight, currentPageNumber).create()
        currentPage = document.startPage(pageInfo)
        canvas = currentPage.canvas
        canvas.drawColor(android.graphics.Color.WHITE)
        yPosition = style.pageMargin
        currentPageNumber++
    }
    
    /**
     * Each paint helper returns a fresh Paint, so callers can change alignment or colour on the
     * result, as drawHeader does, without affecting other sections.
     */
    fun subtitlePaint(): Paint = Paint().apply {
        color = this@PdfGenerator.style.textPrimary
        textSize = this@PdfGenerator.style.subtitleSize
        typeface = Typeface.create(this@PdfGenerator.style.titleTypeface, Typeface.BOLD)
        isAntiAlias = true
    }

    fun bodyPaint(): Paint = Paint().apply {
        color = this@PdfGenerator.style.textPrimary
        textSize = this@PdfGenerator.style.bodySize
        typeface = this@PdfGenerator.style.bodyTypeface
        isAntiAlias = true
    }

    fun bodyBoldPaint(): Paint = Paint().apply {
        color = this@PdfGenerator.style.textPrimary
        textSize = this@PdfGenerator.style.bodySize
        typeface = Typeface.create(this@PdfGenerator.style.bodyTypeface, Typeface.BOLD)
        isAntiAlias = true
    }

    fun secondaryPaint(): Paint = Paint().apply {
        color = this@PdfGenerator.style.textSecondary
        textSize = this@PdfGenerator.style.bodySize
        typeface = this@PdfGenerator.style.bodyTypeface
        isAntiAlias = true
    }

    fun smallPaint(): Paint = Paint().apply {
        color = this@PdfGenerator.style.textSecondary
        textSize = this@PdfGenerator.style.smallSize
        typeface = this@PdfGenerator.style.bodyTypeface
        isAntiAlias = true
    }

    /**
     * Draws a thin rule at the cursor without moving it; callers add their own gap afterwards.
     */
    fun drawTableLine(fromX: Float, toX: Float) {
        val linePaint = Paint().apply {
            color = this@PdfGenerator.style.borderColor
            strokeWidth = 0.5f
        }
        canvas.drawLine(fromX, yPosition, toX, yPosition, linePaint)
    }

    /**
     * Stacks five centred elements: app title, document title, period, generation time and a
     * full-width rule. Each element advances yPosition by its own text size plus spacing, so the
     * header's total height follows from style.
     */
    fun drawHeader(reportData: PdfReportData) {
        val titlePaint = Paint().apply {
            color = this@PdfGenerator.style.textPrimary
            textSize = this@PdfGenerator.style.titleSize
            typeface = Typeface.create(this@PdfGenerator.style.titleTypeface, Typeface.BOLD)
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
        }

        canvas.drawText(
            "PillMate",
            pageWidth / 2f,
            yPosition + style.titleSize,
            titlePaint
        )
        yPosition += style.titleSize + style.lineSpacing

        // Subtitle
        val subtitlePaint = subtitlePaint().apply {
            color = this@PdfGenerator.style.textSecondary
            textAlign = Paint.Align.CENTER
        }
        canvas.drawText(
            t(R.string.pdf_doc_title),
            pageWidth / 2f,
            yPosition + style.subtitleSize,
            subtitlePaint
        )
        yPosition += (style.subtitleSize + style.sectionSpacing)

        // Both ends of the period go through dateFormatter and fill the two placeholders of the
        // period string.
        val dateRange = t(R.string.pdf_doc_period, reportData.startDate.format(dateFormatter), reportData.endDate.format(dateFormatter))
        val rangePaint = secondaryPaint().apply {
            textAlign = Paint.Align.CENTER
        }
        canvas.drawText(dateRange, pageWidth / 2f, yPosition + style.bodySize, rangePaint)
        yPosition += (style.bodySize + style.lineSpacing)

        // The stamp is taken at drawing time, so two renders of the same data differ in this line.
        val currentDateTime = formatDateTime(LocalDateTime.now())
        val datePaint = smallPaint().apply {
            textAlign = Paint.Align.CENTER
        }
        canvas.drawText(t(R.string.pdf_doc_generated, currentDateTime), pageWidth / 2f, yPosition + style.smallSize, datePaint)
        yPosition += (style.smallSize + style.lineSpacing)

        // Add horizontal line
        yPosition += 10f
        val linePaint = Paint().apply {
            color = this@PdfGenerator.style.borderColor
            strokeWidth = 1f
        }
        // The rule sits 10 points below the last text and is followed by another 10, giving equal
        // space on both sides.
        canvas.drawLine(style.pageMargin, yPosition, pageWidth - style.pageMargin, yPosition, linePaint)
        yPosition += 10f
    }
    
    /**
     * Totals quantity per medication and dose pair and lists the largest totals first, with at
     * most 20 rows.
     */
    fun drawDoseBreakdownSection(reportData: PdfReportData) {
        val marginLeft = style.pageMargin
        val marginRight = pageWidth - style.pageMargin

        val titlePaint = subtitlePaint()
        canvas.drawText(t(R.string.pdf_doc_breakdown), marginLeft, yPosition + style.subtitleSize, titlePaint)
        yPosition += style.subtitleSize + style.lineSpacing * 2

        data class BreakdownRow(val medName: String, val dose: String, val quantity: Double)

        // The key joins name and dose with a bar, writing a missing dose as N/A, so the same
        // medication at different doses forms separate rows; the next step splits the key back
        // into its two parts.
        val grouped: Map<String, List<HistoryEntry>> =
            reportData.history.groupBy { "${it.medicationName}|${it.dose ?: "N/A"}" }
        // Example: three entries with the same name and dose and quantities 1, 0.5 and 1 become
        // one row with quantity 2.5. Rows are then ordered from largest quantity to smallest.
        val rows: List<BreakdownRow> = grouped.map { (key, entries) ->
            val parts = key.split("|")
            BreakdownRow(parts[0], parts[1], entries.sumOf { it.quantity })
        }.sortedByDescending { it.quantity }

        // With no history the section shows a single placeholder line and returns, leaving the
        // cursor one body line lower.
        if (rows.isEmpty()) {
            canvas.drawText(t(R.string.pdf_doc_breakdown_empty), marginLeft, yPosition + style.bodySize, secondaryPaint())
            yPosition += style.bodySize
            return
        }

        val rowBodyPaint = bodyPaint()
        val countPaint = secondaryPaint().apply { textAlign = Paint.Align.RIGHT }
        // 100 points on the right are reserved for the right-aligned quantity label, so long names
        // stop short of it.
        val maxNameWidth = marginRight - marginLeft - 100f

        // Each row first calls ensureSpace, so a long list continues on a new page; only the first
        // 20 of the sorted rows are drawn.
        rows.take(20).forEach { row: BreakdownRow ->
            ensureSpace(style.bodySize + style.lineSpacing)
            val nameText = truncateText("${row.medName} (${row.dose})", maxNameWidth, rowBodyPaint)
            canvas.drawText(nameText, marginLeft, yPosition + style.bodySize, rowBodyPaint)
            // The plural form is chosen from 1 for exactly 1.0 and 2 otherwise, because
            // getQuantityString takes an Int. Values such as 0.5 or 2.5 therefore use the form for
            // 2, while formatQuantity renders the actual value.
            val clockLabel = context.resources.getQuantityString(
                R.plurals.clock_units,
                if (row.quantity == 1.0) 1 else 2,
                formatQuantity(row.quantity)
            )
            canvas.drawText(clockLabel, marginRight, yPosition + style.bodySize, countPaint)
            yPosition += style.bodySize + style.lineSpacing
        }

        // With 23 rows, 20 are drawn and this line reports the remaining 3.
        if (rows.size > 20) {
            canvas.drawText(t(R.string.pdf_doc_and_more, rows.size - 20), marginLeft, yPosition + style.smallSize, smallPaint())
            yPosition += style.smallSize
        }
    }
    
    /**
     * Draws every history entry as a four-column table: date, time, medication name and a
     * right-aligned dose. Unlike the other sections it handles its own page breaks and repeats the
     * column headings on each new page.
     */
    fun drawHistorySection(reportData: PdfReportData) {
        val marginLeft = style.pageMargin
        val marginRight = pageWidth - style.pageMargin

        val titlePaint = subtitlePaint()
        canvas.drawText(t(R.string.pdf_doc_history), marginLeft, yPosition + style.subtitleSize, titlePaint)
        yPosition += style.subtitleSize + style.lineSpacing * 2

        val bodyPaint = bodyPaint()
        val headerPaint = bodyBoldPaint()

        // Column widths come from measuring sample strings in the body font plus 10 points of
        // padding, so they scale with bodySize. The medication column gets what remains after the
        // fixed columns and 20 more points.
        val dateW = bodyPaint.measureText("00/00/0000") + 10f
        val timeW = bodyPaint.measureText("00:00") + 10f
        val doseW = bodyPaint.measureText("10x 500mg") + 10f
        val medW = marginRight - marginLeft - dateW - timeW - doseW - 20f

        // Each column starts 5 points after the previous column's measured width.
        val dateX = marginLeft + dateW + 5f
        val timeX = dateX + timeW + 5f

        if (style.showTableBorders) drawTableLine(marginLeft, marginRight)
        yPosition += 4f

        canvas.drawText(t(R.string.entry_date), marginLeft, yPosition + style.bodySize, headerPaint)
        canvas.drawText(t(R.string.entry_time), dateX, yPosition + style.bodySize, headerPaint)
        canvas.drawText(t(R.string.stats_medication_fallback), timeX, yPosition + style.bodySize, headerPaint)

        // Alignment switches to right only after the three left-aligned headings are drawn, so
        // this mutation must stay after them; the dose heading is anchored at the right margin.
        headerPaint.textAlign = Paint.Align.RIGHT
        canvas.drawText(t(R.string.med_form_dose), marginRight, yPosition + style.bodySize, headerPaint)
        yPosition += style.bodySize + style.lineSpacing

        if (style.showTableBorders) drawTableLine(marginLeft, marginRight)
        yPosition += 4f
        val rowHeight = style.bodySize + style.lineSpacing

        // Breaks the page when a row would end within 20 points of the bottom margin, a stricter
        // limit than ensureSpace. After the break the table restarts with a continuation title,
        // the optional borders and the headings, all drawn without further space checks.
        reportData.history.forEach { entry ->
            if (yPosition + rowHeight > pageHeight - style.pageMargin - 20) {
                document.finishPage(currentPage)
                startNewPage()
                canvas.drawText(t(R.string.pdf_doc_history_cont), marginLeft, yPosition + style.subtitleSize, subtitlePaint())
                yPosition += style.subtitleSize + style.lineSpacing

                if (style.showTableBorders) drawTableLine(marginLeft, marginRight)
                yPosition += 4f
                canvas.drawText(t(R.string.entry_date), marginLeft, yPosition + style.bodySize, bodyBoldPaint())
                canvas.drawText(t(R.string.entry_time), dateX, yPosition + style.bodySize, bodyBoldPaint())
                canvas.drawText(t(R.string.stats_medication_fallback), timeX, yPosition + style.bodySize, bodyBoldPaint())
                bodyBoldPaint().apply {
                    textAlign = Paint.Align.RIGHT
                }.let {
                    canvas.drawText(t(R.string.med_form_dose), marginRight, yPosition + style.bodySize, it)
                }
                yPosition += style.bodySize + style.lineSpacing
                if (style.showTableBorders) drawTableLine(marginLeft, marginRight)
                yPosition += 4f
            }

            val entryDate = entry.timestamp.format(dateFormatter)
            val entryTime = entry.timestamp.format(timeFormatter)
            // The name is cut 10 points short of its column width, leaving a gap before the dose
            // text.
            val medName = truncateText(entry.medicationName, medW - 10f, bodyPaint)
            // The medication is looked up by id for each entry, so cost grows with entries times
            // medications. When no medication matches, only the count with its x suffix is shown,
            // for example 2x instead of 2x 500mg.
            val medication = reportData.medications.find { it.id == entry.medicationId }
            val doseStr = medication?.let { "${formatQuantity(entry.quantity)}x ${it.dose}" }
                ?: "${formatQuantity(entry.quantity)}x"

            val linePaint = bodyPaint()
            val rightAlignedPaint = bodyPaint().apply { textAlign = Paint.Align.RIGHT }

            canvas.drawText(entryDate, marginLeft, yPosition + style.bodySize, linePaint)
            canvas.drawText(entryTime, dateX, yPosition + style.bodySize, linePaint)
            canvas.drawText(medName, timeX, yPosition + style.bodySize, linePaint)
            canvas.drawText(doseStr, marginRight, yPosition + style.bodySize, rightAlignedPaint)
            yPosition += rowHeight
        }
    }
    
    /**
     * Draws four label and value lines: total doses, daily average, days with records out of total
     * days, and the number of medications in the report data. The lines are optionally framed by a
     * rounded border.
     */
    fun drawSummarySection(reportData: PdfReportData) {
        val marginLeft = style.pageMargin
        val marginRight = pageWidth - style.pageMargin

        val titlePaint = subtitlePaint()
        canvas.drawText(t(R.string.pdf_doc_summary), marginLeft, yPosition + style.subtitleSize, titlePaint)
        yPosition += style.subtitleSize + style.lineSpacing * 2
        // The border's top is taken after the title, so the frame encloses only the value lines
        // and the 12 points of padding added above and below them.
        val sectionTop = yPosition

        data class SummaryLine(val label: String, val value: String)
        // The total is passed twice to getQuantityString: once to pick the plural form and once as
        // the format argument.
        val lines = listOf(
            SummaryLine(
                t(R.string.pdf_doc_total_label),
                context.resources.getQuantityString(
                    R.plurals.doses_count,
                    reportData.totalTomas,
                    reportData.totalTomas
                )
            ),
            SummaryLine(t(R.string.pdf_doc_avg_label), t(R.string.pdf_doc_avg_value, formatValue(reportData.averageDailyTomas))),
            SummaryLine(t(R.string.pdf_doc_days_label), t(R.string.pdf_doc_days_value, reportData.daysWithRecords, reportData.totalDays)),
            SummaryLine(t(R.string.pdf_doc_active_label), "${reportData.medications.size}")
        )

        yPosition += 12f
        val labelPaint = bodyPaint()
        val valuePaint = Paint().apply {
            color = this@PdfGenerator.style.accentColor
            textSize = this@PdfGenerator.style.bodySize
            typeface = Typeface.create(this@PdfGenerator.style.bodyTypeface, Typeface.BOLD)
            isAntiAlias = true
            textAlign = Paint.Align.RIGHT
        }
        lines.forEach { line: SummaryLine ->
            canvas.drawText(line.label, marginLeft + 12f, yPosition + style.bodySize, labelPaint)
            canvas.drawText(line.value, marginRight - 12f, yPosition + style.bodySize, valuePaint)
            yPosition += style.bodySize + style.lineSpacing
        }
        yPosition += 12f

        // The border is drawn after the lines because its bottom edge is known only once yPosition
        // has moved past them. It is stroke-only, so it does not cover the text.
        if (style.showCardBorders) {
            val rect = RectF(marginLeft, sectionTop, marginRight, yPosition)
            val borderPaint = Paint().apply {
                color = this@PdfGenerator.style.borderColor
                // Inside apply, this.style is the Paint's own style property, not the generator's
                // PdfStyle.
                this.style = Paint.Style.STROKE
                strokeWidth = 1f
            }
            canvas.drawRoundRect(rect, 4f, 4f, borderPaint)
        }
    }
    
    /**
     * Draws six fixed time-of-day rows, each with a label, its hour range, a bar proportional to
     * its count and the count itself. Rows are drawn without space checks, so the caller must
     * leave room for all six.
     */
    fun drawHourlyDistributionSection(reportData: PdfReportData) {
        val marginLeft = style.pageMargin
        val marginRight = pageWidth - style.pageMargin
        val maxBarWidth = marginRight - marginLeft - 160f

        val titlePaint = subtitlePaint()
        canvas.drawText(t(R.string.pdf_doc_hourly), marginLeft, yPosition + style.subtitleSize, titlePaint)
        yPosition += style.subtitleSize + style.lineSpacing * 2

        // Define time slots
        val timeSlots = listOf(
            Pair("Madrugada", "00:00 - 06:00"),
            Pair("Mañana", "06:00 - 12:00"),
            Pair("Mediodía", "12:00 - 15:00"),
            Pair("Tarde", "15:00 - 19:00"),
            Pair("Noche", "19:00 - 23:00"),
            Pair("Nocturno", "23:00 - 00:00")
        )

        // Calculate max value for proportional bars
        val maxValue = reportData.hourlyPattern.values.maxOrNull()?.toFloat() ?: 1f
        val rowHeight = style.bodySize + style.lineSpacing

        // hourlyPattern is read with the Spanish slot name as key, and a missing slot counts as 0.
        // The maximum is taken over all values in hourlyPattern and defaults to 1 when it is
        // empty. Example: a count of 5 against a maximum of 10 gives a bar half of maxBarWidth,
        // which is the content width minus 160 points.
        timeSlots.forEach { (slotName, timeRange) ->
            val hour = slotName
            val count = reportData.hourlyPattern[hour] ?: 0
            val barWidth = if (maxValue > 0) {
                (count / maxValue) * maxBarWidth
            } else {
                0f
            }

            val rowPaint = bodyPaint()
            val smallRowPaint = smallPaint()
            val barPaint = Paint().apply {
                color = this@PdfGenerator.style.accentColor
            }

            // Translates the fixed Spanish keys to localized labels; the else branch prints the
            // key itself, though every key in timeSlots has a case.
            val slotLabel = when (slotName) {
                "Mañana" -> t(R.string.pdf_slot_morning)
                "Tarde" -> t(R.string.pdf_slot_afternoon)
                "Noche" -> t(R.string.pdf_slot_evening)
                "Nocturno" -> t(R.string.pdf_slot_night)
                "Madrugada" -> t(R.string.pdf_slot_early)
                "Mediodía" -> t(R.string.pdf_slot_midday)
                else -> slotName
            }
            canvas.drawText(slotLabel, marginLeft, yPosition + style.bodySize, rowPaint)

            // The range text starts 80 points from the margin and the bar 70 points after that, so
            // labels wider than these gaps overlap the next element.
            val barX = marginLeft + 80f
            canvas.drawText(timeRange, barX, yPosition + style.bodySize, smallRowPaint)

            val barStartX = barX + 70f
            val barY = yPosition + 2f
            // The bar is 4 points shorter than the body text and starts 2 points below the cursor,
            // so it sits inside the text line.
            val barHeight = style.bodySize - 4f

            // A count of zero draws no bar at all.
            if (barWidth > 0) {
                canvas.drawRoundRect(
                    RectF(barStartX, barY, barStartX + barWidth, barY + barHeight),
                    3f, 3f,
                    barPaint
                )
            }

            val secondaryRight = secondaryPaint().apply { textAlign = Paint.Align.RIGHT }
            canvas.drawText(count.toString(), marginRight, yPosition + style.bodySize, secondaryRight)

            // The extra 4 points beyond rowHeight separate the bars of adjacent rows.
            yPosition += rowHeight + 4f
        }
    }

    /**
     * Draws one row per entry of medicationTotals, in the order given: an optional colour dot, the
     * truncated name and dose, and on the right the total with its unit and share.
     */
    fun drawMedicationsSection(reportData: PdfReportData) {
        val marginLeft = style.pageMargin
        val marginRight = pageWidth - style.pageMargin

        val titlePaint = subtitlePaint()
        canvas.drawText(t(R.string.pdf_doc_medications), marginLeft, yPosition + style.subtitleSize, titlePaint)
        yPosition += style.subtitleSize + style.lineSpacing * 2

        val rowHeight = style.bodySize + style.lineSpacing
        val bodyTextPaint = bodyPaint()
        val secondaryText = secondaryPaint().apply { textAlign = Paint.Align.RIGHT }

        // When coloured medications are on, the dot is centred 6 points in and the name starts 18
        // points in; otherwise both start at the margin and no dot is drawn.
        val bulletX = if (style.useColoredMedications) marginLeft + 6f else marginLeft
        val nameX = if (style.useColoredMedications) marginLeft + 18f else marginLeft
        // 130 points are kept free on the right for the total and percentage text.
        val nameMaxWidth = marginRight - nameX - 130f

        reportData.medicationTotals.forEach { medTotal ->
            ensureSpace(rowHeight)

            if (style.useColoredMedications) {
                val medColor = medTotal.medication.color
                val dotPaint = Paint().apply {
                    // Colour components arrive as fractions from 0 to 1 and are scaled to 0–255
                    // for argb; 0.5 becomes 127 because toInt truncates.
                    color = android.graphics.Color.argb(
                        (medColor.alpha * 255).toInt(),
                        (medColor.red * 255).toInt(),
                        (medColor.green * 255).toInt(),
                        (medColor.blue * 255).toInt()
                    )
                }
                canvas.drawCircle(bulletX, yPosition + style.bodySize / 2f, 4f, dotPaint)
            }

            val medName = truncateText(
                "${medTotal.medication.name} ${medTotal.medication.dose}",
                nameMaxWidth,
                bodyTextPaint
            )
            canvas.drawText(medName, nameX, yPosition + style.bodySize, bodyTextPaint)

            // The units tomas, gotas and units map to localized strings, and any other unit prints
            // as stored. The share is a fraction, so 0.375 becomes 37 percent, truncated rather
            // than rounded.
            val percentText = "${formatValue(medTotal.totalValue)} ${
                when (medTotal.displayUnit) {
                    "tomas" -> t(R.string.clock_doses_label)
                    "gotas" -> t(R.string.unit_drops)
                    "units" -> t(R.string.unit_units)
                    else -> medTotal.displayUnit
                }
            } (${(medTotal.percentage * 100).toInt()}%)"
            canvas.drawText(percentText, marginRight, yPosition + style.bodySize, secondaryText)
            yPosition += rowHeight
        }
    }

    /**
     * Sums daily values per calendar month and draws one horizontal bar for each of up to the
     * latest 12 months.
     */
    fun drawMonthlyTrendsSection(reportData: PdfReportData) {
        val marginLeft = style.pageMargin
        val marginRight = pageWidth - style.pageMargin

        val titlePaint = subtitlePaint()
        canvas.drawText(t(R.string.pdf_doc_monthly), marginLeft, yPosition + style.subtitleSize, titlePaint)
        yPosition += style.subtitleSize + style.lineSpacing * 2

        // withDayOfMonth(1) collapses every day of a month onto its first day. That date keys the
        // group and, after sortedBy, orders months chronologically. Sums go through Double before
        // returning to Float.
        val monthlyData = reportData.dailyData
            .groupBy { it.date.withDayOfMonth(1) }
            .mapValues { (_, dailyPoints) -> dailyPoints.sumOf { it.value.toDouble() }.toFloat() }
            .toList().sortedBy { it.first }

        if (monthlyData.isEmpty()) {
            canvas.drawText(t(R.string.pdf_doc_monthly_empty), marginLeft, yPosition + style.bodySize, secondaryPaint())
            yPosition += style.bodySize
            return
        }

        // The scale uses the largest total across all months, including any older than the 12
        // shown, so the visible bars may all be shorter than maxBarWidth.
        val maxValue = monthlyData.maxOfOrNull { it.second } ?: 1f
        val maxBarWidth = marginRight - marginLeft - 120f
        val rowHeight = style.bodySize + style.lineSpacing + 4f
        // ofPattern uses the default locale, so month abbreviations follow the device language.
        val monthLabel = DateTimeFormatter.ofPattern("MMM yyyy")

        val visible = monthlyData.takeLast(12)
        val labelPaint = bodyPaint()
        val barPaint = Paint().apply { color = this@PdfGenerator.style.accentColor }
        val valueText = secondaryPaint().apply { textAlign = Paint.Align.RIGHT }

        visible.forEach { (month, value) ->
            ensureSpace(rowHeight)
            // Example: a month totalling 30 against a maximum of 60 gets half of maxBarWidth,
            // which is the content width minus 120 points.
            val barWidth = if (maxValue > 0f) (value / maxValue) * maxBarWidth else 0f
            val label = month.format(monthLabel)
            canvas.drawText(label, marginLeft, yPosition + style.bodySize, labelPaint)

            val barX = marginLeft + 80f
            val barY = yPosition + 2f
            val barH = style.bodySize - 4f
            if (barWidth > 0f) {
                canvas.drawRoundRect(RectF(barX, barY, barX + barWidth, barY + barH), 3f, 3f, barPaint)
            }
            canvas.drawText(formatValue(value), marginRight, yPosition + style.bodySize, valueText)
            yPosition += rowHeight
        }
    }

    /**
     * Draws a vertical bar chart of daily values summed per week for at most the latest 8 weeks,
     * labelling each bar with the week's first day.
     */
    fun drawWeeklyChartSection(reportData: PdfReportData) {
        val marginLeft = style.pageMargin
        val marginRight = pageWidth - style.pageMargin
        val maxBarHeight = 100f
        
        val titlePaint = subtitlePaint()
        canvas.drawText(
            t(R.string.pdf_doc_weekly),
            marginLeft,
            yPosition + style.subtitleSize,
            titlePaint
        )
        yPosition += style.subtitleSize + style.lineSpacing * 2
        
        // Group daily data by week
        val weekData = reportData.dailyData.groupBy { date ->
            val weekOfYear = date.date.minusDays(date.date.dayOfWeek.value.toLong() - 1)
            weekOfYear
        }.mapValues { (_, dailyPoints) ->
            dailyPoints.sumOf { it.value.toDouble() }.toFloat()
        }.toList().sortedBy { it.first }.takeLast(8) // Last 8 weeks max
        
        if (weekData.isEmpty()) {
            canvas.drawText(
                t(R.string.pdf_doc_weekly_empty),
                marginLeft,
                yPosition + style.bodySize,
                secondaryPaint()
            )
            yPosition += style.bodySize
            return
        }
        
        // Calculate max value for proportional bars
        val maxValue = weekData.maxOfOrNull { it.second } ?: 1f
        // The available width minus 40 points is split evenly among the weeks, so four weeks each
        // get a quarter and a single week spans the whole chart.
        val barWidth = (marginRight - marginLeft - 40f) / weekData.size // Leave some margin
        // chartTop is the baseline of the week labels. A bar at full height of 100 points ends 15
        // points above it, and the section ends 10 points below it, about 130 points under the
        // title, with no space check.
        val chartTop = yPosition + maxBarHeight + 20f
        
        // Draw bars
        val barPaint = Paint().apply {
            color = this@PdfGenerator.style.accentColor
        }
        
        val labelPaint = smallPaint().apply { textAlign = Paint.Align.CENTER }
        
        weekData.forEachIndexed { index, (weekStart, value) ->
            val barX = marginLeft + 20f + (index * barWidth)
            val barHeight = if (maxValue > 0) {
                (value / maxValue) * maxBarHeight
            } else {
                0f
            }
            
            // Draw bar
            if (barHeight > 0) {
                canvas.drawRoundRect(
                    RectF(barX + 4f, chartTop - barHeight - 15f, barX + barWidth - 4f, chartTop - 15f),
                    4f, 4f,
                    barPaint
                )
            }
            
            // Add week label
            val weekLabel = weekStart.format(
                localizedDateFormatter(
                    "ddMM",
                    Locale.getDefault()
                )
            )
            // A new formatter is built for each week, and the label shows day and month only.
            canvas.drawText(weekLabel, barX + barWidth / 2f, chartTop, labelPaint)
        }
        
        // The cursor is set absolutely rather than advanced, because the bars and labels are
        // placed from chartTop rather than from the running cursor.
        yPosition = chartTop + 10f
    }
    
    /**
     * Lists up to 20 history entries that have a non-blank audio note reference. Each entry gets a
     * date, time and medication line followed by an indented attachment note.
     */
    fun drawVoiceNotesSection(reportData: PdfReportData) {
        val marginLeft = style.pageMargin

        val titlePaint = subtitlePaint()
        canvas.drawText(t(R.string.pdf_doc_voice), marginLeft, yPosition + style.subtitleSize, titlePaint)
        yPosition += style.subtitleSize + style.lineSpacing * 2

        val entriesWithAudio: List<HistoryEntry> =
            reportData.history.filter { !it.audioNoteUri.isNullOrBlank() }
        if (entriesWithAudio.isEmpty()) {
            canvas.drawText(t(R.string.pdf_doc_voice_empty), marginLeft, yPosition + style.bodySize, secondaryPaint())
            yPosition += style.bodySize
            return
        }

        val headerPaint = bodyPaint()
        val detailPaint = smallPaint()

        // Room for both lines of an entry is reserved together, so an entry's heading and note are
        // not split across pages.
        entriesWithAudio.take(20).forEach { entry: HistoryEntry ->
            ensureSpace(style.bodySize * 2 + style.lineSpacing)
            val dateStr = "${formatDateTime(entry.timestamp)} - ${entry.medicationName}"
            canvas.drawText(dateStr, marginLeft, yPosition + style.bodySize, headerPaint)
            yPosition += style.bodySize + (style.lineSpacing / 2)

            val notePrefix = t(R.string.pdf_doc_audio_attached)
            // Two leading spaces indent the note under its heading line.
            val noteText = "  $notePrefix"
            canvas.drawText(noteText, marginLeft, yPosition + style.smallSize, detailPaint)
            yPosition += style.smallSize + style.lineSpacing
        }

        // As in the breakdown, entries beyond the first 20 are only counted, for example 25
        // entries report 5 more.
        if (entriesWithAudio.size > 20) {
            val moreText = t(R.string.pdf_doc_more_notes, entriesWithAudio.size - 20)
            canvas.drawText(moreText, marginLeft, yPosition + style.smallSize, smallPaint())
            yPosition += style.smallSize
        }
    }

    /**
     * Joins the date and the 24-hour time with one space; used for the generation stamp and the
     * voice note headings.
     */
    fun formatDateTime(dateTime: LocalDateTime): String =
        "${dateTime.format(dateFormatter)} ${dateTime.format(timeFormatter)}"

    /**
     * When the next block of requiredHeight would cross the bottom margin, this finishes the
     * current page and opens a new one; otherwise it does nothing.
     */
    fun ensureSpace(requiredHeight: Float) {
        if (yPosition + requiredHeight > pageHeight - style.pageMargin) {
            document.finishPage(currentPage)
            startNewPage()
        }
    }

    companion object {
        /**
         * Returns the text unchanged if it fits. Otherwise it removes characters from the end one
         * at a time, measuring after each removal, until the rest fits beside an ellipsis.
         * Example: maxWidth 100 with an ellipsis 9 points wide leaves 91 points for text. If even
         * the ellipsis alone exceeds maxWidth, or no characters fit, only the ellipsis is
         * returned.
         */
        fun truncateText(text: String, maxWidth: Float, paint: Paint): String {
            val textWidth = paint.measureText(text)
            if (textWidth <= maxWidth) return text

            val ellipsis = "..."
            val ellipsisWidth = paint.measureText(ellipsis)
            val availableWidth = maxWidth - ellipsisWidth

            if (availableWidth <= 0) return ellipsis

            var truncated = text
            while (truncated.isNotEmpty() && paint.measureText(truncated) > availableWidth) {
                truncated = truncated.dropLast(1)
            }
            return if (truncated.isNotEmpty()) "$truncated..." else ellipsis
        }

        /**
         * Only day and month appear in the name, so ranges in different years with the same days
         * produce the same file name.
         */
        fun generateFileName(startDate: LocalDate, endDate: LocalDate): String {
            val dateFormatter = DateTimeFormatter.ofPattern("dd-MM")
            val startStr = startDate.format(dateFormatter)
            val endStr = endDate.format(dateFormatter)
            return "PillMate_Reporte_${startStr}_${endStr}.pdf"
        }

        /**
         * Whole values print without a decimal, for example 3.0 as 3, and others with one decimal,
         * for example 2.46 as 2.5. String.format uses the default locale, so the separator may be
         * a comma.
         */
        fun formatValue(value: Float): String {
            return if (value == value.toInt().toFloat()) {
                value.toInt().toString()
            } else {
                String.format("%.1f", value)
            }
        }
    }
}
