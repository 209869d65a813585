/*
 * Replays one PillIcon_OadGlvw call with the stored emoji, colour, due flag, photo fields and
 * modifier, taking the composer from the first argument.
 */
package com.velvonex.pillmate2.ui.components

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier

import kotlin.Unit
import kotlin.jvm.functions.Function2

class MedicationCardPillIconContent(
    private val emoji: String,
    private val color: Long,
    private val isDue: Boolean,
    private val photoPath: String?,
    private val usePhotoInstead: Boolean,
    private val modifier: Modifier,
    private val flags: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as ComposerImpl
        // flags or 1 forces the lowest bit on before updateChangedFlags, so flags 0 becomes 1 and
        // flags 6 becomes 7.
        val updatedFlags = AnchoredGroupPath.updateChangedFlags(flags or 1)
        NotesModalKt.PillIcon_OadGlvw(emoji, color, isDue, photoPath, usePhotoInstead, modifier, composer, updatedFlags)
        return Unit
    }
}
