/*
 * Draws small composable bodies for buttons and icons from one class: classId picks which body
 * invoke draws, and a single MutableState is shared by every body and by the click actions each
 * body creates. Each body follows the same path: it reads the composer and change flags passed to
 * invoke, skips the group when nothing changed, and otherwise remembers a click action built from
 * the shared state and emits a TextButton, IconButton or Icon. Several bodies nest new instances
 * of this class with other classIds and the same state object, so a button and the icon inside it
 * read one value. Icons chosen by a Boolean state switch together with their content description.
 * Two vector icons are built lazily on first use and cached in top-level properties.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.SpaceBetween
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.close
import androidx.compose.foundation.pager.visibility
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.material3.Typography
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry._keyboard
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text._pause
import androidx.compose.ui.text.search
import androidx.compose.ui.text.stringResource
import androidx.work.impl.utils.IdGenerator
import okhttp3.Headers

import com.velvonex.pillmate.R
import com.velvonex.pillmate2.ui.components.NotesModalLambda1
import com.velvonex.pillmate2.ui.components._lambda_753522686
import com.velvonex.pillmate2.ui.components._lambda_1991845001
import com.velvonex.pillmate2.ui.components.lambda136007883
import com.velvonex.pillmate2.ui.export._lambda_389952770
import com.velvonex.pillmate2.ui.export._lambda_1268479065
import com.velvonex.pillmate2.ui.export.lambda1315629931
import com.velvonex.pillmate2.ui.export.lambda1876636084

/**
 * Pairs a selector with one shared state and is invoked as a (composer, change flags) function.
 * classId values 0 to 28 each have their own branch, and any other value, including 29 and
 * negative numbers, falls to the final else branch. Branches 2, 5, 13, 27, 28 and the else branch
 * read the state's value as Boolean, and branches 12 and 14 read it as String, so a value of
 * another type there throws ClassCastException. The remaining branches only hand the state to the
 * actions or nested instances they create.
 */
class HomeScreenLambda52(
    val classId: Int,
    val state: MutableState<Any?>
) : Function2<Any?, Any?, Unit> {
    /**
     * The first argument is always cast to ComposerImpl and the second to Int. A null or
     * differently typed argument throws before any branch logic runs.
     */
    override fun invoke(any: Any?, any2: Any?) {
        // The switch is on the constructor value, so one instance always draws the same branch;
        // between calls only the state's current value and the flags vary.
        when (classId) {
            0 -> {
                val composer = any as ComposerImpl
                // Only the low two bits of the flags are tested. For example, flags 6 give 6 and 3
                // = 2, so a skipping composer jumps to the group end. Flags 0, 1 or 3, or any
                // flags while the composer is not skipping, run the body.
                if ((any2 as Int and 3) != 2 || !composer.skipping) {
                    // rememberedValue reads the next slot in this group and returns Composer.Empty
                    // on first composition, so the action is created and stored once and later
                    // recompositions pass the same instance. The slot is positional, so this read
                    // must stay in the same order relative to any other remembered value in the
                    // branch.
                    var fn = composer.rememberedValue()
                    if (fn == Composer.Empty) {
                        fn = FixedStateValueAction(18, this.state)
                        composer.updateRememberedValue(fn)
                    }
                    // The label is the shared top-level _lambda_576293474, which is not given this
                    // state, so only the click action depends on it. The trailing integers match
                    // those in every other TextButton call in this class.
                    TextButton(
                        fn as () -> Unit, null, false, null,
                        null, null, _lambda_576293474, composer, 805306374, 510)
                } else {
                    // Reached only when the flags' low bits are 2 and the composer is skipping;
                    // the earlier output, including the remembered action, is kept as it was.
                    composer.skipToGroupEnd()
                }
            }

            1 -> {
                val composer2 = any as ComposerImpl
                if ((any2 as Int and 3) != 2 || !composer2.skipping) {
                    // Header row: title on the left, input-mode toggle on the right
                    val modifier = Modifier.fillMaxWidth(1.0F)
                    // The arrangement places children at both ends and centers them vertically.
                    // The policy is computed before the node exists because the SetMeasurePolicy
                    // setter below writes it onto the node.
                    val measurePolicy = rowMeasurePolicy(SpaceBetween, Alignment.CenterVertically, composer2, 54)
                    // The key hash and the composition locals are captured here and written to the
                    // node by the setters after it is created or reused.
                    val compoundKeyHash = composer2.compoundKeyHash
                    val localMap = composer2.currentCompositionLocalScope()
                    // The modifier is resolved against this composer now and applied to the node
                    // only after it exists, through the SetModifier setter.
                    val materialized = composer2.materializeModifier(modifier)
                    val constructor = ComposeUiNode.Constructor
                    // Opens the node group that end(true) closes after both children, which makes
                    // Text and IconButton children of this node. Dropping either call leaves the
                    // groups unbalanced.
                    composer2.startReusableNode()
                    // inserting is true the first time this position is composed; a new node is
                    // created then, and later passes reuse the existing node so that only the
                    // setters update it.
                    if (composer2.inserting) {
                        composer2.createNode(constructor)
                    } else {
                        composer2.useNode()
                    }
                    // These setters run on every pass that is not skipped, so a changed measure
                    // policy, set of locals or modifier reaches the existing node without
                    // recreating it.
                    AnchoredGroupPath.set_impl(composer2, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer2, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is written only when the node is new or the remembered value
                    // differs from the current compound key hash, so an unchanged position writes
                    // nothing here.
                    if (composer2.inserting || composer2.rememberedValue() != compoundKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer2, compoundKeyHash, setCompositeKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer2, materialized, ComposeUiNode.SetModifier)
                    // As the first child it sits at the start edge. The titleLarge style is read
                    // through consume(LocalTypography), so the text follows the theme in effect at
                    // this point.
                    Text(
                        stringResource(R.string.time_picker_title, composer2), null, 0L, 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0,
                        (composer2.consume(LocalTypography) as Typography).titleLarge, composer2, 0, 0, 65534)
                    // The action is created once with selector 5 and the same state object that
                    // the nested icon below reads.
                    var fn1 = composer2.rememberedValue()
                    if (fn1 == Composer.Empty) {
                        fn1 = NotesModalLambda1(5, this.state)
                        composer2.updateRememberedValue(fn1)
                    }
                    // As the second child it sits at the end edge. Its content is a new instance
                    // with classId 2 and the same state, wrapped by rememberComposableLambda under
                    // the given integer key, so the nested icon reads the value this row's action
                    // is built from.
                    IconButton(
                        fn1 as () -> Unit, null, false,
                        null,
                        rememberComposableLambda(-1507205372, HomeScreenLambda52(2, this.state), composer2),
                        composer2, 196614, 30)
                    // Closes the node group opened by startReusableNode; it must come after both
                    // children so they are attached to this row.
                    composer2.end(true)
                } else {
                    composer2.skipToGroupEnd()
                }
            }

            2 -> {
                val composer3 = any as ComposerImpl
                if ((any2 as Int and 3) != 2 || !composer3.skipping) {
                    // A true value selects the keyboard vector and false selects the schedule icon
                    // from IdGenerator. The same test below picks the content description, so icon
                    // and text switch together.
                    val imageVector = if (this.state.value as Boolean) {
                        // When _keyboard is non-null it is returned at once; the building block
                        // runs only while the cache is still empty.
                        _keyboard ?: run {
                            val imageVector2 = ImageVector.Builder("Filled.Keyboard", false)
                            val color = SolidColor(Color.Black)
                            // The commands trace one outer outline with rounded corners, then
                            // small closed shapes. For example, moveTo(11, 8), right 2, down 2,
                            // left 2 and back to (11, 8) close a 2 by 2 square.
                            val pathBuilder = Headers.Builder(4).apply {
                                moveTo(20.0F, 5.0F)
                                lineTo(4.0F, 5.0F)
                                curveToRelative(-1.1F, 0.0F, -1.99F, 0.9F, -1.99F, 2.0F)
                                lineTo(2.0F, 17.0F)
                                curveToRelative(0.0F, 1.1F, 0.9F, 2.0F, 2.0F, 2.0F)
                                horizontalLineToRelative(16.0F)
                                curveToRelative(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F)
                                lineTo(22.0F, 7.0F)
                                curveToRelative(0.0F, -1.1F, -0.9F, -2.0F, -2.0F, -2.0F)
                                // Ends the outer outline, spanning x 2 to 22 and y 5 to 19, before
                                // each inner shape starts with its own moveTo.
                                close()
                                moveTo(11.0F, 8.0F)
                                horizontalLineToRelative(2.0F)
                                verticalLineToRelative(2.0F)
                                horizontalLineToRelative(-2.0F)
                                lineTo(11.0F, 8.0F)
                                close()
                                moveTo(11.0F, 11.0F)
                                horizontalLineToRelative(2.0F)
                                verticalLineToRelative(2.0F)
                                horizontalLineToRelative(-2.0F)
                                verticalLineToRelative(-2.0F)
                                close()
                                // This square, x 8 to 10 and y 8 to 10, mixes absolute lineTo with
                                // relative moves but traces the same 2 by 2 shape as the others.
                                moveTo(8.0F, 8.0F)
                                horizontalLineToRelative(2.0F)
                                verticalLineToRelative(2.0F)
                                lineTo(8.0F, 10.0F)
                                lineTo(8.0F, 8.0F)
                                close()
                                moveTo(8.0F, 11.0F)
                                horizontalLineToRelative(2.0F)
                                verticalLineToRelative(2.0F)
                                lineTo(8.0F, 13.0F)
                                verticalLineToRelative(-2.0F)
                                close()
                                // Square from x 5 to 7 and y 11 to 13: (7, 13) to (5, 13), up 2 to
                                // (5, 11), right 2, down 2.
                                moveTo(7.0F, 13.0F)
                                lineTo(5.0F, 13.0F)
                                verticalLineToRelative(-2.0F)
                                horizontalLineToRelative(2.0F)
                                verticalLineToRelative(2.0F)
                                close()
                                moveTo(7.0F, 10.0F)
                                lineTo(5.0F, 10.0F)
                                lineTo(5.0F, 8.0F)
                                horizontalLineToRelative(2.0F)
                                verticalLineToRelative(2.0F)
                                close()
                                // The widest shape is a bar 8 wide and 2 tall, from (16, 17) left
                                // to (8, 17), up to y 15, right 8 and back down.
                                moveTo(16.0F, 17.0F)
                                lineTo(8.0F, 17.0F)
                                verticalLineToRelative(-2.0F)
                                horizontalLineToRelative(8.0F)
                                verticalLineToRelative(2.0F)
                                close()
                                moveTo(16.0F, 13.0F)
                                horizontalLineToRelative(-2.0F)
                                verticalLineToRelative(-2.0F)
                                horizontalLineToRelative(2.0F)
                                verticalLineToRelative(2.0F)
                                close()
                                moveTo(16.0F, 10.0F)
                                horizontalLineToRelative(-2.0F)
                                lineTo(14.0F, 8.0F)
                                horizontalLineToRelative(2.0F)
                                verticalLineToRelative(2.0F)
                                close()
                                // The rightmost column, x 17 to 19, holds two squares at y 11 to
                                // 13 and y 8 to 10, traced like the others.
                                moveTo(19.0F, 13.0F)
                                horizontalLineToRelative(-2.0F)
                                verticalLineToRelative(-2.0F)
                                horizontalLineToRelative(2.0F)
                                verticalLineToRelative(2.0F)
                                close()
                                moveTo(19.0F, 10.0F)
                                horizontalLineToRelative(-2.0F)
                                lineTo(17.0F, 8.0F)
                                horizontalLineToRelative(2.0F)
                                verticalLineToRelative(2.0F)
                                close()
                            }
                            // All collected commands are added as one path with the solid black
                            // fill; this fill belongs to the vector, and the color passed to Icon
                            // below is applied separately.
                            ImageVector.Builder.`addPath_oIyEayM$default`(imageVector2, pathBuilder.namesAndValues, 0, color)
                            val keyboard = imageVector2.build()

                            // Storing the vector before returning sends each later composition in
                            // the process down the cached branch; without it, the path would be
                            // rebuilt on every pass where the state is true.
                            _keyboard = keyboard

                            keyboard
                        }
                    } else IdGenerator.getSchedule()

                    // The icon is drawn with the primary color read from LocalColorScheme. The
                    // description for a true value is time_picker_to_keyboard, and for false it is
                    // time_picker_to_clock.
                    Icon(
                        imageVector,
                        stringResource(
                            if (this.state.value as Boolean) R.string.time_picker_to_keyboard
                            else R.string.time_picker_to_clock, composer3),
                        null as Modifier?,
                        (composer3.consume(LocalColorScheme) as ColorScheme).primary,
                        composer3, 0, 4)
                } else {
                    // When skipped, the earlier icon and description stay as they were, even if
                    // the cached vector has since been built.
                    composer3.skipToGroupEnd()
                }
            }

            3 -> {
                val composer4 = any as ComposerImpl
                if ((any2 as Int and 3) != 2 || !composer4.skipping) {
                    // Same remember-then-button pattern as branch 0, but the action uses
                    // NotesModalLambda1 with selector 15.
                    var fn2 = composer4.rememberedValue()
                    if (fn2 == Composer.Empty) {
                        fn2 = NotesModalLambda1(15, this.state)
                        composer4.updateRememberedValue(fn2)
                    }
                    // lambda136007883 is fixed content that is not given this state, so the
                    // button's look does not follow the state here.
                    IconButton(
                        fn2 as () -> Unit, null, false, null,
                        lambda136007883, composer4, 196614, 30)
                } else {
                    composer4.skipToGroupEnd()
                }
            }

            4 -> {
                val composer5 = any as ComposerImpl
                if ((any2 as Int and 3) != 2 || !composer5.skipping) {
                    // Differs from the previous branch only in action selector 16 and the content
                    // _lambda_753522686.
                    var fn3 = composer5.rememberedValue()
                    if (fn3 == Composer.Empty) {
                        fn3 = NotesModalLambda1(16, this.state)
                        composer5.updateRememberedValue(fn3)
                    }
                    IconButton(
                        fn3 as () -> Unit, null, false, null,
                        _lambda_753522686, composer5, 196614, 30)
                } else {
                    composer5.skipToGroupEnd()
                }
            }

            5 -> {
                val composer6 = any as ComposerImpl
                if ((any2 as Int and 3) != 2 || !composer6.skipping) {
                    // A true value gives the Filled.Pause vector with the voice_note_pause
                    // description, and false gives IdGenerator's play arrow with voice_note_play.
                    val imageVector3 = if (this.state.value as Boolean) {
                        // Cached in _pause the same way the keyboard vector is cached, so the path
                        // below is built at most once while the cache holds a value.
                        _pause ?: run {
                            val imageVector4 = ImageVector.Builder("Filled.Pause", false)
                            val color = SolidColor(Color.Black)
                            // Two closed 4 by 14 bars, x 6 to 10 and x 14 to 18, both spanning y 5
                            // to 19.
                            val pathBuilder = Headers.Builder(4).apply {
                                moveTo(6.0F, 19.0F)
                                horizontalLineToRelative(4.0F)
                                lineTo(10.0F, 5.0F)
                                lineTo(6.0F, 5.0F)
                                verticalLineToRelative(14.0F)
                                close()
                                moveTo(14.0F, 5.0F)
                                verticalLineToRelative(14.0F)
                                horizontalLineToRelative(4.0F)
                                lineTo(18.0F, 5.0F)
                                horizontalLineToRelative(-4.0F)
                                close()
                            }
                            ImageVector.Builder.`addPath_oIyEayM$default`(imageVector4, pathBuilder.namesAndValues, 0, color)
                            val pause = imageVector4.build()

                            // The cache is set before returning, so later true-state passes take
                            // the cached branch.
                            _pause = pause

                            pause
                        }
                    } else IdGenerator.getPlayArrow()

                    // Drawn at 32 by 32 through Modifier.size; unlike the keyboard icon, no theme
                    // color is read here and the color argument is 0L.
                    Icon(
                        imageVector3,
                        stringResource(
                            if (this.state.value as Boolean) R.string.voice_note_pause
                            else R.string.voice_note_play, composer6),
                        Modifier.size(32.0F),
                        0L, composer6, 384, 8)
                } else {
                    composer6.skipToGroupEnd()
                }
            }

            6 -> {
                val composer7 = any as ComposerImpl
                if ((any2 as Int and 3) != 2 || !composer7.skipping) {
                    // The action uses NotesModalLambda1 with selector 19; the label
                    // _lambda_1991845001 is not given the state.
                    var fn4 = composer7.rememberedValue()
                    if (fn4 == Composer.Empty) {
                        fn4 = NotesModalLambda1(19, this.state)
                        composer7.updateRememberedValue(fn4)
                    }
                    TextButton(
                        fn4 as () -> Unit, null, false, null,
                        null, null, _lambda_1991845001, composer7, 805306374, 510)
                } else {
                    composer7.skipToGroupEnd()
                }
            }

            7 -> {
                val composer8 = any as ComposerImpl
                if ((any2 as Int and 3) != 2 || !composer8.skipping) {
                    // Selector 24 with the label _lambda_389952770; the structure otherwise
                    // matches the other remembered TextButton branches.
                    var fn5 = composer8.rememberedValue()
                    if (fn5 == Composer.Empty) {
                        fn5 = NotesModalLambda1(24, this.state)
                        composer8.updateRememberedValue(fn5)
                    }
                    TextButton(
                        fn5 as () -> Unit, null, false, null,
                        null, null, _lambda_389952770, composer8, 805306374, 510)
                } else {
                    composer8.skipToGroupEnd()
                }
            }

            8 -> {
                val composer9 = any as ComposerImpl
                if ((any2 as Int and 3) != 2 || !composer9.skipping) {
                    // Selector 25 with the label _lambda_1268479065; only the selector and label
                    // differ from the previous branch.
                    var fn6 = composer9.rememberedValue()
                    if (fn6 == Composer.Empty) {
                        fn6 = NotesModalLambda1(25, this.state)
                        composer9.updateRememberedValue(fn6)
                    }
                    TextButton(
                        fn6 as () -> Unit, null, false, null,
                        null, null, _lambda_1268479065, composer9, 805306374, 510)
                } else {
                    composer9.skipToGroupEnd()
                }
            }

            9 -> {
                val composer10 = any as ComposerImpl
                if ((any2 as Int and 3) != 2 || !composer10.skipping) {
                    // From here to branch 11 the actions come from FixedStateValueAction instead;
                    // this one uses selector 4 with the label lambda1315629931.
                    var fn7 = composer10.rememberedValue()
                    if (fn7 == Composer.Empty) {
                        fn7 = FixedStateValueAction(4, this.state)
                        composer10.updateRememberedValue(fn7)
                    }
                    TextButton(
                        fn7 as () -> Unit, null, false, null,
                        null, null, lambda1315629931, composer10, 805306374, 510)
                } else {
                    composer10.skipToGroupEnd()
                }
            }

            10 -> {
                val composer11 = any as ComposerImpl
                if ((any2 as Int and 3) != 2 || !composer11.skipping) {
                    // FixedStateValueAction with selector 3 and the label lambda1876636084; the
                    // state object is shared with the caller.
                    var fn8 = composer11.rememberedValue()
                    if (fn8 == Composer.Empty) {
                        fn8 = FixedStateValueAction(3, this.state)
                        composer11.updateRememberedValue(fn8)
                    }
                    TextButton(
                        fn8 as () -> Unit, null, false, null,
                        null, null, lambda1876636084, composer11, 805306374, 510)
                } else {
                    composer11.skipToGroupEnd()
                }
            }

            11 -> {
                val composer12 = any as ComposerImpl
                if ((any2 as Int and 3) != 2 || !composer12.skipping) {
                    // FixedStateValueAction with selector 8 and the label _lambda_1427470111.
                    var fn9 = composer12.rememberedValue()
                    if (fn9 == Composer.Empty) {
                        fn9 = FixedStateValueAction(8, this.state)
                        composer12.updateRememberedValue(fn9)
                    }
                    TextButton(
                        fn9 as () -> Unit, null, false, null,
                        null, null, _lambda_1427470111, composer12, 805306374, 510)
                } else {
                    composer12.skipToGroupEnd()
                }
            }

            12 -> {
                val composer13 = any as ComposerImpl
                if ((any2 as Int and 3) != 2 || !composer13.skipping) {
                    // Only a String value of non-zero length shows the button; at length zero,
                    // this branch emits an empty replace group and nothing visible.
                    if ((this.state.value as String).length > 0) {
                        // Each side opens a replace group with its own key, so switching between
                        // empty and non-empty text replaces the group's content instead of
                        // misreading slots. The two keys must stay distinct.
                        composer13.startReplaceGroup(-1335668480)
                        var fn10 = composer13.rememberedValue()
                        if (fn10 == Composer.Empty) {
                            // The remember runs only inside the non-empty group, so its slot is
                            // discarded when the text becomes empty and the action is created anew
                            // when text returns.
                            fn10 = FixedStateValueAction(14, this.state)
                            composer13.updateRememberedValue(fn10)
                        }
                        IconButton(
                            fn10 as () -> Unit, null, false, null,
                            _lambda_322862143, composer13, 196614, 30)
                    } else {
                        composer13.startReplaceGroup(-1349629671)
                    }
                    // Closes whichever replace group was opened, which is why it follows the
                    // if/else rather than sitting inside one side.
                    composer13.end(false)
                } else {
                    composer13.skipToGroupEnd()
                }
            }

            13 -> {
                val composer14 = any as ComposerImpl
                if ((any2 as Int and 3) != 2 || !composer14.skipping) {
                    // A true value shows the close vector and false shows search; the description
                    // below follows the same test, using history_search_close and
                    // history_search_open.
                    val imageVector5 = if (this.state.value as Boolean) close
                    else search

                    Icon(
                        imageVector5,
                        stringResource(
                            if (this.state.value as Boolean) R.string.history_search_close
                            else R.string.history_search_open, composer14),
                        null as Modifier?,
                        0L, composer14, 0, 12)
                } else {
                    composer14.skipToGroupEnd()
                }
            }

            14 -> {
                val composer15 = any as ComposerImpl
                if ((any2 as Int and 3) != 2 || !composer15.skipping) {
                    if ((this.state.value as String).length > 0) {
                        composer15.startReplaceGroup(800146588)
                        // Unlike branch 12, changed compares the state object with the one
                        // recorded at this slot. A different MutableState instance forces a new
                        // action, and the same instance reuses the stored one.
                        val changed = composer15.changed(this.state)
                        var fn11 = composer15.rememberedValue()
                        // Both conditions feed one test; the changed call must stay before
                        // rememberedValue because it occupies its own slot.
                        if (changed || fn11 == Composer.Empty) {
                            fn11 = FixedStateValueAction(21, this.state)
                            composer15.updateRememberedValue(fn11)
                        }
                        IconButton(
                            fn11 as () -> Unit, null, false, null,
                            _lambda_156812506, composer15, 196608, 30)
                    } else {
                        // Empty text takes this separately keyed group, which holds no slots, so
                        // the remembered action is dropped.
                        composer15.startReplaceGroup(794216660)
                    }
                    composer15.end(false)
                } else {
                    composer15.skipToGroupEnd()
                }
            }

            15 -> {
                val composer16 = any as ComposerImpl
                if ((any2 as Int and 3) != 2 || !composer16.skipping) {
                    var fn12 = composer16.rememberedValue()
                    if (fn12 == Composer.Empty) {
                        // The action uses SettingsScreenLambda4 with selector 16; the following
                        // branches up to 26 use the same action class with other selectors.
                        fn12 = SettingsScreenLambda4(16, this.state)
                        composer16.updateRememberedValue(fn12)
                    }
                    // The content is an instance with classId 28, which shows visibility-off when
                    // the state is true and visibility otherwise, with a hide or show description.
                    IconButton(
                        fn12 as () -> Unit, null, false, null,
                        rememberComposableLambda(1978494037, HomeScreenLambda52(28, this.state), composer16),
                        composer16, 196614, 30)
                } else {
                    composer16.skipToGroupEnd()
                }
            }

            16 -> {
                val composer17 = any as ComposerImpl
                if ((any2 as Int and 3) != 2 || !composer17.skipping) {
                    var fn13 = composer17.rememberedValue()
                    if (fn13 == Composer.Empty) {
                        // Selector 11 with the shared label _lambda_867443750.
                        fn13 = SettingsScreenLambda4(11, this.state)
                        composer17.updateRememberedValue(fn13)
                    }
                    TextButton(
                        fn13 as () -> Unit, null, false, null,
                        null, null, _lambda_867443750, composer17, 805306374, 510)
                } else {
                    composer17.skipToGroupEnd()
                }
            }

            17 -> {
                val composer18 = any as ComposerImpl
                if ((any2 as Int and 3) != 2 || !composer18.skipping) {
                    var fn14 = composer18.rememberedValue()
                    if (fn14 == Composer.Empty) {
                        // Selector 13 with the label _lambda_1173078279.
                        fn14 = SettingsScreenLambda4(13, this.state)
                        composer18.updateRememberedValue(fn14)
                    }
                    TextButton(
                        fn14 as () -> Unit, null, false, null,
                        null, null, _lambda_1173078279, composer18, 805306374, 510)
                } else {
                    composer18.skipToGroupEnd()
                }
            }

            18 -> {
                val composer19 = any as ComposerImpl
                if ((any2 as Int and 3) != 2 || !composer19.skipping) {
                    var fn15 = composer19.rememberedValue()
                    if (fn15 == Composer.Empty) {
                        // Selector 12 with the label _lambda_1478712808.
                        fn15 = SettingsScreenLambda4(12, this.state)
                        composer19.updateRememberedValue(fn15)
                    }
                    TextButton(
                        fn15 as () -> Unit, null, false, null,
                        null, null, _lambda_1478712808, composer19, 805306374, 510)
                } else {
                    composer19.skipToGroupEnd()
                }
            }

            19 -> {
                val composer20 = any as ComposerImpl
                if ((any2 as Int and 3) != 2 || !composer20.skipping) {
                    var fn16 = composer20.rememberedValue()
                    if (fn16 == Composer.Empty) {
                        // Selector 14 with the label lambda245818813.
                        fn16 = SettingsScreenLambda4(14, this.state)
                        composer20.updateRememberedValue(fn16)
                    }
                    TextButton(
                        fn16 as () -> Unit, null, false, null,
                        null, null, lambda245818813, composer20, 805306374, 510)
                } else {
                    composer20.skipToGroupEnd()
                }
            }

            20 -> {
                val composer21 = any as ComposerImpl
                if ((any2 as Int and 3) != 2 || !composer21.skipping) {
                    var fn17 = composer21.rememberedValue()
                    if (fn17 == Composer.Empty) {
                        fn17 = SettingsScreenLambda4(21, this.state)
                        composer21.updateRememberedValue(fn17)
                    }
                    // The content comes from SettingsScreenLambda61 with selector 3 and the same
                    // state, remembered under its own integer key.
                    IconButton(
                        fn17 as () -> Unit, null, false, null,
                        rememberComposableLambda(-382180544, SettingsScreenLambda61(3, this.state), composer21),
                        composer21, 196614, 30)
                } else {
                    composer21.skipToGroupEnd()
                }
            }

            21 -> {
                val composer22 = any as ComposerImpl
                if ((any2 as Int and 3) != 2 || !composer22.skipping) {
                    var fn18 = composer22.rememberedValue()
                    if (fn18 == Composer.Empty) {
                        // Selector 0 with the label lambda688906981; this is the last TextButton
                        // branch.
                        fn18 = SettingsScreenLambda4(0, this.state)
                        composer22.updateRememberedValue(fn18)
                    }
                    TextButton(
                        fn18 as () -> Unit, null, false, null,
                        null, null, lambda688906981, composer22, 805306374, 510)
                } else {
                    composer22.skipToGroupEnd()
                }
            }

            22 -> {
                val composer23 = any as ComposerImpl
                if ((any2 as Int and 3) != 2 || !composer23.skipping) {
                    var fn19 = composer23.rememberedValue()
                    if (fn19 == Composer.Empty) {
                        fn19 = SettingsScreenLambda4(17, this.state)
                        composer23.updateRememberedValue(fn19)
                    }
                    // classId 29 has no branch of its own, so the nested instance draws the else
                    // branch: visibility when true, visibility-off when false, with no
                    // description. This is the same output as classId 27 in branch 24.
                    IconButton(
                        fn19 as () -> Unit, null, false, null,
                        rememberComposableLambda(1273229956, HomeScreenLambda52(29, this.state), composer23),
                        composer23, 196614, 30)
                } else {
                    composer23.skipToGroupEnd()
                }
            }

            23 -> {
                val composer24 = any as ComposerImpl
                if ((any2 as Int and 3) != 2 || !composer24.skipping) {
                    var fn20 = composer24.rememberedValue()
                    if (fn20 == Composer.Empty) {
                        fn20 = SettingsScreenLambda4(19, this.state)
                        composer24.updateRememberedValue(fn20)
                    }
                    // The nested content is SettingsScreenLambda61 with selector 1 and the same
                    // state.
                    IconButton(
                        fn20 as () -> Unit, null, false, null,
                        rememberComposableLambda(716827565, SettingsScreenLambda61(1, this.state), composer24),
                        composer24, 196614, 30)
                } else {
                    composer24.skipToGroupEnd()
                }
            }

            24 -> {
                val composer25 = any as ComposerImpl
                if ((any2 as Int and 3) != 2 || !composer25.skipping) {
                    var fn21 = composer25.rememberedValue()
                    if (fn21 == Composer.Empty) {
                        fn21 = SettingsScreenLambda4(15, this.state)
                        composer25.updateRememberedValue(fn21)
                    }
                    // The content is classId 27, whose icon choice is the opposite of classId 28
                    // for the same state value.
                    IconButton(
                        fn21 as () -> Unit, null, false, null,
                        rememberComposableLambda(-1459088756, HomeScreenLambda52(27, this.state), composer25),
                        composer25, 196614, 30)
                } else {
                    composer25.skipToGroupEnd()
                }
            }

            25 -> {
                val composer26 = any as ComposerImpl
                if ((any2 as Int and 3) != 2 || !composer26.skipping) {
                    var fn22 = composer26.rememberedValue()
                    if (fn22 == Composer.Empty) {
                        fn22 = SettingsScreenLambda4(18, this.state)
                        composer26.updateRememberedValue(fn22)
                    }
                    // The nested content is SettingsScreenLambda61 with selector 0.
                    IconButton(
                        fn22 as () -> Unit, null, false, null,
                        rememberComposableLambda(-1807583013, SettingsScreenLambda61(0, this.state), composer26),
                        composer26, 196614, 30)
                } else {
                    composer26.skipToGroupEnd()
                }
            }

            26 -> {
                val composer27 = any as ComposerImpl
                if ((any2 as Int and 3) != 2 || !composer27.skipping) {
                    var fn23 = composer27.rememberedValue()
                    if (fn23 == Composer.Empty) {
                        fn23 = SettingsScreenLambda4(20, this.state)
                        composer27.updateRememberedValue(fn23)
                    }
                    // The nested content is SettingsScreenLambda61 with selector 2.
                    IconButton(
                        fn23 as () -> Unit, null, false, null,
                        rememberComposableLambda(-409585582, SettingsScreenLambda61(2, this.state), composer27),
                        composer27, 196614, 30)
                } else {
                    composer27.skipToGroupEnd()
                }
            }

            27 -> {
                val composer28 = any as ComposerImpl
                if ((any2 as Int and 3) != 2 || !composer28.skipping) {
                    // A true value gives visibility and false gives visibility-off, the reverse of
                    // branch 28. The description is null, so the icon carries no text label.
                    Icon(
                        if (this.state.value as Boolean) visibility
                        else IdGenerator.getVisibilityOff(),
                        null, null, 0L, composer28, 48, 12)
                } else {
                    composer28.skipToGroupEnd()
                }
            }

            28 -> {
                val composer29 = any as ComposerImpl
                if ((any2 as Int and 3) != 2 || !composer29.skipping) {
                    // The only visibility branch with a description: true shows visibility-off
                    // with action_hide, and false shows visibility with action_show.
                    Icon(
                        if (this.state.value as Boolean) IdGenerator.getVisibilityOff()
                        else visibility,
                        stringResource(
                            if (this.state.value as Boolean) R.string.action_hide
                            else R.string.action_show, composer29),
                        null, 0L, composer29, 0, 12)
                } else {
                    composer29.skipToGroupEnd()
                }
            }

            else -> {
                // Catches every classId not listed above, including the 29 used by branch 22, and
                // draws the same icons as branch 27.
                val composer30 = any as ComposerImpl
                if ((any2 as Int and 3) != 2 || !composer30.skipping) {
                    Icon(
                        if (this.state.value as Boolean) visibility
                        else IdGenerator.getVisibilityOff(),
                        null, null, 0L, composer30, 48, 12)
                } else {
                    composer30.skipToGroupEnd()
                }
            }
        }
    }
}
