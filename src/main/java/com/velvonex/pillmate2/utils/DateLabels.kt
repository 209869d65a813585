package com.velvonex.pillmate2.utils

import android.text.format.DateFormat
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import com.velvonex.pillmate.R
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/** A formatter for the locale's own order of the fields in [skeleton] (e.g. "ddMM", "EEEEdMMMM"). */
fun localizedDateFormatter(skeleton: String, locale: Locale): DateTimeFormatter =
    DateTimeFormatter.ofPattern(DateFormat.getBestDateTimePattern(locale, skeleton), locale)

/** "Today", "Yesterday", or the day and month of [date]. */
@Composable
fun relativeDayLabel(date: LocalDate): String {
    val today = LocalDate.now()
    return when (date) {
        today -> stringResource(R.string.period_today)
        today.minusDays(1) -> stringResource(R.string.period_yesterday)
        else -> date.format(localizedDateFormatter("dMMM", LocalConfiguration.current.locales[0]))
    }
}
