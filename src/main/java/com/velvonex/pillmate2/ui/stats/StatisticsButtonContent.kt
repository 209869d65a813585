/*
 * Supplies the content of a composable button, and classId picks the kind: 0 draws an icon button
 * and any other value draws a text button, both calling the stored onClick. Each branch first
 * checks whether the composer can skip and, if so, keeps the previous output.
 */
package com.velvonex.pillmate2.ui.stats

import androidx.compose.material3.CardKt
import androidx.compose.runtime.ComposerImpl

import com.velvonex.pillmate2.ui.screens.HomeScreenKt

class StatisticsButtonContent(
    val classId: Int,
    val onClick: () -> Unit,
) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(composer: ComposerImpl, changed: Int) {
        when (classId) {
            0 -> {
                // The group is skipped only when the low two bits of changed equal 2 and the
                // composer reports that it is skipping; otherwise the button is emitted again.
                if ((changed and 0x3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    CardKt.IconButton(
                        onClick,
                        null,
                        false,
                        null,
                        WeeklyLineChartKt.`lambda$21315181`,
                        composer,
                        196608,
                        0x1e,
                    )
                }
                return
            }
            else -> {
                if ((changed and 0x3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    CardKt.TextButton(
                        onClick,
                        null,
                        false,
                        null,
                        null,
                        null,
                        HomeScreenKt.`lambda$1037571108`,
                        composer,
                        0x30000000,
                        0x01fe,
                    )
                }
                return
            }
        }
    }
}
