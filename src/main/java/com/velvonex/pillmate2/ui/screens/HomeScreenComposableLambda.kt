/*
 * Packs two composable bodies for the home screen into one Function2 object chosen by kind, which
 * takes a Composer and an Int of flags the way composable lambdas do. Each branch casts its two
 * arguments, then either runs its content on the composer through runComposable or skips to the
 * end of the group. The captured function is the only shared state: kind 0 wraps it in a
 * remembered click handler, and the other kind passes it, tagged 9, to the content of a FlowRow
 * below two texts.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.velvonex.pillmate.R

// Kind 0 draws an icon button that calls the captured callback; any other kind draws the about section.
class HomeScreenComposableLambda(
    private val kind: Int,
    private val function: (Any?) -> Unit,
) : Function2<Any?, Any?, Unit> {
    @OptIn(ExperimentalLayoutApi::class)
    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                val p1 = p1 as Composer
                val scopeSkipping = p2 as Int
                // Content is skipped only when the low two bits of the flags equal 2 and the
                // composer allows skipping; flags 2 with skipping true goes to skipToGroupEnd,
                // while flags 0 or 3 always compose.
                if (((scopeSkipping and 3) != 2 || !p1.skipping)) {
                    p1.runComposable {
                        // Keyed on function, so the same click handler instance lasts across
                        // recompositions, and a new one is built only when the callback changes.
                        val onOpenSource: () -> Unit = remember(function) { HomeScreenClickLambda(1, function) }
                        IconButton(
                            onClick = onOpenSource,
                            content = iconButtonIcon
                        )
                    }
                } else {
                    // Moves the composer past this group, so the previously emitted button stays
                    // as it was and the body does not run.
                    p1.skipToGroupEnd()
                }
            }
            else -> {
                val p1 = p1 as Composer
                val scopeSkipping = p2 as Int
                // Uses the same skip test as kind 0, so an unchanged about section is not rebuilt
                // while the composer can skip.
                if (((scopeSkipping and 3) != 2 || !p1.skipping)) {
                    p1.runComposable {
                        // The author and license texts are stacked with 12dp gaps, start-aligned,
                        // above the row.
                        Column(
                            verticalArrangement = Arrangement.spacedBy(12.dp),
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text(
                                text = stringResource(R.string.settings_about_author),
                                style = MaterialTheme.typography.titleMedium,
                                fontWeight = FontWeight.SemiBold
                            )

                            Text(
                                text = stringResource(R.string.settings_about_license),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodyMedium
                            )

                            // The captured callback reaches the row's content only through
                            // homeScreenContentLambda, tagged 9.
                            FlowRow(
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                content = homeScreenContentLambda(9, function)
                            )
                        }
                    }
                } else {
                    p1.skipToGroupEnd()
                }
            }
        }
    }

}

// A composable () -> Unit compiles to a (Composer, Int) -> Unit, so it can be run on the given composer.
@Suppress("UNCHECKED_CAST")
private fun Composer.runComposable(content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit).invoke(this, 0)
}
