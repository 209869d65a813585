/*
 * Supplies the bodies of many small composable lambdas through one Function2 class, where the
 * classId given at construction picks which body runs on each invoke. Every branch casts the
 * composer, skips the group when Compose reports nothing changed, and otherwise emits a Text with
 * a string resource, an Icon, or a Row holding both. Two branches build a vector icon on first use
 * and keep it in a static field on IdGenerator, so all instances share it after the first build.
 * Most branches make a single call into the composer, and each must either skip or emit within the
 * group its caller opened.
 */
package com.velvonex.pillmate2.ui.security

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.`Arrangement$spacedBy$1`
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.pager.PagerKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.geometry.SizeKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.ParagraphKt
import androidx.work.impl.utils.IdGenerator

import com.velvonex.pillmate.R

import kotlin.math.MathKt

// Shared composable lambda bodies; classId selects which one runs.
class AppLockScreenComposable(val classId: Int) :
    Function2<Any?, Any?, Unit> {
  /**
   * Called by Compose with the composer and the changed flags for this lambda; it returns nothing
   * and works only by emitting nodes into the composer.
   */
  override fun invoke(composerArg: Any?, changed: Any?) {
    // Any classId not matched below falls to the else branch, which draws the same check icon as
    // branch 28.
    when (classId) {
      0 -> {
          val composer = composerArg as ComposerImpl
          // Skipping needs both tests: the low two bits of changed must equal 2 and the composer
          // must report skipping. For example, changed = 6 gives 6 and 3 = 2, so the group is
          // skipped and the content emitted earlier stays. Changed = 1 gives 1, so the text is
          // emitted again.
          if (((changed as Int) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            // stringResource reads the text through the composer, so it resolves for the current
            // configuration on each run. The nulls, zeros and false keep the Text defaults.
            TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.lock_pin_label, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
          }
        }
      1 -> {
          val composer = composerArg as ComposerImpl
          if (((changed as Int) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.voice_notes_title, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
          }
        }
      2 -> {
          val composer = composerArg as ComposerImpl
          if (((changed as Int) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            // The null content description leaves this icon without an accessibility label.
            IconKt.Icon_ww6aTOc(SizeKt.getDelete(), null, null, 0L, composer, 48, 12)
          }
        }
      3 -> {
          val composer = composerArg as ComposerImpl
          if (((changed as Int) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            IconKt.Icon_ww6aTOc(ParagraphKt.getMic(), null, null, 0L, composer, 48, 12)
          }
        }
      4 -> {
          val composer = composerArg as ComposerImpl
          if (((changed as Int) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.vn_auto_title, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
          }
        }
      5 -> {
          val composer = composerArg as ComposerImpl
          if (((changed as Int) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.vn_rename_title, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
          }
        }
      6 -> {
          val composer = composerArg as ComposerImpl
          if (((changed as Int) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            // Unlike the plain icons, this one gets a content description from a string resource,
            // so accessibility services announce it.
            IconKt.Icon_ww6aTOc(PagerKt.getMoreVert(), ParagraphKt.stringResource(R.string.vn_more_options, composer), null, 0L, composer, 0, 12)
          }
        }
      7 -> {
          val composer = composerArg as ComposerImpl
          if (((changed as Int) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.vn_title_label, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
          }
        }
      8 -> {
          val composer = composerArg as ComposerImpl
          if (((changed as Int) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            // The export icon also carries a spoken label, taken from the vn_export_all string.
            IconKt.Icon_ww6aTOc(MathKt.getFileDownload(), ParagraphKt.stringResource(R.string.vn_export_all, composer), null, 0L, composer, 0, 12)
          }
        }
      9 -> {
          val composer = composerArg as ComposerImpl
          if (((changed as Int) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            // Draws the same delete icon as branch 2.
            IconKt.Icon_ww6aTOc(SizeKt.getDelete(), null, null, 0L, composer, 48, 12)
          }
        }
      10 -> {
          val composer = composerArg as ComposerImpl
          if (((changed as Int) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.vn_delete_title, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
          }
        }
      11 -> {
          val composer = composerArg as ComposerImpl
          if (((changed as Int) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.vn_category_pick, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
          }
        }
      12 -> {
          val composer = composerArg as ComposerImpl
          if (((changed as Int) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.vn_rename, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
          }
        }
      13 -> {
          val composer = composerArg as ComposerImpl
          if (((changed as Int) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.vn_edit_tags, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
          }
        }
      14 -> {
          val composer = composerArg as ComposerImpl
          if (((changed as Int) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.vn_tags_label, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
          }
        }
      15 -> {
          val composer = composerArg as ComposerImpl
          if (((changed as Int) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.vn_tags_placeholder, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
          }
        }
      16 -> {
          val composer = composerArg as ComposerImpl
          if (((changed as Int) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.vn_password, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
          }
        }
      17 -> {
          val composer = composerArg as ComposerImpl
          if (((changed as Int) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.vn_password_confirm, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
          }
        }
      18 -> {
          val composer = composerArg as ComposerImpl
          if (((changed as Int) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.vn_hint_optional, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
          }
        }
      19 -> {
          val composer = composerArg as ComposerImpl
          if (((changed as Int) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            // Shows the same vn_password label as branch 16.
            TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.vn_password, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
          }
        }
      20 -> {
          val composer = composerArg as ComposerImpl
          if (((changed as Int) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.vn_change_category, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
          }
        }
      21 -> {
          val composer = composerArg as ComposerImpl
          if (((changed as Int) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            // Category icon, built once and cached
            var vector: ImageVector? = IdGenerator._category
            // The first run finds no cached vector and builds one; every later run, from any
            // instance, reuses the stored vector.
            if (vector == null) {
              val builder = ImageVector.Builder("Filled.Category", false)
              val black = Color.Black
              val color = SolidColor(black)
              // Triangle: it starts at (12, 2). The relative line by (-5.5, 9) reaches (6.5, 11),
              // and the relative horizontal move of 11 reaches (17.5, 11). Close then returns to
              // the apex.
              val triangle = ArrayList<PathNode>(32)
              triangle.add(PathNode.MoveTo(12.0f, 2.0f))
              triangle.add(PathNode.RelativeLineTo(-5.5f, 9.0f))
              triangle.add(PathNode.RelativeHorizontalTo(11.0f))
              // A single Close node ends both the triangle and the square.
              val close = PathNode.Close
              triangle.add(close)
              // Each shape is added as its own path with its own solid black fill, so the three
              // shapes are drawn independently.
              ImageVector.Builder.`addPath_oIyEayM$default`(builder, triangle, 0, color)
              val circleColor = SolidColor(black)
              val circle = ArrayList<PathNode>(32)
              circle.add(PathNode.MoveTo(17.5f, 17.5f))
              circle.add(PathNode.RelativeMoveTo(-4.5f))
              // The two arcs of radius 4.5 go 9 units out and 9 back, so the path ends where it
              // began and needs no Close node.
              circle.add(PathNode.RelativeArcTo(4.5f, 4.5f, 9.0f))
              circle.add(PathNode.RelativeArcTo(4.5f, 4.5f, -9.0f))
              ImageVector.Builder.`addPath_oIyEayM$default`(builder, circle, 0, circleColor)
              val squareColor = SolidColor(black)
              val square = ArrayList<PathNode>(32)
              // Square: it starts at (3, 13.5). Moving right 8 reaches (11, 13.5), moving down 8
              // reaches (11, 21.5), and the absolute horizontal move reaches (3, 21.5). Close
              // returns to the start, giving an 8 by 8 square.
              square.add(PathNode.MoveTo(3.0f, 13.5f))
              square.add(PathNode.RelativeHorizontalTo(8.0f))
              square.add(PathNode.RelativeVerticalTo(8.0f))
              square.add(PathNode.HorizontalTo(3.0f))
              square.add(close)
              ImageVector.Builder.`addPath_oIyEayM$default`(builder, square, 0, squareColor)
              // The vector is built only after all three paths are added, and it is stored next so
              // that later calls skip this whole block.
              vector = builder.build()
              IdGenerator._category = vector
            }
            IconKt.Icon_ww6aTOc(vector, null, null, 0L, composer, 48, 12)
          }
        }
      22 -> {
          val composer = composerArg as ComposerImpl
          if (((changed as Int) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            // Shows the same vn_edit_tags label as branch 13.
            TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.vn_edit_tags, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
          }
        }
      23 -> {
          val composer = composerArg as ComposerImpl
          if (((changed as Int) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            // Label icon, built once and cached
            var vector: ImageVector? = IdGenerator._label
            if (vector == null) {
              // Passes true where the category icon passes false.
              val builder = ImageVector.Builder("AutoMirrored.Filled.Label", true)
              val color = SolidColor(Color.Black)
              // Returns the path builder that the following calls extend, starting at (17.63,
              // 5.84).
              val pathBuilder = `Scale$$ExternalSyntheticOutline0`.m(17.63f, 5.84f)
              // Outline of the tag: a curve to (16, 5), a line back to (5, 5.01), a rounded corner
              // down to (3, 7), 10 units down, and a rounded corner to (5, 18.99). It then runs to
              // (16, 19), curves to (17.63, 18.16) and reaches the point at (22, 12). The relative
              // line by (-4.37, -6.16) from there lands on the start point (17.63, 5.84).
              pathBuilder.curveTo(17.27f, 5.33f, 16.67f, 5.0f, 16.0f, 5.0f)
              pathBuilder.lineTo(5.0f, 5.01f)
              pathBuilder.curveTo(3.9f, 5.01f, 3.0f, 5.9f, 3.0f, 7.0f)
              pathBuilder.verticalLineToRelative(10.0f)
              pathBuilder.curveToRelative(0.0f, 1.1f, 0.9f, 1.99f, 2.0f, 1.99f)
              pathBuilder.lineTo(16.0f, 19.0f)
              pathBuilder.curveToRelative(0.67f, 0.0f, 1.27f, -0.33f, 1.63f, -0.84f)
              pathBuilder.lineTo(22.0f, 12.0f)
              pathBuilder.lineToRelative(-4.37f, -6.16f)
              pathBuilder.close()
              // namesAndValues holds the nodes gathered by the builder; they become a single
              // black-filled path.
              ImageVector.Builder.`addPath_oIyEayM$default`(builder, pathBuilder.namesAndValues, 0, color)
              vector = builder.build()
              IdGenerator._label = vector
            }
            IconKt.Icon_ww6aTOc(vector, null, null, 0L, composer, 48, 12)
          }
        }
      24 -> {
          val composer = composerArg as ComposerImpl
          if (((changed as Int) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.action_share, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
          }
        }
      25 -> {
          val composer = composerArg as ComposerImpl
          if (((changed as Int) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            // The share icon comes from IdGenerator.getShare, which is separate from the _category
            // and _label fields this class fills itself.
            IconKt.Icon_ww6aTOc(IdGenerator.getShare(), null, null, 0L, composer, 48, 12)
          }
        }
      26 -> {
          val composer = composerArg as ComposerImpl
          if (((changed as Int) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.action_delete, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
          }
        }
      27 -> {
          val composer = composerArg as ComposerImpl
          if (((changed as Int) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            // Row with a filter icon and the "all medications" label
            val vertical = Alignment.CenterVertically
            // Children are spaced 12 units apart and centered vertically in the row.
            val measurePolicy = RowKt.rowMeasurePolicy(Arrangement.SpacedAligned(12.0f, true, `Arrangement$spacedBy$1`.INSTANCE), vertical, composer, 54)
            // The key hash, the composition locals and the materialized modifier are read before
            // the node starts, because the setters below apply them to the node.
            val compositeKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalScope()
            val materialized = Modifier_jvmKt.materializeModifier(composer, Modifier)
            val constructor = ComposeUiNode.Constructor
            // The reusable node group opened here stays open until composer.end(true), and the
            // icon and text emitted in between become the row's children.
            composer.startReusableNode()
            // On first composition the composer is inserting, so a new layout node is created; on
            // later runs the existing node is reused.
            if (composer.inserting) {
              composer.createNode(constructor)
            } else {
              composer.useNode()
            }
            AnchoredGroupPath.set_impl(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
            AnchoredGroupPath.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is written only on insert or when the remembered value differs, which
            // avoids redundant updates on recomposition.
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
              `Scale$$ExternalSyntheticOutline0`.m(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            AnchoredGroupPath.set_impl(composer, materialized, ComposeUiNode.SetModifier)
            // The filter icon is tinted with the primary color of the current Material color
            // scheme, read from LocalColorScheme.
            IconKt.Icon_ww6aTOc(SizeKt.getFilterList(), null, null, (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary, composer, 48, 4)
            TextKt.Text__4IGK_g(ParagraphKt.stringResource(R.string.all_medications, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
            // Closes the node group opened by startReusableNode; without it the composer's group
            // stack would be left unbalanced.
            composer.end(true)
          }
        }
      28 -> {
          val composer = composerArg as ComposerImpl
          if (((changed as Int) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            // Same decorative check icon that the else branch draws for unmatched ids.
            IconKt.Icon_ww6aTOc(ParagraphKt.getCheck(), null, null, 0L, composer, 48, 12)
          }
        }
      else -> {
          val composer = composerArg as ComposerImpl
          if (((changed as Int) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
          } else {
            IconKt.Icon_ww6aTOc(ParagraphKt.getCheck(), null, null, 0L, composer, 48, 12)
          }
        }
    }
  }
}
