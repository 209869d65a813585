/*
 * Gathers many small composable bodies behind one function object whose integer classId, fixed at
 * construction, picks the when branch that runs on every invoke. Each branch reads a ComposerImpl
 * from p0 and an Int from p1. It then either emits exactly one Text, Icon or TopAppBar, or skips
 * its group when nothing changed. Labels come from Android string resources through
 * ParagraphKt.stringResource, and some branches read typography or colors from the LocalTypography
 * and LocalColorScheme composition locals. The final branch builds its vector icon only once and
 * keeps it in the static field IdGenerator._code, which every later call reuses.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.pager.PagerKt
import androidx.compose.material3.AppBarKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.`ImageVector$Builder`
import androidx.compose.ui.text.ParagraphKt
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.work.impl.utils.IdGenerator
import com.velvonex.pillmate.R
import kotlin.math.MathKt
import okhttp3.`Headers$Builder`

/**
 * Lambdas composables sin capturas de las pantallas, seleccionadas por classId.
 */
class HomeScreenLambda(
    val classId: Int
) : (Any?, Any?) -> Any? {
    /**
     * Every branch casts p0 to ComposerImpl and p1 to Int, so any other argument types throw
     * ClassCastException before anything is drawn. Any classId not matched by 0 to 28, negative
     * values included, falls through to the else branch and draws the code icon. The returned
     * value is whatever the chosen branch's final call yields.
     */
    override fun invoke(p0: Any?, p1: Any?): Any? {
        // Read once per call and used only as the starting Modifier for the two icons sized to 18
        // in branch 1 and the else branch.
        val companion = `Modifier$Companion`.`$$INSTANCE`
        return when (classId) {
            0 -> (p0 as ComposerImpl).run {
                // Every branch shares this skip test: the body runs unless the low two bits of p1
                // equal 2 while the composer is skipping. For example, p1 = 6 gives 6 and 3 = 2,
                // so a skipping composer jumps to the group end. With p1 = 1 the result is 1, so
                // the Text is emitted again.
                if ((p1 as Int) and 3 != 2 || !skipping) {
                    // stringResource resolves the text through the composer, so it follows the
                    // current configuration's locale; every other argument is passed as zero, null
                    // or false.
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.home_notes_title, this), null, 0L, 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0, null, this, 0, 0, 131070)
                } else {
                    // Moves the composer past the rest of this group, leaving the previously
                    // emitted Text as it was.
                    skipToGroupEnd()
                }
            }

            1 -> (p0 as ComposerImpl).run {
                if ((p1 as Int) and 3 != 2 || !skipping) {
                    // This Close icon's content description comes from the remove-day-filter
                    // resource, and it is the only Close icon here given an explicit 18 size.
                    IconKt.Icon_ww6aTOc(PagerKt.getClose(),
                        ParagraphKt.stringResource(R.string.history_remove_day_filter, this),
                        SizeKt.size_3ABfNKs(companion, 18.0f), 0L, this, 384, 8)
                } else {
                    skipToGroupEnd()
                }
            }

            2 -> (p0 as ComposerImpl).run {
                if ((p1 as Int) and 3 != 2 || !skipping) {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.history_search_placeholder, this), null,
                        0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, this, 0, 0, 131070)
                } else {
                    skipToGroupEnd()
                }
            }

            3 -> (p0 as ComposerImpl).run {
                if ((p1 as Int) and 3 != 2 || !skipping) {
                    // The search icon passes a null content description, so accessibility services
                    // treat it as decorative, unlike the Close icons whose descriptions come from
                    // resources.
                    IconKt.Icon_ww6aTOc(ParagraphKt.getSearch(), null, null, 0L, this, 48, 12)
                } else {
                    skipToGroupEnd()
                }
            }

            4 -> (p0 as ComposerImpl).run {
                if ((p1 as Int) and 3 != 2 || !skipping) {
                    // Branches 4 and 5 draw the same Close glyph and differ only in the resource
                    // used for the content description.
                    IconKt.Icon_ww6aTOc(PagerKt.getClose(),
                        ParagraphKt.stringResource(R.string.history_search_clear, this), null, 0L, this, 0, 12)
                } else {
                    skipToGroupEnd()
                }
            }

            5 -> (p0 as ComposerImpl).run {
                if ((p1 as Int) and 3 != 2 || !skipping) {
                    IconKt.Icon_ww6aTOc(PagerKt.getClose(),
                        ParagraphKt.stringResource(R.string.history_search_close, this), null, 0L, this, 0, 12)
                } else {
                    skipToGroupEnd()
                }
            }

            6 -> (p0 as ComposerImpl).run {
                if ((p1 as Int) and 3 != 2 || !skipping) {
                    // Add icon without an explicit tint; branch 17 draws the same glyph and
                    // description but tinted with onPrimary.
                    IconKt.Icon_ww6aTOc(MathKt.getAdd(),
                        ParagraphKt.stringResource(R.string.action_add_medication, this), null, 0L, this, 0, 12)
                } else {
                    skipToGroupEnd()
                }
            }

            7 -> (p0 as ComposerImpl).run {
                if ((p1 as Int) and 3 != 2 || !skipping) {
                    // Branches 7 and 14 render the identical home_search_placeholder text, so a
                    // wording change belongs in the string resource rather than here.
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.home_search_placeholder, this), null,
                        0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, this, 0, 0, 131070)
                } else {
                    skipToGroupEnd()
                }
            }

            8 -> (p0 as ComposerImpl).run {
                if ((p1 as Int) and 3 != 2 || !skipping) {
                    IconKt.Icon_ww6aTOc(ParagraphKt.getSearch(), null, null, 0L, this, 48, 12)
                } else {
                    skipToGroupEnd()
                }
            }

            9 -> (p0 as ComposerImpl).run {
                if ((p1 as Int) and 3 != 2 || !skipping) {
                    val title = ParagraphKt.stringResource(R.string.stats_title, this)
                    // consume reads the Typography currently provided through LocalTypography, so
                    // the theme higher up the tree decides the headline style.
                    val headlineSmall = (consume(TypographyKt.LocalTypography) as Typography).headlineSmall
                    // Unlike the plain Text branches, this call passes FontWeight.Bold as the
                    // weight and headlineSmall as the style.
                    TextKt.Text__4IGK_g(title, null, 0L, 0L, null, FontWeight.Bold, 0L, null, 0L, 0, false, 0, 0,
                        headlineSmall, this, 196608, 0, 65502)
                } else {
                    skipToGroupEnd()
                }
            }

            10 -> (p0 as ComposerImpl).run {
                if ((p1 as Int) and 3 != 2 || !skipping) {
                    IconKt.Icon_ww6aTOc(MathKt.getArrowBack(),
                        ParagraphKt.stringResource(R.string.action_back, this), null, 0L, this, 0, 12)
                } else {
                    skipToGroupEnd()
                }
            }

            11 -> (p0 as ComposerImpl).run {
                if ((p1 as Int) and 3 != 2 || !skipping) {
                    // Written out in full because the imported layout SizeKt already owns that
                    // simple name in this file.
                    IconKt.Icon_ww6aTOc(androidx.compose.ui.geometry.SizeKt.getKeyboardArrowLeft(),
                        ParagraphKt.stringResource(R.string.stats_prev_month, this), null, 0L, this, 0, 12)
                } else {
                    skipToGroupEnd()
                }
            }

            12 -> (p0 as ComposerImpl).run {
                if ((p1 as Int) and 3 != 2 || !skipping) {
                    IconKt.Icon_ww6aTOc(PagerKt.getKeyboardArrowRight(),
                        ParagraphKt.stringResource(R.string.stats_next_month, this), null, 0L, this, 0, 12)
                } else {
                    skipToGroupEnd()
                }
            }

            13 -> (p0 as ComposerImpl).run {
                if ((p1 as Int) and 3 != 2 || !skipping) {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.home_my_medications, this), null, 0L,
                        0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        TextStyle.`copy_p1EtxEg$default`((consume(TypographyKt.LocalTypography) as Typography).headlineMedium,
                            0L, 0L, FontWeight.Bold, null, 0L, 0L, null, null, 16777211), this, 0, 0, 65534)
                } else {
                    skipToGroupEnd()
                }
            }

            14 -> (p0 as ComposerImpl).run {
                if ((p1 as Int) and 3 != 2 || !skipping) {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.home_search_placeholder, this), null,
                        0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, this, 0, 0, 131070)
                } else {
                    skipToGroupEnd()
                }
            }

            15 -> (p0 as ComposerImpl).run {
                if ((p1 as Int) and 3 != 2 || !skipping) {
                    IconKt.Icon_ww6aTOc(ParagraphKt.getSearch(), null, null,
                        (consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, this, 48, 4)
                } else {
                    skipToGroupEnd()
                }
            }

            16 -> (p0 as ComposerImpl).run {
                if ((p1 as Int) and 3 != 2 || !skipping) {
                    IconKt.Icon_ww6aTOc(androidx.compose.ui.geometry.SizeKt.getClear(),
                        ParagraphKt.stringResource(R.string.history_search_clear, this), null, 0L, this, 0, 12)
                } else {
                    skipToGroupEnd()
                }
            }

            17 -> (p0 as ComposerImpl).run {
                if ((p1 as Int) and 3 != 2 || !skipping) {
                    IconKt.Icon_ww6aTOc(MathKt.getAdd(),
                        ParagraphKt.stringResource(R.string.action_add_medication, this), null,
                        (consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onPrimary, this, 0, 4)
                } else {
                    skipToGroupEnd()
                }
            }

            18 -> (p0 as ComposerImpl).run {
                if ((p1 as Int) and 3 != 2 || !skipping) {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.settings_title, this), null, 0L, 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0,
                        TextStyle.`copy_p1EtxEg$default`((consume(TypographyKt.LocalTypography) as Typography).headlineMedium,
                            0L, 0L, FontWeight.Bold, null, 0L, 0L, null, null, 16777211), this, 0, 0, 65534)
                } else {
                    skipToGroupEnd()
                }
            }

            19 -> (p0 as ComposerImpl).run {
                if ((p1 as Int) and 3 != 2 || !skipping) {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.settings_pin_setup_label, this), null,
                        0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, this, 0, 0, 131070)
                } else {
                    skipToGroupEnd()
                }
            }

            20 -> (p0 as ComposerImpl).run {
                if ((p1 as Int) and 3 != 2 || !skipping) {
                    // The bar's title slot is the lambda held in HomeScreenKt.`lambda$357374280`,
                    // so this branch nests another composable body inside the TopAppBar; all other
                    // bar parameters are null or zero.
                    AppBarKt.TopAppBar_GHTll3U(HomeScreenKt.`lambda$357374280`, null, null, null, 0.0f, null, null,
                        null, this, 6, 254)
                } else {
                    skipToGroupEnd()
                }
            }

            21 -> (p0 as ComposerImpl).run {
                if ((p1 as Int) and 3 != 2 || !skipping) {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.settings_pin_confirm, this), null, 0L,
                        0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, this, 0, 0, 131070)
                } else {
                    skipToGroupEnd()
                }
            }

            22 -> (p0 as ComposerImpl).run {
                if ((p1 as Int) and 3 != 2 || !skipping) {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.settings_change_pin, this), null, 0L,
                        0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, this, 0, 0, 131070)
                } else {
                    skipToGroupEnd()
                }
            }

            23 -> (p0 as ComposerImpl).run {
                if ((p1 as Int) and 3 != 2 || !skipping) {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.settings_pin_current, this), null, 0L,
                        0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, this, 0, 0, 131070)
                } else {
                    skipToGroupEnd()
                }
            }

            24 -> (p0 as ComposerImpl).run {
                if ((p1 as Int) and 3 != 2 || !skipping) {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.settings_pin_new, this), null, 0L, 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0, null, this, 0, 0, 131070)
                } else {
                    skipToGroupEnd()
                }
            }

            25 -> (p0 as ComposerImpl).run {
                if ((p1 as Int) and 3 != 2 || !skipping) {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.settings_pin_new_confirm, this), null,
                        0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, this, 0, 0, 131070)
                } else {
                    skipToGroupEnd()
                }
            }

            26 -> (p0 as ComposerImpl).run {
                if ((p1 as Int) and 3 != 2 || !skipping) {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.settings_lock_timeout, this), null, 0L,
                        0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, this, 0, 0, 131070)
                } else {
                    skipToGroupEnd()
                }
            }

            27 -> (p0 as ComposerImpl).run {
                if ((p1 as Int) and 3 != 2 || !skipping) {
                    TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.settings_about_title, this), null, 0L,
                        0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, this, 0, 0, 131070)
                } else {
                    skipToGroupEnd()
                }
            }

            28 -> (p0 as ComposerImpl).run {
                if ((p1 as Int) and 3 != 2 || !skipping) {
                    // A fixed literal rather than a string resource, so this label reads the same
                    // in every locale.
                    TextKt.Text__4IGK_g("GitHub", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        this, 6, 0, 131070)
                } else {
                    skipToGroupEnd()
                }
            }

            else -> (p0 as ComposerImpl).run {
                // Reached for every classId outside 0 to 28, with the same skip test as the other
                // branches.
                if ((p1 as Int) and 3 != 2 || !skipping) {
                    // Construye una sola vez el icono "Filled.Code" y lo guarda en caché
                    var vector = IdGenerator._code
                    // The field is static and shared by all instances, so the first else-branch
                    // call from any instance builds the icon; every later call finds it non-null
                    // and draws the stored vector.
                    if (vector == null) {
                        // The builder is named Filled.Code, and the path added below is filled
                        // with solid black before build() produces the ImageVector.
                        val builder = `ImageVector$Builder`("Filled.Code", false)
                        val fill = SolidColor(Color.Black)
                        val pathBuilder = `Headers$Builder`(4)
                        // Left outline, with each point traced: start at (9.4, 16.6), go to (4.8,
                        // 12), a relative (4.6, -4.6) reaches (9.4, 7.4), then to (8, 6), and
                        // relative steps reach (2, 12), (8, 18) and finally (9.4, 16.6), back at
                        // the start.
                        pathBuilder.moveTo(9.4f, 16.6f)
                        pathBuilder.lineTo(4.8f, 12.0f)
                        pathBuilder.lineToRelative(4.6f, -4.6f)
                        pathBuilder.lineTo(8.0f, 6.0f)
                        pathBuilder.lineToRelative(-6.0f, 6.0f)
                        pathBuilder.lineToRelative(6.0f, 6.0f)
                        pathBuilder.lineToRelative(1.4f, -1.4f)
                        pathBuilder.close()
                        // Right outline mirrors the left one: it starts at (14.6, 16.6), and
                        // relative steps reach (19.2, 12) and (14.6, 7.4). It then goes to (16,
                        // 6), followed by (22, 12), (16, 18) and back to (14.6, 16.6).
                        pathBuilder.moveTo(14.6f, 16.6f)
                        pathBuilder.lineToRelative(4.6f, -4.6f)
                        pathBuilder.lineToRelative(-4.6f, -4.6f)
                        pathBuilder.lineTo(16.0f, 6.0f)
                        pathBuilder.lineToRelative(6.0f, 6.0f)
                        pathBuilder.lineToRelative(-6.0f, 6.0f)
                        pathBuilder.lineToRelative(-1.4f, -1.4f)
                        pathBuilder.close()
                        // Hands the recorded commands over as pathBuilder.namesAndValues together
                        // with the black fill, so both outlines become one filled path.
                        `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, pathBuilder.namesAndValues, 0, fill)
                        vector = builder.build()
                        IdGenerator._code = vector
                    }
                    // Draws the code icon at size 18 with no content description, using the stored
                    // vector on every call after the first.
                    IconKt.Icon_ww6aTOc(vector, null, SizeKt.size_3ABfNKs(companion, 18.0f), 0L, this, 432, 8)
                } else {
                    skipToGroupEnd()
                }
            }
        }
    }
}
