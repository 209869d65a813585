package com.velvonex.pillmate2.ui.export

import androidx.annotation.StringRes
import com.velvonex.pillmate.R

/**
 * The report's sections, in the order they are drawn and listed; the checklist picks each
 * description by ordinal, so the order is fixed.
 */
enum class PdfSection(@StringRes val labelRes: Int, val defaultSelected: Boolean) {
    SUMMARY(R.string.pdf_doc_summary, true),
    MEDICATIONS(R.string.pdf_doc_medications, true),
    WEEKLY_CHART(R.string.pdf_doc_weekly, true),
    HISTORY(R.string.pdf_doc_history, true),
    HOURLY_DISTRIBUTION(R.string.pdf_doc_hourly, false),
    DOSE_BREAKDOWN(R.string.pdf_doc_breakdown, false),
    MONTHLY_TRENDS(R.string.pdf_doc_monthly, false),
    VOICE_NOTES(R.string.pdf_doc_voice, false),
}
