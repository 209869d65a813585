/*
 * Builds three kinds of composable content from one Function2 class: a history entry's quantity
 * label, an archived option, or a top app bar with the history title. The constructor that was
 * called sets classId and fills first, flag and second. invoke casts those fields back according
 * to classId and draws the matching content with the composer it receives. The app bar case hands
 * its flag to HistoryItemLambda2 for the title and its two states to HistoryScreenLambda27.
 */
package com.velvonex.pillmate2.ui.components

import androidx.compose.material3.AppBarKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.room.Room

import coil.size.Dimension

import com.velvonex.pillmate2.model.HistoryEntry
import com.velvonex.pillmate2.ui.screens.HistoryScreenLambda27

/**
 * Compose calls invoke with a composer and a changed mask, and it always returns Unit.
 */
class HistoryItemLambda1 : Function2<Any?, Any?, Any?> {
    /**
     * Selects the branch in invoke and is fixed by the constructor: 0 for the entry form, 1 for
     * the label form and 2 for the two-state form. The casts in invoke only succeed when this
     * value matches the types stored in first and second.
     */
    val classId: Int
    /**
     * Holds the HistoryEntry, the label String or the first MutableState, depending on classId.
     */
    val first: Any?
    val flag: Boolean
    /**
     * Holds the Modifier, the onChange callback or the second MutableState, depending on classId.
     */
    val second: Any?

    constructor(entry: HistoryEntry, flag: Boolean, modifier: Modifier) {
        classId = 0
        first = entry
        this.flag = flag
        second = modifier
    }

    constructor(label: String, flag: Boolean, onChange: (Any?) -> Unit, changed: Int) {
        classId = 1
        first = label
        this.flag = flag
        second = onChange
    }

    constructor(flag: Boolean, state: MutableState<*>, otherState: MutableState<*>) {
        classId = 2
        first = state
        this.flag = flag
        second = otherState
    }

    override fun invoke(rawComposer: Any?, rawChanged: Any?): Any? {
        when (classId) {
            0 -> {
                val entry = first as HistoryEntry
                val modifier = second as Modifier
                val impl = rawComposer as ComposerImpl
                // When the low two bits of the changed mask are 2 and the composer is skipping,
                // the previous output is kept. For example, a mask of 6 gives 6 and 3 = 2, so the
                // body is skipped, while a mask of 3 gives 3, so the text is recomposed.
                if (((rawChanged as Int) and 3) == 2 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    val quantity = entry.quantity
                    // The flag chooses a suffix or a prefix form. If the formatter returned "2",
                    // the text would be "2 💧" when flag is true and "x2" when it is false.
                    val text = if (flag) {
                        Dimension.`formatQuantity$default`(quantity) + " 💧"
                    } else {
                        "x" + Dimension.`formatQuantity$default`(quantity)
                    }
                    // The style starts from the current theme's labelMedium and is copied with
                    // SemiBold weight and the size from Room.getSp(10). The text color comes
                    // separately from the theme's onSecondaryContainer.
                    val labelMedium = (impl.consume(TypographyKt.LocalTypography) as Typography).labelMedium
                    val weight = FontWeight.SemiBold
                    val style = TextStyle.`copy_p1EtxEg$default`(labelMedium, 0L, Room.getSp(10), weight, null, 0L, 0L, null, null, 16777209)
                    TextKt.Text__4IGK_g(
                        text,
                        modifier,
                        (impl.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSecondaryContainer,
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
                        style,
                        impl,
                        0,
                        0,
                        65528
                    )
                }
                return Unit
            }
            1 -> {
                val label = first as String
                val onChange = second as (Any?) -> Unit
                val impl = rawComposer as ComposerImpl
                // This branch has no skip check of its own. It forwards the captured label, flag
                // and callback to ArchivedOption, and the changed argument comes from
                // AnchoredGroupPath.updateChangedFlags(1) instead of from rawChanged.
                NotesModalKt.ArchivedOption(label, flag, onChange, impl, AnchoredGroupPath.updateChangedFlags(1))
                return Unit
            }
            else -> {
                val state = first as MutableState<*>
                val otherState = second as MutableState<*>
                val impl = rawComposer as ComposerImpl
                if (((rawChanged as Int) and 3) == 2 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    // The title slot gets HistoryItemLambda2 built with classId 5, so it renders
                    // that class's history-title branch using this flag. The second composable
                    // lambda passes both captured states to HistoryScreenLambda27. Each lambda is
                    // wrapped by rememberComposableLambda under its own fixed key.
                    AppBarKt.TopAppBar_GHTll3U(
                        ThreadMap_jvmKt.rememberComposableLambda(
                            -622761865,
                            HistoryItemLambda2(0.toByte(), 5, flag),
                            impl
                        ),
                        null,
                        null,
                        ThreadMap_jvmKt.rememberComposableLambda(
                            -907028372,
                            HistoryScreenLambda27(state, 0, otherState),
                            impl
                        ),
                        0.0f,
                        null,
                        null,
                        null,
                        impl,
                        3078,
                        246
                    )
                }
                return Unit
            }
        }
    }
}
