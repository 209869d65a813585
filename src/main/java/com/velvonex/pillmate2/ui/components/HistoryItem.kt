/*
 * Renders one history entry as a row with three parts. On the left is an emoji bubble tinted by
 * the entry's colour. In the middle is a text column with the name and dose, a line of time,
 * quantity badge and note mark, and an optional preview of the note. On the right is a stats
 * button. The note and audio flags default from the entry itself but can be overridden by the
 * caller, and the same flags decide both the mark and whether the note text appears. The row
 * performs no navigation itself: it only builds a route string for navigate, whose default does
 * nothing.
 */
package com.velvonex.pillmate2.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.model.HistoryEntry
import com.velvonex.pillmate2.utils.formatQuantity

/**
 * One history row: the medication's emoji and name, the time and dose, the quantity badge
 * (drops show "2 💧", other types "x2"), a 🎤/📝 mark when the entry has a voice or text note, and
 * a button that hands the medication's stats route to navigate.
 */
@Composable
fun HistoryItem(
    historyEntry: HistoryEntry,
    isDrops: Boolean = false,
    notesContentPaint: Boolean = historyEntry.notes.isNotEmpty(),
    hasAudio: Boolean = !historyEntry.audioNoteUri.isNullOrBlank(),
    navigate: (String) -> Unit = {},
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes before the padding, so a background or click handler it adds
    // covers the padded area as well.
    Row(
        modifier = modifier.fillMaxWidth().padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 40dp circle uses the entry's colour at 20% alpha, so the emoji stays readable on top
        // of it.
        Box(
            modifier = Modifier.size(40.dp).background(historyEntry.color.copy(alpha = 0.2f), CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Text(historyEntry.emoji, style = MaterialTheme.typography.titleMedium)
        }
        Spacer(Modifier.width(12.dp))
        // weight(1f) lets the text column take all the remaining width, which keeps the stats
        // button at the right edge however long the name is.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // listOfNotNull drops a null name or dose, so a missing dose yields just the name with
            // no trailing space. An empty but non-null value still adds a separating space.
            Text(
                text = listOfNotNull(historyEntry.medicationName, historyEntry.dose).joinToString(" "),
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    historyEntry.time,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                Surface(shape = RoundedCornerShape(8.dp), color = MaterialTheme.colorScheme.secondaryContainer) {
                    val quantity = historyEntry.quantity.formatQuantity()
                    Text(
                        if (isDrops) "$quantity 💧" else "x$quantity",
                        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
                        color = MaterialTheme.colorScheme.onSecondaryContainer,
                        style = MaterialTheme.typography.labelMedium.copy(fontSize = 10.sp, fontWeight = FontWeight.SemiBold)
                    )
                }
                // Audio takes precedence. An entry with both a voice note and a text note shows
                // only 🎤, while the note text below still appears because it depends on
                // notesContentPaint alone.
                if (notesContentPaint || hasAudio) {
                    Text(
                        if (hasAudio) "🎤" else "📝",
                        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
                        style = MaterialTheme.typography.labelSmall.copy(fontSize = 10.sp)
                    )
                }
            }
            // The preview is capped at two lines with an ellipsis, so a long note adds at most two
            // lines to the row's height.
            if (notesContentPaint) {
                Text(
                    historyEntry.notes,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
        // The route is "medication_stats/" followed by the raw medication id. For example, id 42
        // gives "medication_stats/42".
        IconButton(onClick = { navigate("medication_stats/${historyEntry.medicationId}") }) {
            Icon(
                Icons.Default.BarChart,
                contentDescription = stringResource(R.string.history_view_stats),
                tint = MaterialTheme.colorScheme.primary
            )
        }
    }
}
