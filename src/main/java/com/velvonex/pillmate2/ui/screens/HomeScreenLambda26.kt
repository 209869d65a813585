/*
 * Provides three-argument composable content bodies whose output depends on one Boolean captured
 * at construction. Each invoke receives a RowScope or a Dp, then the ComposerImpl, then the
 * changed-flags Int. It skips the group when its inputs are unchanged and the composer is
 * skipping. Otherwise it draws a text label chosen by flag, or one of the onboarding demo
 * composables with flag passed through.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextKt
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.text.ParagraphKt
import androidx.compose.ui.unit.Dp

import com.velvonex.pillmate.R
import com.velvonex.pillmate2.ui.onboarding.OnboardingScreensKt

internal class HomeScreenLambda26(
    private val classId: Int,
    private val flag: Boolean,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?): Any? {
        when (classId) {
            0 -> {
                val scope = arg1 as RowScope
                val impl = arg2 as ComposerImpl
                val intValue = arg3 as Int
                // Skipping needs bit 0x10 set and bit 0x1 clear. For example, flags 0x10 with a
                // skipping composer skip, while 0x11 always recomposes.
                if ((intValue and 0x11) == 0x10 && impl.skipping) {
                    impl.skipToGroupEnd()
                    return Unit
                }
                TextKt.Text__4IGK_g(
                    ParagraphKt.stringResource(
                        if (flag) {
                            // flag chooses between the clear-search and add-medication labels.
                            // Because flag is fixed per instance, the label changes only when a
                            // new instance is built.
                            R.string.home_clear_search
                        } else {
                            R.string.home_add_medication
                        }, impl
                    ),
                    null, 0L, 0L, null, null, 0L, null, 0L, 0, false,
                    0, 0, null, impl, 0, 0, 131070,
                )
                return Unit
            }
            1 -> {
                val dp = arg1 as Dp
                val impl = arg2 as ComposerImpl
                var intValue = arg3 as Int
                // When bits 1 and 2 are both clear, the caller gave no change info for dp, so it
                // is worked out here: 4 if the Dp value differs from the last composition, else 2.
                if ((intValue and 6) == 0) {
                    intValue = intValue or (if (impl.changed(dp.value)) 4 else 2)
                }
                // With the dp bits filled in, flags 0x10 with an unchanged dp become 0x12 and
                // skip. A changed dp gives 0x14, which masks to 0x10 and recomposes.
                if ((intValue and 0x13) == 0x12 && impl.skipping) {
                    impl.skipToGroupEnd()
                    return Unit
                }
                // Only bits 1 to 3, the dp change state, are forwarded as the callee's flags.
                OnboardingScreensKt.WeekClockDemo_kHDZbjc(dp.value, flag, impl, intValue and 0xE)
                return Unit
            }
            2 -> {
                val dp = arg1 as Dp
                val impl = arg2 as ComposerImpl
                val intValue = arg3 as Int
                if ((intValue and 0x11) == 0x10 && impl.skipping) {
                    impl.skipToGroupEnd()
                    return Unit
                }
                OnboardingScreensKt.PrivacyDemo(flag, impl, 0)
                return Unit
            }
            3 -> {
                val scope = arg1 as RowScope
                val impl = arg2 as ComposerImpl
                val intValue = arg3 as Int
                if ((intValue and 0x11) == 0x10 && impl.skipping) {
                    impl.skipToGroupEnd()
                    return Unit
                }
                TextKt.Text__4IGK_g(
                    ParagraphKt.stringResource(
                        if (flag) {
                            R.string.onboarding_start
                        } else {
                            R.string.onboarding_next
                        }, impl
                    ),
                    null, 0L, 0L, null, null, 0L, null, 0L, 0, false,
                    0, 0, null, impl, 0, 0, 131070,
                )
                return Unit
            }
            else -> {
                // Every id other than 0 to 3 lands here and composes the day clock demo, with the
                // same dp change handling as id 1.
                val dp = arg1 as Dp
                val impl = arg2 as ComposerImpl
                var intValue = arg3 as Int
                if ((intValue and 6) == 0) {
                    intValue = intValue or (if (impl.changed(dp.value)) 4 else 2)
                }
                if ((intValue and 0x13) == 0x12 && impl.skipping) {
                    impl.skipToGroupEnd()
                    return Unit
                }
                OnboardingScreensKt.DayClockDemo_kHDZbjc(dp.value, flag, impl, intValue and 0xE)
                return Unit
            }
        }
    }
}
