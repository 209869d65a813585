package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import java.time.LocalDate
import java.time.YearMonth

/**
 * month.atDay(day) throws DateTimeException when the day falls outside the month.
 */
@Composable
internal fun CalendarDayCell(
	day: Int,
	month: YearMonth,
	historyDates: Set<LocalDate>,
	medicationColor: Color,
	onDayClick: (LocalDate) -> Unit
) {
	// Devuelve el tile para un día del mes; si no hay eventos queda sin clic.
	// ASCII: Returns the tile for one month day; it is not clickable when empty.
	val date = month.atDay(day)
	// The lookup uses LocalDate equality, so historyDates must hold plain calendar dates.
	val hasEvents = historyDates.contains(date)
	// Because clip comes before background, the rectangle fill is drawn as a circle. The click
	// ripple is clipped the same way. Days without history stay transparent and can't be tapped.
	Box(
		contentAlignment = Alignment.Center,
		modifier = Modifier
			.aspectRatio(1f)
			.clip(CircleShape)
			.background(if (hasEvents) medicationColor.copy(alpha = 0.8f) else Color.Transparent, RectangleShape)
			.clickable(enabled = hasEvents) { onDayClick(date) }
	) {
		// Si tiene historial, los números del día van en blanco para resaltar.
		// ASCII: Day numbers are white when the day has history.
		Text(
			text = day.toString(),
			style = MaterialTheme.typography.bodyMedium,
			color = if (hasEvents) Color.White else MaterialTheme.colorScheme.onSurface
		)
	}
}
