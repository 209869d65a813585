/*
 * Holds one Boolean and draws one of several small composable pieces chosen by classId. The pieces
 * are an entry-type emoji tag, the privacy demo, a checkmark box, a form title, a save or update
 * button label, the history screen title, and a play or stop icon. In each piece the flag switches
 * between two variants: two emojis, two string resources, a plain or prefixed title, or two icons.
 * Callers pick the piece through the constructor. HistoryItemLambda1, for example, builds it with
 * classId 5 for its app bar title. Every branch except the privacy demo first checks the changed
 * mask and skips when nothing needs recomposing.
 */
package com.velvonex.pillmate2.ui.components

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.ParagraphKt
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.room.Room
import androidx.work.`NetworkType$EnumUnboxingLocalUtility`
import androidx.work.impl.utils.IdGenerator

import com.velvonex.pillmate.R
import com.velvonex.pillmate2.ui.onboarding.OnboardingScreensKt

import kotlin.math.MathKt

/**
 * The flag is the only captured value. Which piece it controls depends entirely on classId.
 */
class HistoryItemLambda2 : Function2<Any?, Any?, Any?> {
    /**
     * Values 0 through 5 each have their own branch in invoke. Any other value falls through to
     * the play/stop icon branch.
     */
    val classId: Int
    val flag: Boolean

    /**
     * The byte parameter only keeps this signature distinct from the two-argument constructor. The
     * caller chooses classId directly.
     */
    constructor(marker: Byte, classId: Int, flag: Boolean) {
        this.classId = classId
        this.flag = flag
    }

    /**
     * Always selects classId 1, the privacy demo branch, whatever changed value is passed.
     */
    constructor(changed: Int, flag: Boolean) {
        classId = 1
        this.flag = flag
    }

    override fun invoke(rawComposer: Any?, rawChanged: Any?): Any? {
        when (classId) {
            0 -> {
                val impl = rawComposer as ComposerImpl
                val changed = rawChanged as Int
                // This is the inverse of the skip test used in the other branches. The tag is
                // drawn unless the low two mask bits are 2 and the composer is skipping.
                if ((changed and 3) != 2 || !impl.skipping) {
                    // A true flag marks the entry with the microphone emoji, and a false flag
                    // marks it with the memo emoji.
                    val text = if (flag) "🎤" else "📝"
                    // Adds 6 of horizontal and 2 of vertical padding around the emoji. Its size
                    // comes from Room.getSp(10), with labelSmall as the base style.
                    val modifier = OffsetKt.padding_VpY3zN4(Modifier.Companion, 6.0f, 2.0f)
                    val labelSmall = (impl.consume(TypographyKt.LocalTypography) as Typography).labelSmall
                    TextKt.Text__4IGK_g(
                        text,
                        modifier,
                        0L,
                        Room.getSp(10),
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        labelSmall,
                        impl,
                        3120,
                        0,
                        65524
                    )
                } else {
                    impl.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val impl = rawComposer as ComposerImpl
                // Like the archived-option branch in HistoryItemLambda1, this ignores rawChanged.
                // It hands PrivacyDemo the flag and the result of updateChangedFlags(1).
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
                OnboardingScreensKt.PrivacyDemo(flag, impl, updateChangedFlags)
                return Unit
            }
            2 -> {
                val composer = rawComposer as ComposerImpl
                if ((((rawChanged as Int) and 3) == 2) && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Each outcome opens a replace group with a different key, so showing or
                    // hiding the checkmark swaps whole groups. Both paths reach the single
                    // end(false) below, which closes whichever group was opened.
                    if (flag) {
                        composer.startReplaceGroup(1697494412)
                        val element = SizeKt.FillWholeMaxSize
                        val policy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.Center, false)
                        val compoundKeyHash = composer.compoundKeyHash
                        val map = composer.currentCompositionLocalScope()
                        val modifier = Modifier_jvmKt.materializeModifier(composer, element)
                        val constructor = ComposeUiNode.Constructor
                        // The box is emitted as a layout node by hand. On first insertion a new
                        // node is created, and on recomposition the existing node is reused. After
                        // that the measure policy, composition locals, key hash and modifier are
                        // applied to it.
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        AnchoredGroupPath.set_impl(composer, policy, ComposeUiNode.SetMeasurePolicy)
                        AnchoredGroupPath.set_impl(composer, map, ComposeUiNode.SetResolvedCompositionLocals)
                        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                        // The key hash is only written when the node is being inserted or the
                        // remembered value differs from the current hash. This avoids resetting it
                        // on every recomposition.
                        if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                            `Scale$$ExternalSyntheticOutline0`.m(
                                compoundKeyHash,
                                composer,
                                compoundKeyHash,
                                setCompositeKeyHash
                            )
                        }
                        AnchoredGroupPath.set_impl(composer, modifier, ComposeUiNode.SetModifier)
                        // Draws the check icon inside the centered, full-size box, tinted with the
                        // theme's onPrimary color and with no content description.
                        IconKt.Icon_ww6aTOc(
                            ParagraphKt.getCheck(),
                            null,
                            null,
                            (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onPrimary,
                            composer,
                            48,
                            4
                        )
                        // Closes the layout node opened by startReusableNode. This must happen
                        // before the group is closed at the end(false) below.
                        composer.end(true)
                    } else {
                        // When the flag is false, the group is opened and then closed right away,
                        // so nothing is emitted.
                        composer.startReplaceGroup(1671155169)
                    }
                    composer.end(false)
                }
                return Unit
            }
            3 -> {
                val composer = rawComposer as ComposerImpl
                val changedFlags = rawChanged as Int
                if ((changedFlags and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // A true flag shows the edit title and a false flag shows the add title. Both
                    // use the theme's headlineSmall style with bold weight.
                    val title = ParagraphKt.stringResource(
                        (if (flag) R.string.med_form_title_edit else R.string.med_form_title_add).toInt(),
                        composer
                    )
                    val headlineSmall = (composer.consume(TypographyKt.LocalTypography) as Typography).headlineSmall
                    TextKt.Text__4IGK_g(
                        title,
                        null,
                        0L,
                        0L,
                        null,
                        FontWeight.Bold,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        headlineSmall,
                        composer,
                        196608,
                        0,
                        65502
                    )
                }
                return Unit
            }
            4 -> {
                val composer = rawComposer as ComposerImpl
                val changedFlags = rawChanged as Int
                if ((changedFlags and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The button label reads update when the flag is true and save when it is
                    // false, drawn in bold. The label is resolved from string resources, so it
                    // follows the device locale.
                    TextKt.Text__4IGK_g(
                        ParagraphKt.stringResource(
                            (if (flag) R.string.action_update else R.string.action_save).toInt(),
                            composer
                        ),
                        null,
                        0L,
                        0L,
                        null,
                        FontWeight.Bold,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        196608,
                        0,
                        131038
                    )
                }
                return Unit
            }
            5 -> {
                val composer = rawComposer as ComposerImpl
                val changedFlags = rawChanged as Int
                if ((changedFlags and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val title = ParagraphKt.stringResource(
                        R.string.history_title,
                        composer
                    )
                    // The history title is loaded once. A true flag shows it as it is, and a false
                    // flag builds the text with NetworkType$EnumUnboxingLocalUtility.m from "📊 "
                    // and the title. The style is headlineMedium copied with bold weight.
                    TextKt.Text__4IGK_g(
                        if (flag) title else `NetworkType$EnumUnboxingLocalUtility`.m("📊 ", title),
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        TextStyle.`copy_p1EtxEg$default`(
                            (composer.consume(TypographyKt.LocalTypography) as Typography).headlineMedium,
                            0L,
                            0L,
                            FontWeight.Bold,
                            null,
                            0L,
                            0L,
                            null,
                            null,
                            16777211
                        ),
                        composer,
                        0,
                        0,
                        65534
                    )
                }
                return Unit
            }
            else -> {
                val composer = rawComposer as ComposerImpl
                val changedFlags = rawChanged as Int
                if ((changedFlags and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The icon and its content description follow the same flag. True gives the
                    // stop icon with the vn_stop text, and false gives the play arrow with the
                    // voice_note_play text.
                    val imageVector = if (flag) MathKt.getStop() else IdGenerator.getPlayArrow()
                    IconKt.Icon_ww6aTOc(
                        imageVector,
                        ParagraphKt.stringResource(
                            (if (flag) R.string.vn_stop else R.string.voice_note_play).toInt(),
                            composer
                        ),
                        null,
                        0L,
                        composer,
                        0,
                        12
                    )
                }
                return Unit
            }
        }
    }
}
