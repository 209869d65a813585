/*
 * Routes one untyped callback argument by kind. Kinds 0 and 2 store a HistoryEntry in a state
 * holder, kind 1 stores a Color, and any other kind navigates to a medication's stats route.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavHostController

import com.velvonex.pillmate2.model.HistoryEntry

internal class HistoryEntryCallback(
    private val kind: Int,
    private val target: Any
) : (Any?) -> Unit {
    override fun invoke(p: Any?) {
        when (kind) {
            0, 2 -> (target as MutableState<HistoryEntry?>).value = p as HistoryEntry
            1 -> (target as MutableState<Color>).value = p as Color
            else -> {
                val medicationId = p as String
                // An empty id skips navigation, so no route ending in a bare slash is built.
                if (medicationId.isNotEmpty()) {
                    (target as NavHostController).navigate("medication_stats/$medicationId")
                }
            }
        }
    }
}
