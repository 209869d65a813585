/*
 * Stores a count, total, click handler and modifier, then on invoke renders StatisticsQuickCard
 * with them and a flags value from updateChangedFlags(1).
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

internal class StatisticsQuickCardLambda(val count: Int, val total: Int, val onClick: kotlin.Function0<Unit>, val modifier: Modifier?) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        HomeScreenKt.StatisticsQuickCard(count, total, onClick, modifier, p1, AnchoredGroupPath.updateChangedFlags(1))
    }

}
