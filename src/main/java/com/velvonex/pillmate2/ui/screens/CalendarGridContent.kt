/*
 * Fills a lazy grid with one month of the calendar: the weekday labels, then headerCount empty
 * square cells, then one day cell per number in dayNumbers. The grid places items in the order
 * they are emitted, so each blank cell pushes day 1 one cell further to the right.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import java.time.LocalDate
import java.time.YearMonth

internal class CalendarGridContent(
	private val weekdayLabels: List<String>,
	private val headerCount: Int,
	private val dayNumbers: List<Int>,
	private val month: YearMonth,
	private val historyDates: Set<LocalDate>,
	private val medicationColor: Color,
	private val onDayClick: (LocalDate) -> Unit
) : (LazyGridScope) -> Unit {
	override fun invoke(scope: LazyGridScope) {
		scope.items(weekdayLabels) { label -> CalendarLabelItem(label) }
		// Blank cells ahead of the day numbers.
		scope.items(headerCount) { Box(modifier = Modifier.aspectRatio(1f)) }
		// Day cells get the history set and click handling, and days absent from historyDates stay
		// inert.
		scope.items(dayNumbers) { day ->
			CalendarDayCell(day, month, historyDates, medicationColor, onDayClick)
		}
	}
}
