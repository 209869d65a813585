/*
 * Stores the arguments of one of two composable calls so the call can be replayed later from a
 * composer and a changed value. Each secondary constructor fixes the classId and decides which
 * shared field holds which argument. invoke casts those fields back to the types the call expects.
 * The changed value passed to invoke is never read; the stored flags are used instead.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Restart lambda for QuickTakeSlotPickerDialog (classId 0) and SectionTitle (classId 1).
 * For SectionTitle, [index] holds the changed flags and [changedFlags] the default-argument mask.
 */
internal class HomeScreenLambda16 private constructor(
    private val classId: Int,
    private val index: Int,
    private val content: Any,
    private val payload: String,
    private val extra: Any,
    private val action: Any,
    private val callback: Function<*>,
    private val changedFlags: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * The only constructor that sets classId 0; its arguments go into the fields in the order they
     * are given.
     */
    constructor(
        index: Int,
        content: List<*>,
        payload: String,
        extra: Function1<*, *>,
        action: Function0<*>,
        callback: Function0<*>,
        changedFlags: Int,
    ) : this(0, index, content, payload, extra, action, callback, changedFlags)

    /**
     * Fields are filled crosswise: content gets subtitle and payload gets title. invoke passes
     * payload before content, so title comes first again.
     */
    constructor(
        title: String,
        subtitle: String,
        icon: ImageVector,
        modifier: Modifier,
        trailing: Function2<*, *, *>,
        changed: Int,
        defaultMask: Int,
    ) : this(1, changed, subtitle, title, icon, modifier, trailing, defaultMask)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Any?, changed: Any?): Any? {
        // Only 0 goes to the picker; 1 and any other id go to SectionTitle.
        when (classId) {
            // Setting bit 0 before updateChangedFlags turns stored flags of 6 into 7, for example;
            // the picker's own flags live in changedFlags.
            0 -> QuickTakeSlotPickerDialog(
                index,
                content as List<Nothing>,
                payload,
                extra as Function1<Any?, Unit>,
                action as Function0<Unit>,
                callback as Function0<Unit>,
                composer as ComposerImpl,
                AnchoredGroupPath.updateChangedFlags(changedFlags or 1),
            )
            else -> SectionTitle(
                payload,
                content as String,
                extra as ImageVector,
                action as Modifier,
                callback as Function2<Any?, Any?, Unit>,
                composer as ComposerImpl,
                AnchoredGroupPath.updateChangedFlags(index or 1),
                changedFlags,
            )
        }
        // The composable's result is discarded, and every replay returns Unit.
        return Unit
    }

}
