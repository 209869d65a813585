/*
 * Supplies the body of a settings choice as a (Composer, Int) function, picking one of two
 * renderings by variant. Variant 0 draws a column of radio rows from a list of (value, label
 * resource) pairs; variant 1 draws AutoBackupIntervalDialog. Each public constructor fixes its
 * variant and puts its own kind of object in payload, which invoke casts back, so the payload type
 * must match the variant. Picking an option only calls onSelected, and the checked row changes
 * only when a new instance is built with a new selected.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

class IntChoiceContent private constructor(
    val variant: Int,
    val selected: Int,
    val payload: Any?,
    val onSelected: (Int) -> Unit
) : Function2<Composer, Int, Unit> {

    /**
     * Builds variant 1, with payload holding the onDismiss callback for the dialog.
     */
    constructor(selected: Int, changedFlags: Int, onDismiss: () -> Unit, onSelected: (Int) -> Unit) :
        this(1, selected, onDismiss as Any?, onSelected)

    /**
     * Builds variant 0, with payload holding the entry list.
     */
    constructor(entries: List<Pair<Int, Int>>, onSelected: (Int) -> Unit, selected: Int) :
        this(0, selected, entries, onSelected)

    override fun invoke(composer: Composer, changed: Int) {
        when (variant) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val entries = payload as List<Pair<Int, Int>>
                // Each entry is (value, label string resource)
                val content: @Composable () -> Unit = {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The row click and the radio's own onClick pass the same value, so a tap
                        // anywhere on the row selects it. For entries [(15, a), (30, b)] with
                        // selected 30, only the second radio is checked, and tapping the first row
                        // calls onSelected(15). An empty list draws an empty column, and a
                        // selected value that matches no entry leaves every radio unchecked.
                        for ((value, labelRes) in entries) {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable { onSelected(value) }
                                    .padding(vertical = 8.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                RadioButton(
                                    selected = selected == value,
                                    onClick = { onSelected(value) }
                                )
                                Spacer(modifier = Modifier.width(8.dp))
                                Text(text = stringResource(labelRes))
                            }
                        }
                    }
                }
                // A composable lambda is a (Composer, Int) -> Unit at runtime
                @Suppress("UNCHECKED_CAST")
                (content as Any as (Composer, Int) -> Unit)(composer, changed)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val onDismiss = payload as () -> Unit
                val content: @Composable () -> Unit = {
                    AutoBackupIntervalDialog(selected, onDismiss, onSelected)
                }
                // Forced call: the dialog is always recomposed
                @Suppress("UNCHECKED_CAST")
                (content as Any as (Composer, Int) -> Unit)(composer, changed or 1)
            }
        }
    }
}
