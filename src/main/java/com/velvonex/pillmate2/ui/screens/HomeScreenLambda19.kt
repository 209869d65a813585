/*
 * Draws one element in the stored color, either an icon or a round dot. Both branches use the same
 * skip check on changed. If the check passes, nothing new is drawn and the composer jumps to the
 * end of the group. If it fails, the element is drawn in full.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.BorderKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.IconKt
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.ParagraphKt

import com.velvonex.pillmate.R

/** Tinted search icon (classId 0) or a small colored dot (classId 1); [color] is the packed color value. */
internal class HomeScreenLambda19(
    private val color: Long,
    private val classId: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(composer: Any?, changed: Any?): Any? {
        when (classId) {
            0 -> {
                val composerImpl = composer as ComposerImpl
                // The check skips only when the low two bits of changed equal 2 and the composer
                // is skipping. For example, changed 6 gives 6 and 3 = 2, so it skips only if
                // skipping is true. Changed 0, 1 or 3 always draws.
                if (((changed as Int) and 3) != 2 || !composerImpl.skipping) {
                    IconKt.Icon_ww6aTOc(
                        ParagraphKt.getSearch(),
                        ParagraphKt.stringResource(R.string.action_search, composerImpl),
                        null,
                        color,
                        composerImpl,
                        0,
                        4,
                    )
                    Unit
                } else {
                    // This moves the composer past the group already recorded, instead of emitting
                    // the icon again.
                    composerImpl.skipToGroupEnd()
                }
                Unit
            }
            else -> {
                val composerImpl = composer as ComposerImpl
                if (((changed as Int) and 3) != 2 || !composerImpl.skipping) {
                    // The circle shape clips the background, so the 12-size square box shows as a
                    // round dot.
                    val shape: RoundedCornerShape = RoundedCornerShapeKt.CircleShape
                    BoxKt.Box(
                        BorderKt.background_bw27NRU(
                            SizeKt.size_3ABfNKs(Modifier, 12.0f),
                            color,
                            shape,
                        ),
                        composerImpl,
                        0,
                    )
                    Unit
                } else {
                    composerImpl.skipToGroupEnd()
                }
                Unit
            }
        }
        return Unit
    }
}
