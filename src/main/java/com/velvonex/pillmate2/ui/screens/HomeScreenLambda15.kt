/*
 * Chooses, by classId, among three selection composables that all take the same string options,
 * the currently selected string and a callback receiving the picked string. Id 0 builds a
 * height-capped lazy column whose content is a HomeScreenLambda3 instance with id 2. Id 1 shows an
 * emoji grid, and any other id shows a medication filter dropdown.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.velvonex.pillmate2.ui.stats.MedicationFilterDropdown

/* Composable content built around a list, a selected value and a selection callback; classId picks which one is shown. */
class HomeScreenLambda15(
    val list: List<String>,
    val function: (String) -> Unit,
    val s: String,
    val classId: Int = 0
) {
    @Composable
    operator fun invoke() {
        when (classId) {
            // The content object is remembered with list, function and s as keys, so a new one is
            // built only when one of them changes. The column grows to at most 360 dp and then
            // scrolls, with 6 dp between items.
            0 -> { LazyColumn(modifier = Modifier.heightIn(max = 360.dp), verticalArrangement = Arrangement.spacedBy(6.dp), content = remember(list, function, s) { HomeScreenLambda3(
                list,
                function,
                s,
                2
            ) } )
            }
            // The argument order here is list, selected value, callback, unlike the
            // HomeScreenLambda3 call above.
            1 -> { EmojiQuickPickGrid(
                list,
                s,
                function
            )
            }
            else -> { MedicationFilterDropdown(
                list,
                s,
                function
            )
            }
        }
    }
}
