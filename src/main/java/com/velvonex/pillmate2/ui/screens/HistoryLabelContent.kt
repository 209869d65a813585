/*
 * Draws a small label chosen by kind from an untyped target. It shows a TimePeriod's string
 * resource, the resource id held in a pair's second value, an EmojiOption symbol centered in a
 * box, or else the target itself as small text.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource

internal class HistoryLabelContent(private val kind: Int, private val target: Any) {
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> Text(stringResource((target as TimePeriod).labelRes))
            // The pair's second value is a string resource id
            1 -> Text(stringResource((target as Pair<*, *>).second as Int))
            2 -> Box(contentAlignment = Alignment.Center) {
                val option = target as EmojiOption
                Text(text = option.symbol, style = MaterialTheme.typography.titleLarge)
            }

            else -> Text(target as String, style = MaterialTheme.typography.labelSmall)
        }
    }
}
