/*
 * Supplies small pieces of settings-screen UI through one Compose content function whose body is
 * chosen by an integer id fixed at construction. Each call to invoke first lets the composer skip
 * unchanged content. It then emits the body for that id: mostly a single Text from a string
 * resource, two literal labels, a cached coffee icon, or a column holding a hint text above a
 * card. The composer passed in is the state all branches share, and the icon branch also reads and
 * fills a cache field on MathKt. Ids 0 to 28 have their own branches, and any other id falls
 * through to a default label.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.`Arrangement$SpacedAligned`
import androidx.compose.foundation.layout.`Arrangement$spacedBy$1`
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.`ImageVector$Builder`
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.text.ParagraphKt

import com.velvonex.pillmate.R

import kotlin.math.MathKt

import okhttp3.`Headers$Builder`

/**
 * classId is read on every invoke to pick the branch, so one instance always renders the same
 * content. Different ids can map to the same string, as 5 and 11 do, and as 12 and 24 do.
 */
class SettingsScreenComposableLambda(val classId: Int) : Function2<Any?, Any?, Any?> {

        /**
         * Both arguments arrive untyped because of the Function2 signature. composer must be a
         * ComposerImpl and changed an Int, or the casts throw ClassCastException before anything
         * is emitted. Every branch returns Unit.
         */
        public override operator fun invoke(composer: Any?, changed: Any?): Any? {
            // Both singletons are fetched before the skip check. Only the column branches, 15 and
            // 20, use the arrangement, while the modifier companion also feeds the card width and
            // the icon size.
            val spacedByAlignment = `Arrangement$spacedBy$1`.INSTANCE
            val companion = `Modifier$Companion`.`$$INSTANCE`
            val impl = composer as ComposerImpl
            // The low two bits of changed decide skipping. With changed = 2, 2 and 3 gives 2, so
            // if the composer is also skipping, the group is jumped over and the previous output
            // stays. With changed = 0 or 3, the branch always runs.
            if (((changed as Int) and 3) == 2 && impl.skipping) {
                impl.skipToGroupEnd()
                return Unit
            }
            // Branch order does not matter here because every id is a distinct constant. Each
            // branch emits through impl and ends in Unit.
            return when (classId) {
                28 -> {
                    // Every plain-label branch uses this same argument shape and changes only the
                    // string resource id. A new label can copy it and swap the id.
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.settings_chip_count, impl), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, impl, 0, 0, 131070)
                    Unit
                }
                27 -> {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.settings_ui_style, impl), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, impl, 0, 0, 131070)
                    Unit
                }
                26 -> {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.vn_password, impl), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, impl, 0, 0, 131070)
                    Unit
                }
                25 -> {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.settings_bi_title, impl), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, impl, 0, 0, 131070)
                    Unit
                }
                24 -> {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.vn_password_confirm, impl), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, impl, 0, 0, 131070)
                    Unit
                }
                23 -> {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.settings_clear_all_body, impl), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, impl, 0, 0, 131070)
                    Unit
                }
                22 -> {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.settings_bp_label, impl), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, impl, 0, 0, 131070)
                    Unit
                }
                21 -> {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.settings_bp_title, impl), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, impl, 0, 0, 131070)
                    Unit
                }
                20 -> {
                    // Emits a Column node holding the hint text and a card
                    val policy = ColumnKt.columnMeasurePolicy(`Arrangement$SpacedAligned`(12.0f, true, spacedByAlignment), `Alignment$Companion`.Start, impl, 6)
                    // The key hash and the local scope are read before startReusableNode. They
                    // therefore describe this column's position in the composition, not the
                    // position of its children.
                    val compoundKeyHash = impl.compoundKeyHash
                    val localMap = impl.currentCompositionLocalScope()
                    val modifier = Modifier_jvmKt.materializeModifier(impl, companion)
                    val constructor = `ComposeUiNode$Companion`.Constructor
                    // startReusableNode opens a node group that impl.end(true) must close at the
                    // end of this branch. Every write in between goes to that same node.
                    impl.startReusableNode()
                    // On first composition inserting is true, and a new layout node is created
                    // from the constructor. On recomposition the existing node is reused instead.
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    // Measure policy, composition locals, key hash and modifier are all written to
                    // the node before any child is emitted. The text and card below are therefore
                    // laid out under this column's policy.
                    AnchoredGroupPath.set_impl(impl, policy, `ComposeUiNode$Companion`.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(impl, localMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                    // The key hash is written only when inserting or when the remembered value
                    // differs. An unchanged hash costs no update on recomposition.
                    if (impl.inserting || impl.rememberedValue() != compoundKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, impl, compoundKeyHash, setCompositeKeyHash)
                    }
                    AnchoredGroupPath.set_impl(impl, modifier, `ComposeUiNode$Companion`.SetModifier)
                    // The hint text takes bodyMedium from the current typography. This is the one
                    // place the argument shape differs from the plain labels: a style is passed,
                    // and the trailing mask is 65534 instead of 131070, one bit apart.
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.settings_be_choose, impl), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, impl.consume(TypographyKt.LocalTypography).bodyMedium, impl, 0, 0, 65534)
                    // The card fills the full width and takes surfaceVariant from the color scheme
                    // for its colors. It draws a content lambda held in HomeScreenKt. Branch 15 is
                    // identical except for that lambda and the hint string.
                    CardKt.Card(SizeKt.fillMaxWidth(companion, 1.0f), null, CardKt.cardColors_ro_MJ88(impl.consume(ColorSchemeKt.LocalColorScheme).surfaceVariant, impl, 0), null, null, HomeScreenKt.`_lambda$_1200112196`, impl, 196614, 26)
                    // This closes the node opened by startReusableNode. Leaving it out would
                    // unbalance the composer's groups for everything emitted after this branch.
                    impl.end(true)
                    Unit
                }
                19 -> {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.settings_be_title, impl), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, impl, 0, 0, 131070)
                    Unit
                }
                18 -> {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.settings_clear_all_title, impl), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, impl, 0, 0, 131070)
                    Unit
                }
                17 -> {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.settings_autobackup_frequency, impl), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, impl, 0, 0, 131070)
                    Unit
                }
                // Id 16 emits nothing. A slot using it renders empty, though the skip check above
                // still ran.
                16 -> Unit
                15 -> {
                    // Emits a Column node holding the hint text and a card
                    val policy = ColumnKt.columnMeasurePolicy(`Arrangement$SpacedAligned`(12.0f, true, spacedByAlignment), `Alignment$Companion`.Start, impl, 6)
                    val compoundKeyHash = impl.compoundKeyHash
                    val localMap = impl.currentCompositionLocalScope()
                    val modifier = Modifier_jvmKt.materializeModifier(impl, companion)
                    val constructor = `ComposeUiNode$Companion`.Constructor
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    AnchoredGroupPath.set_impl(impl, policy, `ComposeUiNode$Companion`.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(impl, localMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                    if (impl.inserting || impl.rememberedValue() != compoundKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, impl, compoundKeyHash, setCompositeKeyHash)
                    }
                    AnchoredGroupPath.set_impl(impl, modifier, `ComposeUiNode$Companion`.SetModifier)
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.settings_he_choose, impl), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, impl.consume(TypographyKt.LocalTypography).bodyMedium, impl, 0, 0, 65534)
                    CardKt.Card(SizeKt.fillMaxWidth(companion, 1.0f), null, CardKt.cardColors_ro_MJ88(impl.consume(ColorSchemeKt.LocalColorScheme).surfaceVariant, impl, 0), null, null, HomeScreenKt.`_lambda$_562127133`, impl, 196614, 26)
                    impl.end(true)
                    Unit
                }
                14 -> {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.settings_he_title, impl), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, impl, 0, 0, 131070)
                    Unit
                }
                13 -> {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.vn_hint_optional, impl), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, impl, 0, 0, 131070)
                    Unit
                }
                12 -> {
                    // This shares its string with id 24, so the two labels read the same while
                    // staying separate ids.
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.vn_password_confirm, impl), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, impl, 0, 0, 131070)
                    Unit
                }
                11 -> {
                    // This uses the same string as id 5, so both ids render identical text.
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.settings_vp_new, impl), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, impl, 0, 0, 131070)
                    Unit
                }
                10 -> {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.settings_vp_reset_title, impl), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, impl, 0, 0, 131070)
                    Unit
                }
                9 -> {
                    // This is literal text, not a string resource, so it stays the same in every
                    // locale. Unlike the resource labels, it passes 6 rather than 0 as the changed
                    // flags.
                    TextKt.Text__4IGK_g("PIN", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, impl, 6, 0, 131070)
                    Unit
                }
                8 -> {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.settings_pin_verify_title, impl), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, impl, 0, 0, 131070)
                    Unit
                }
                7 -> {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.settings_vp_new_hint, impl), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, impl, 0, 0, 131070)
                    Unit
                }
                6 -> {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.settings_vp_new_confirm, impl), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, impl, 0, 0, 131070)
                    Unit
                }
                5 -> {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.settings_vp_new, impl), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, impl, 0, 0, 131070)
                    Unit
                }
                4 -> {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.settings_vp_current, impl), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, impl, 0, 0, 131070)
                    Unit
                }
                3 -> {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.settings_voice_password, impl), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, impl, 0, 0, 131070)
                    Unit
                }
                2 -> {
                    // The coffee icon is built once and cached
                    var vector = MathKt._coffee
                    if (vector == null) {
                        // The vector is named Filled.Coffee, and its path is given a solid black
                        // fill.
                        val builder = `ImageVector$Builder`("Filled.Coffee", false)
                        val color = SolidColor(Color.Black)
                        // `Headers$Builder` serves here as the path command builder. Its
                        // namesAndValues list collects the commands that addPath reads further
                        // down.
                        val pathBuilder = `Headers$Builder`(4)
                        // The commands form four sub-paths, each opened by moveTo and ended by
                        // close. When editing the shape, keep each moveTo and its close together
                        // so sub-paths do not merge.
                        pathBuilder.moveTo(18.5f, 3.0f)
                        pathBuilder.horizontalLineTo(6.0f)
                        pathBuilder.curveTo(4.9f, 3.0f, 4.0f, 3.9f, 4.0f, 5.0f)
                        pathBuilder.verticalLineToRelative(5.71f)
                        pathBuilder.curveToRelative(0.0f, 3.83f, 2.95f, 7.18f, 6.78f, 7.29f)
                        pathBuilder.curveToRelative(3.96f, 0.12f, 7.22f, -3.06f, 7.22f, -7.0f)
                        pathBuilder.verticalLineToRelative(-1.0f)
                        pathBuilder.horizontalLineToRelative(0.5f)
                        pathBuilder.curveToRelative(1.93f, 0.0f, 3.5f, -1.57f, 3.5f, -3.5f)
                        pathBuilder.reflectiveCurveTo(20.43f, 3.0f, 18.5f, 3.0f)
                        pathBuilder.close()
                        pathBuilder.moveTo(16.0f, 5.0f)
                        pathBuilder.verticalLineToRelative(3.0f)
                        pathBuilder.horizontalLineTo(6.0f)
                        pathBuilder.verticalLineTo(5.0f)
                        pathBuilder.horizontalLineTo(16.0f)
                        pathBuilder.close()
                        pathBuilder.moveTo(18.5f, 8.0f)
                        pathBuilder.horizontalLineTo(18.0f)
                        pathBuilder.verticalLineTo(5.0f)
                        pathBuilder.horizontalLineToRelative(0.5f)
                        pathBuilder.curveTo(19.33f, 5.0f, 20.0f, 5.67f, 20.0f, 6.5f)
                        pathBuilder.reflectiveCurveTo(19.33f, 8.0f, 18.5f, 8.0f)
                        pathBuilder.close()
                        pathBuilder.moveTo(4.0f, 19.0f)
                        pathBuilder.horizontalLineToRelative(16.0f)
                        pathBuilder.verticalLineToRelative(2.0f)
                        pathBuilder.horizontalLineTo(4.0f)
                        pathBuilder.verticalLineTo(19.0f)
                        pathBuilder.close()
                        // Only after all commands are recorded is the list added as one path with
                        // the black fill. build then produces the ImageVector from that single
                        // path.
                        `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, pathBuilder.namesAndValues, 0, color)
                        vector = builder.build()
                        // Storing the vector makes later calls skip the whole block. Nothing here
                        // clears the cache, so an edited path shows only once the process starts
                        // again.
                        MathKt._coffee = vector
                    }
                    // The icon is drawn at size 18 with a null content description. Accessibility
                    // services get no label from the icon itself.
                    IconKt.Icon_ww6aTOc(vector, null, SizeKt.size_3ABfNKs(companion, 18.0f), 0L, impl, 432, 8)
                    Unit
                }
                1 -> {
                    // Like id 9, this is literal English text and is shown the same in every
                    // locale.
                    TextKt.Text__4IGK_g("Buy Me a Coffee", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, impl, 6, 0, 131070)
                    Unit
                }
                0 -> {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.settings_sort_by, impl), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, impl, 0, 0, 131070)
                    Unit
                }
                else -> {
                    // Any id outside 0 to 28, such as -1 or 29, lands here and shows the setup-PIN
                    // label instead of failing. A mistyped id therefore appears as a wrong label
                    // rather than an error.
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.settings_setup_pin, impl), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, impl, 0, 0, 131070)
                    Unit
                }
            }
        }

}
