/*
 * Supplies small composable bodies for buttons, rows and one lazy list item, each chosen by the
 * integer fixed at construction. A caller passes an instance where a three-argument content lambda
 * is expected. invoke then receives the scope, the composer and a changed-flags Int, in that
 * order, and runs the branch for its classId. Every branch first checks whether the composer may
 * skip the group; if not, it emits one of three things: a single text label, an icon with an
 * 8-wide spacer and a label, or a fixed-height spacer. No state is kept apart from classId, so one
 * instance can be invoked on every recomposition.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.ParagraphKt
import androidx.compose.ui.text.font.FontWeight
import kotlin.math.MathKt

import com.velvonex.pillmate.R

// Shared composable content lambdas for the settings screen; classId selects which one runs.
class SettingsRowLambdas(val classId: Int) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * Each argument is cast before use. A call with a scope of another type, a composer that is
     * not a ComposerImpl, or a null or non-Int third argument throws at the cast instead of
     * rendering. The expected scope is RowScope everywhere except id 20, which expects
     * LazyItemScopeImpl.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        // Ids 0 through 21 have their own branch. Any other value, including negatives and numbers
        // above 21, reaches the else branch and shows the bold history label rather than failing.
        when (classId) {
                        // Id 0 shows the action_save label. Ids 11 and 16 render the same text, so
                        // editing that string resource changes all three.
                        0 -> {
                            val rowScope = p1 as RowScope
                            // The composer is handed to the resource lookup and to every emitted
                            // child, so each child is recorded in the group that this call opens
                            // or skips.
                            val composer = p2 as ComposerImpl
                            // The flags are read only in the skip test below. A skip is allowed
                            // only when bit 0x10 is set and bit 0x01 is clear.
                            val changed = p3 as Int
                            // Skip recomposition when the inputs are unchanged.
                            if ((changed and 0x11) == 16 && composer.skipping) {
                                // With changed = 16, 16 and 0x11 gives 16, so the branch skips
                                // whenever composer.skipping is true and keeps the previously
                                // emitted label. With changed = 17 the result is 17, so the label
                                // is emitted again even when the composer could skip.
                                composer.skipToGroupEnd()
                            } else {
                                // The label is looked up through the composer on every pass that
                                // is not skipped, so a new resource value appears on the next
                                // recomposition. All other arguments keep the same fixed values
                                // used by the other plain text branches.
                                TextKt.Text__4IGK_g(
                                    ParagraphKt.stringResource(R.string.action_save, composer), null, 0L, 0L, null,
                                    null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
                                )
                            }
                        }

                        // Id 1 shows action_close, as do ids 5 and 15.
                        1 -> {
                            val rowScope = p1 as RowScope
                            val composer = p2 as ComposerImpl
                            val changed = p3 as Int
                            if ((changed and 0x11) == 16 && composer.skipping) {
                                composer.skipToGroupEnd()
                            } else {
                                TextKt.Text__4IGK_g(
                                    ParagraphKt.stringResource(R.string.action_close, composer), null, 0L, 0L, null,
                                    null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
                                )
                            }
                        }

                        // Id 2 is the only branch that shows action_back.
                        2 -> {
                            val rowScope = p1 as RowScope
                            val composer = p2 as ComposerImpl
                            val changed = p3 as Int
                            if ((changed and 0x11) == 16 && composer.skipping) {
                                composer.skipToGroupEnd()
                            } else {
                                TextKt.Text__4IGK_g(
                                    ParagraphKt.stringResource(R.string.action_back, composer), null, 0L, 0L, null,
                                    null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
                                )
                            }
                        }

                        // Id 3 is the only branch that shows action_decrypt.
                        3 -> {
                            val rowScope = p1 as RowScope
                            val composer = p2 as ComposerImpl
                            val changed = p3 as Int
                            if ((changed and 0x11) == 16 && composer.skipping) {
                                composer.skipToGroupEnd()
                            } else {
                                TextKt.Text__4IGK_g(
                                    ParagraphKt.stringResource(R.string.action_decrypt, composer), null, 0L, 0L, null,
                                    null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
                                )
                            }
                        }

                        // Id 4 shows action_cancel, the label it shares with ids 6, 8, 12, 14 and
                        // 17.
                        4 -> {
                            val rowScope = p1 as RowScope
                            val composer = p2 as ComposerImpl
                            val changed = p3 as Int
                            if ((changed and 0x11) == 16 && composer.skipping) {
                                composer.skipToGroupEnd()
                            } else {
                                TextKt.Text__4IGK_g(
                                    ParagraphKt.stringResource(R.string.action_cancel, composer), null, 0L, 0L, null,
                                    null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
                                )
                            }
                        }

                        // Id 5 repeats the action_close label of id 1.
                        5 -> {
                            val rowScope = p1 as RowScope
                            val composer = p2 as ComposerImpl
                            val changed = p3 as Int
                            if ((changed and 0x11) == 16 && composer.skipping) {
                                composer.skipToGroupEnd()
                            } else {
                                TextKt.Text__4IGK_g(
                                    ParagraphKt.stringResource(R.string.action_close, composer), null, 0L, 0L, null,
                                    null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
                                )
                            }
                        }

                        // Id 6 repeats the action_cancel label of id 4.
                        6 -> {
                            val rowScope = p1 as RowScope
                            val composer = p2 as ComposerImpl
                            val changed = p3 as Int
                            if ((changed and 0x11) == 16 && composer.skipping) {
                                composer.skipToGroupEnd()
                            } else {
                                TextKt.Text__4IGK_g(
                                    ParagraphKt.stringResource(R.string.action_cancel, composer), null, 0L, 0L, null,
                                    null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
                                )
                            }
                        }

                        // Id 7 emits three children in sequence: an icon, a spacer and the
                        // action_save label. In the row that owns this scope they appear in that
                        // order, so reordering the calls reorders what the user sees.
                        7 -> {
                            val rowScope = p1 as RowScope
                            val composer = p2 as ComposerImpl
                            val changed = p3 as Int
                            if ((changed and 0x11) == 16 && composer.skipping) {
                                composer.skipToGroupEnd()
                            } else {
                                // The icon comes from MathKt.getStop(). The trailing 48 and 12 are
                                // passed unchanged and match the icon call in id 9.
                                IconKt.Icon_ww6aTOc(MathKt.getStop(), null, null, 0L, composer, 48, 12)
                                // The 8-wide spacer keeps the icon and the label apart; removing
                                // it places the text directly against the icon.
                                OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(Modifier, 8f))
                                TextKt.Text__4IGK_g(
                                    ParagraphKt.stringResource(R.string.action_save, composer), null, 0L, 0L, null,
                                    null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
                                )
                            }
                        }

                        // Id 8 repeats the action_cancel label.
                        8 -> {
                            val rowScope = p1 as RowScope
                            val composer = p2 as ComposerImpl
                            val changed = p3 as Int
                            if ((changed and 0x11) == 16 && composer.skipping) {
                                composer.skipToGroupEnd()
                            } else {
                                TextKt.Text__4IGK_g(
                                    ParagraphKt.stringResource(R.string.action_cancel, composer), null, 0L, 0L, null,
                                    null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
                                )
                            }
                        }

                        // Id 9 uses the same icon, spacer and label layout as id 7, but takes its
                        // icon from ParagraphKt.getMic() and shows voice_note_record.
                        9 -> {
                            val rowScope = p1 as RowScope
                            val composer = p2 as ComposerImpl
                            val changed = p3 as Int
                            if ((changed and 0x11) == 16 && composer.skipping) {
                                composer.skipToGroupEnd()
                            } else {
                                IconKt.Icon_ww6aTOc(ParagraphKt.getMic(), null, null, 0L, composer, 48, 12)
                                OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(Modifier, 8f))
                                TextKt.Text__4IGK_g(
                                    ParagraphKt.stringResource(R.string.voice_note_record, composer), null, 0L, 0L, null,
                                    null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
                                )
                            }
                        }

                        // Id 10 is the only branch that shows vn_empty_start.
                        10 -> {
                            val rowScope = p1 as RowScope
                            val composer = p2 as ComposerImpl
                            val changed = p3 as Int
                            if ((changed and 0x11) == 16 && composer.skipping) {
                                composer.skipToGroupEnd()
                            } else {
                                TextKt.Text__4IGK_g(
                                    ParagraphKt.stringResource(R.string.vn_empty_start, composer), null, 0L, 0L, null,
                                    null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
                                )
                            }
                        }

                        // Id 11 repeats the action_save label of id 0.
                        11 -> {
                            val rowScope = p1 as RowScope
                            val composer = p2 as ComposerImpl
                            val changed = p3 as Int
                            if ((changed and 0x11) == 16 && composer.skipping) {
                                composer.skipToGroupEnd()
                            } else {
                                TextKt.Text__4IGK_g(
                                    ParagraphKt.stringResource(R.string.action_save, composer), null, 0L, 0L, null,
                                    null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
                                )
                            }
                        }

                        // Id 12 repeats the action_cancel label.
                        12 -> {
                            val rowScope = p1 as RowScope
                            val composer = p2 as ComposerImpl
                            val changed = p3 as Int
                            if ((changed and 0x11) == 16 && composer.skipping) {
                                composer.skipToGroupEnd()
                            } else {
                                TextKt.Text__4IGK_g(
                                    ParagraphKt.stringResource(R.string.action_cancel, composer), null, 0L, 0L, null,
                                    null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
                                )
                            }
                        }

                        // Id 13 is the only branch that shows action_delete.
                        13 -> {
                            val rowScope = p1 as RowScope
                            val composer = p2 as ComposerImpl
                            val changed = p3 as Int
                            if ((changed and 0x11) == 16 && composer.skipping) {
                                composer.skipToGroupEnd()
                            } else {
                                TextKt.Text__4IGK_g(
                                    ParagraphKt.stringResource(R.string.action_delete, composer), null, 0L, 0L, null,
                                    null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
                                )
                            }
                        }

                        // Id 14 repeats the action_cancel label.
                        14 -> {
                            val rowScope = p1 as RowScope
                            val composer = p2 as ComposerImpl
                            val changed = p3 as Int
                            if ((changed and 0x11) == 16 && composer.skipping) {
                                composer.skipToGroupEnd()
                            } else {
                                TextKt.Text__4IGK_g(
                                    ParagraphKt.stringResource(R.string.action_cancel, composer), null, 0L, 0L, null,
                                    null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
                                )
                            }
                        }

                        // Id 15 repeats the action_close label.
                        15 -> {
                            val rowScope = p1 as RowScope
                            val composer = p2 as ComposerImpl
                            val changed = p3 as Int
                            if ((changed and 0x11) == 16 && composer.skipping) {
                                composer.skipToGroupEnd()
                            } else {
                                TextKt.Text__4IGK_g(
                                    ParagraphKt.stringResource(R.string.action_close, composer), null, 0L, 0L, null,
                                    null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
                                )
                            }
                        }

                        // Id 16 repeats the action_save label.
                        16 -> {
                            val rowScope = p1 as RowScope
                            val composer = p2 as ComposerImpl
                            val changed = p3 as Int
                            if ((changed and 0x11) == 16 && composer.skipping) {
                                composer.skipToGroupEnd()
                            } else {
                                TextKt.Text__4IGK_g(
                                    ParagraphKt.stringResource(R.string.action_save, composer), null, 0L, 0L, null,
                                    null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
                                )
                            }
                        }

                        // Id 17 repeats the action_cancel label.
                        17 -> {
                            val rowScope = p1 as RowScope
                            val composer = p2 as ComposerImpl
                            val changed = p3 as Int
                            if ((changed and 0x11) == 16 && composer.skipping) {
                                composer.skipToGroupEnd()
                            } else {
                                TextKt.Text__4IGK_g(
                                    ParagraphKt.stringResource(R.string.action_cancel, composer), null, 0L, 0L, null,
                                    null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
                                )
                            }
                        }

                        // Id 18 is the only branch that shows vn_password_save.
                        18 -> {
                            val rowScope = p1 as RowScope
                            val composer = p2 as ComposerImpl
                            val changed = p3 as Int
                            if ((changed and 0x11) == 16 && composer.skipping) {
                                composer.skipToGroupEnd()
                            } else {
                                TextKt.Text__4IGK_g(
                                    ParagraphKt.stringResource(R.string.vn_password_save, composer), null, 0L, 0L, null,
                                    null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
                                )
                            }
                        }

                        // Id 19 shows vn_unlock, the same text as id 21, so both change together
                        // when that resource is edited.
                        19 -> {
                            val rowScope = p1 as RowScope
                            val composer = p2 as ComposerImpl
                            val changed = p3 as Int
                            if ((changed and 0x11) == 16 && composer.skipping) {
                                composer.skipToGroupEnd()
                            } else {
                                TextKt.Text__4IGK_g(
                                    ParagraphKt.stringResource(R.string.vn_unlock, composer), null, 0L, 0L, null,
                                    null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
                                )
                            }
                        }

                        // Id 20 is the one branch meant for a lazy list item, because its first
                        // argument is cast to LazyItemScopeImpl. An instance with this id passed
                        // as row content throws at that cast. Any other id passed as lazy item
                        // content throws at its RowScope cast.
                        20 -> {
                            val itemScope = p1 as LazyItemScopeImpl
                            val composer = p2 as ComposerImpl
                            val changed = p3 as Int
                            if ((changed and 0x11) == 16 && composer.skipping) {
                                composer.skipToGroupEnd()
                            } else {
                                // The item emits only an empty spacer 80 high, so it adds vertical
                                // space to the list and nothing else.
                                OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(Modifier, 80f))
                            }
                        }

                        // Id 21 shows vn_unlock exactly like id 19.
                        21 -> {
                            val rowScope = p1 as RowScope
                            val composer = p2 as ComposerImpl
                            val changed = p3 as Int
                            if ((changed and 0x11) == 16 && composer.skipping) {
                                composer.skipToGroupEnd()
                            } else {
                                TextKt.Text__4IGK_g(
                                    ParagraphKt.stringResource(R.string.vn_unlock, composer), null, 0L, 0L, null,
                                    null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
                                )
                            }
                        }

                        else -> {
                            // This branch runs for every classId outside 0 to 21. Unlike the
                            // numbered text branches, it sets a weight and a text style instead of
                            // leaving them at the fixed defaults.
                            val rowScope = p1 as RowScope
                            val composer = p2 as ComposerImpl
                            val changed = p3 as Int
                            if ((changed and 0x11) == 16 && composer.skipping) {
                                composer.skipToGroupEnd()
                            } else {
                                // The style is read from LocalTypography through the composer on
                                // each pass that is not skipped, so it follows whatever typography
                                // the surrounding theme provides; FontWeight.Bold is passed
                                // alongside titleMedium. The trailing 196608, 0 and 65502 differ
                                // from the 0, 0 and 131070 used by every other text call. This is
                                // the only call that also passes a weight and a style, so those
                                // values belong with this argument list and should not be copied
                                // from the other branches.
                                TextKt.Text__4IGK_g(
                                    ParagraphKt.stringResource(R.string.stats_view_full_history, composer), null, 0L, 0L, null,
                                    FontWeight.Bold, 0L, null, 0L, 0, false, 0, 0,
                                    (composer.consume(TypographyKt.LocalTypography) as Typography).titleMedium,
                                    composer, 196608, 0, 65502
                                )
                            }
                        }
        }
    }
}
