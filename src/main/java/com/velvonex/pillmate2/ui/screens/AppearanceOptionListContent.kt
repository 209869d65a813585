/*
 * Renders a radio-button list for the appearance settings, choosing between the UI style entries
 * and the chip count period entries by classId. The instance is itself a (Composer, Int) function,
 * so callers can pass it wherever composable content is expected, and invoke forwards to the
 * stored content lambda. Each row marks the entry equal to selectedOption.value as selected. A tap
 * on the row or on its radio button hands the entry, the coroutine scope, the theme manager and
 * showDialog to a select action.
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.velvonex.pillmate2.ui.theme.AppUiStyle
import com.velvonex.pillmate2.ui.theme.ChipCountPeriod
import com.velvonex.pillmate2.ui.theme.ThemeManager
import kotlinx.coroutines.CoroutineScope

/**
 * The content lambda captures all constructor values and reads them on each composition; the class
 * keeps no selection of its own, so only the value in selectedOption decides which radio is on.
 */
class AppearanceOptionListContent(
    val scope: CoroutineScope,
    val manager: ThemeManager,
    val showDialog: MutableState<Boolean>,
    selectedOption: MutableState<*>,
    val classId: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * The MutableState argument is exposed only as read-only State, so this class never writes the
     * selection. Reading value during composition makes the radios recompose when the holder
     * changes.
     */
    val selectedOption: State<*> = selectedOption

    // classId 0 lists the UI styles, any other value lists the chip count periods
    private val content: @Composable () -> Unit = {
        if (classId == 0) {
            // spacedBy puts 12dp between neighbouring rows but none before the first row or after
            // the last.
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // There is one row per enum entry, in declaration order, so a new AppUiStyle entry
                // gets its own row here with no other change.
                AppUiStyle.entries.forEach { style ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp))
                            .clickable(onClick = remember(scope, manager, style) {
                                // The handler is rebuilt only when scope, manager or style
                                // changes; showDialog is not a key, so the first instance
                                // passed stays in use.
                                UiStyleSelectAction(scope, showDialog, manager, style, 0)
                            })
                            .padding(horizontal = 8.dp, vertical = 12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The entry is compared with an untyped value, so a holder that contains a
                        // ChipCountPeriod while classId is 0 leaves every radio unselected.
                        RadioButton(
                            selected = style == selectedOption.value,
                            onClick = remember(scope, manager, style) {
                                // The radio button has its own handler, so a tap builds an action
                                // that differs from the row's only in the last argument, 1 here
                                // instead of 0.
                                UiStyleSelectAction(scope, showDialog, manager, style, 1)
                            },
                        )
                        Spacer(Modifier.width(12.dp))
                        Column {
                            // The title and description come from resource ids held on each entry,
                            // so the texts follow the current locale.
                            Text(
                                text = stringResource(style.titleRes),
                                style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold),
                            )
                            Text(
                                text = stringResource(style.descriptionRes),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                    }
                }
            }
        } else {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // Same layout and handler pairing as the UI style list, driven by ChipCountPeriod
                // entries and ChipCountPeriodSelectAction.
                ChipCountPeriod.entries.forEach { period ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp))
                            .clickable(onClick = remember(scope, manager, period) {
                                ChipCountPeriodSelectAction(scope, showDialog, manager, period, 0)
                            })
                            .padding(horizontal = 8.dp, vertical = 12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        RadioButton(
                            selected = period == selectedOption.value,
                            onClick = remember(scope, manager, period) {
                                // As in the style list, this action differs from the row's only by
                                // passing 1 instead of 0.
                                ChipCountPeriodSelectAction(scope, showDialog, manager, period, 1)
                            },
                        )
                        Spacer(Modifier.width(12.dp))
                        Column {
                            Text(
                                text = stringResource(period.titleRes),
                                style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold),
                            )
                            Text(
                                text = stringResource(period.descriptionRes),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Calling this object is the same as calling content with the same composer and changed
     * arguments; it adds no state beyond the constructor values.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // A composable lambda is compiled to a (Composer, Int) function
        @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }
}
