/*
 * Draws one quick-take slot card as an object with a composable invoke. A top row holds a round
 * badge, the medication's name and dose, and a menu button; a bottom row holds a status label and
 * a take action. When the medication is null, the texts and colors switch to an unassigned
 * variant, and the badge shows the slot number instead of an emoji. The only interaction is the
 * captured click callback, and only the menu button fires it.
 */
package com.velvonex.pillmate2.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.velvonex.pillmate.R
import com.velvonex.pillmate2.model.Medication
import com.velvonex.pillmate2.widget.fittedNameSp

/**
 * Content of one quick-take slot card.
 */
internal class QuickTakeItemContent(
    private val medication: Medication?,
    private val onClick: () -> Unit,
    private val slot: Int,
) {
    @Composable
    operator fun invoke(
        columnScope: ColumnScope,
    ) {
        // Copies the constructor properties into locals, so the body below reads plain values
        // under the same names.
        val medication = medication
        val onClick = onClick
        val slot = slot
        // SpaceBetween pushes the identity row to the top of the card and the action row to the
        // bottom, whatever the card's height.
        Column(Modifier.fillMaxSize().padding(14.dp), Arrangement.SpaceBetween, Alignment.Start) {
            Row(Modifier, verticalAlignment = Alignment.CenterVertically) {
                // The badge is a circle tinted with the medication's color at 14% alpha, or
                // surfaceVariant when no medication is assigned.
                Box(Modifier.size(38.dp).background(
                    medication?.let {
                        it.color.copy(alpha = 0.14f)
                    } ?: MaterialTheme.colorScheme.surfaceVariant, CircleShape),
                contentAlignment = Alignment.Center,) {
                    // Shows the medication's emoji, or the slot number as text when the slot is
                    // empty (for example "2" for slot 2).
                    Text(
                        medication?.emoji ?: slot.toString(),
                        style = MaterialTheme.typography.titleMedium,
                    )
                }
                Spacer(Modifier.width(10.dp))
                // The weight of 1f gives this text column all the width left between the badge and
                // the menu button.
                Column(Modifier.weight(1f)) {
                    // An empty slot shows the "choose" prompt string in place of a name, and that
                    // prompt also goes through the size fitting below.
                    val name = medication?.name ?: androidx.compose.ui.res.stringResource(R.string.quick_take_choose)
                    // fittedNameSp gets the name, the fixed values 14, 92f and 1, and the current
                    // density's font scale, and its result is used as the size in sp. Ellipsis
                    // with one line still trims text that stays too wide.
                    Text(
                        text = name,
                        style =
                            MaterialTheme.typography.bodyMedium.copy(
                                // Shrinks long names so they fit the card width
                                fontSize = fittedNameSp(
                                    name,
                                    14,
                                    92f,
                                    1,
                                    androidx.compose.ui.platform.LocalDensity.current.fontScale,
                                ).sp,
                                fontWeight = FontWeight.SemiBold,
                            ),
                        color = MaterialTheme.colorScheme.onSurface,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    // An empty slot shows the slot string formatted with the slot number in place
                    // of the dose.
                    Text(
                        text = medication?.dose ?: androidx.compose.ui.res.stringResource(R.string.quick_take_slot, slot),
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        maxLines = 1,
                    )
                }
                // The captured onClick is wired only to this 32dp button, not to the whole card.
                IconButton(onClick, Modifier.size(32.dp)) {
                    Icon(
                        androidx.compose.material.icons.Icons.Rounded.MoreVert,
                        contentDescription = androidx.compose.ui.res.stringResource(R.string.cd_change_medication),
                        modifier = Modifier.size(18.dp),
                    )
                }
            }
            Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
                // The status label picks between the unassigned string and the one-dose string,
                // based only on whether a medication is set.
                Text(
                    text =
                        androidx.compose.ui.res.stringResource(
                            if (medication == null) {
                                R.string.quick_take_unassigned
                            } else {
                                R.string.quick_take_one_dose
                            },
                        ),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 1,
                )
                Row(Modifier, verticalAlignment = Alignment.CenterVertically) {
                    // The null content description makes the check icon decorative. Its tint
                    // follows the medication's color, or outline when the slot is empty.
                    Icon(
                        androidx.compose.material.icons.Icons.Rounded.CheckCircle,
                        null,
                        Modifier.size(18.dp),
                        tint = medication?.color ?: MaterialTheme.colorScheme.outline,
                    )
                    Spacer(Modifier.width(4.dp))
                    // The action text reads "setup" for an empty slot and "take" otherwise,
                    // colored with the medication's color or with primary.
                    Text(
                        text =
                            androidx.compose.ui.res.stringResource(
                                if (medication == null) {
                                    R.string.quick_take_setup
                                } else {
                                    R.string.quick_take_take
                                },
                            ),
                        style =
                            MaterialTheme.typography.labelMedium.copy(
                                fontWeight = FontWeight.Bold,
                            ),
                        color = medication?.color ?: MaterialTheme.colorScheme.primary,
                        maxLines = 1,
                    )
                }
            }
        }
    }
}
