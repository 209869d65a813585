/*
 * Stores a click handler and a modifier so that a later invoke draws the statistics entry card
 * when classId is 0 and the add-medication card for any other value. The changed value is
 * discarded.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.velvonex.pillmate2.ui.components.AddMedicationCard

class EntryCardContent(
    val onClick: () -> Unit,
    val modifier: Modifier,
    @Suppress("UNUSED_PARAMETER") changed: Int,
    val classId: Int,
) {

    @Composable
    operator fun invoke() {
        when (classId) {
            0 -> StatisticsEntryCard(onClick, modifier)
            else -> AddMedicationCard(onClick, modifier)
        }
    }
}
