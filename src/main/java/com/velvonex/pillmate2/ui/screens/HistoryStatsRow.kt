/*
 * Draws the body of a statistics summary card inside a ColumnScope. A full-width row with 16dp
 * padding pushes its two ends apart. The left end holds a round emoji badge and two lines of text,
 * and the right end holds an arrow icon. The stored count and total fill the summary string.
 * Colors come from MaterialTheme during composition, so they follow whichever color scheme is
 * current.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.velvonex.pillmate.R

internal class HistoryStatsRow(val count: Int, val total: Int) : Function3<ColumnScope, Composer, Int, Unit> {
    private val content: @Composable ColumnScope.() -> Unit = {
        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            // The left group keeps the badge and the text column together and centers them
            // vertically. SpaceBetween in the outer row moves this group to the start and the
            // arrow to the end.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The badge is a 48dp circle filled with the primary color at 20% alpha, and the
                // emoji sits centered inside it.
                Box(modifier = Modifier
                    .size(48.dp)
                    .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.2f), CircleShape), contentAlignment = Alignment.Center) {
                    Text("📊", style = MaterialTheme.typography.titleMedium)
                }
                Spacer(Modifier.width(16.dp))
                // The title sits above the summary. Both use onPrimaryContainer, and the summary
                // drops to 80% alpha so it reads as secondary.
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    Text(stringResource(R.string.history_view_stats), style = MaterialTheme.typography.titleMedium.copy(
                        fontWeight = FontWeight.Bold), color = MaterialTheme.colorScheme.onPrimaryContainer)
                    // count and total fill the resource's format arguments in that order. Count 5
                    // and total 7 become the first and second arguments, and the resource text
                    // decides how they read.
                    Text(stringResource(R.string.history_stats_summary, count, total), style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.8f))
                }
            }
            // With a null contentDescription, accessibility services do not announce the arrow,
            // and the text beside it carries the meaning.
            Icon(Icons.Filled.ArrowForward, contentDescription = null, tint = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.7f))
        }
    }

    // Runs the composable content with the composer supplied by the caller. The content is a
    // ComposableLambda, which a cast to Function3 would reject (its arity check sees Function2 first).
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: ColumnScope, p2: Composer, p3: Int) {
        (content as ComposableLambda).invoke(p1, p2, p3)
    }

}
