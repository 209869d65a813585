/*
 * Wraps fixed button arguments as a function of a Composer and an Int, so each call renders
 * HistoryActionButton_DTcfvLk again with the same stored text, colors, modifier and click handler.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

internal class HistoryActionButtonLambda(val text: kotlin.String, val containerColor: Long, val contentColor: Long, val modifier: Modifier?, val onClick: kotlin.Function0<Unit>) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        HomeScreenKt.HistoryActionButton_DTcfvLk(text, containerColor, contentColor, modifier, onClick, p1, AnchoredGroupPath.updateChangedFlags(3079))
    }

}
