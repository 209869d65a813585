/*
 * Calls NotesModalKt.HistoryItem again with every argument it captured, so a history item can be
 * composed from a plain Function2 call. The composer comes from the call, while the changed flags
 * are rebuilt through AnchoredGroupPath.updateChangedFlags(1).
 */
package com.velvonex.pillmate2.ui.components

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier

import com.velvonex.pillmate2.model.HistoryEntry

/**
 * Stores the full argument list of HistoryItem in call order. The defaults value is passed through
 * unchanged on every invoke.
 */
class HistoryItemLambda4(
    val entry: HistoryEntry,
    val flag1: Boolean,
    val flag2: Boolean,
    val flag3: Boolean,
    val function: (Any?) -> Unit,
    val modifier: Modifier,
    unused: Int,
    val defaults: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(rawComposer: Any?, rawChanged: Any?): Any? {
        val impl = rawComposer as ComposerImpl
        // rawChanged is not read here. The changed argument always comes from
        // updateChangedFlags(1).
        val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
        NotesModalKt.HistoryItem(
            entry,
            flag1,
            flag2,
            flag3,
            function,
            modifier,
            impl,
            updateChangedFlags,
            defaults
        )
        return Unit
    }
}
