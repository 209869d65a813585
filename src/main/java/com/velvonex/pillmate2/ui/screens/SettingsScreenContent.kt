/*
 * Renders the appearance part of the settings screen from state objects the caller supplies, and
 * sends each change back through those objects or through ThemeManager. Read-only State values
 * such as dark mode, design, style, chip period and widget looks are read during composition, so
 * this content recomposes when their owner updates them. Choices that open a picker only set the
 * matching MutableState flag to true, and the caller is left to show the dialog. Direct choices
 * launch a ThemeManager setter in the supplied coroutine scope. Widget color, size and shape
 * changes also request QuickTakeWorker work.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.Tag
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.work.ExistingWorkPolicy
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.ui.settings.AppLanguageOption
import com.velvonex.pillmate2.ui.theme.AppDesign
import com.velvonex.pillmate2.ui.theme.AppUiStyle
import com.velvonex.pillmate2.ui.theme.ChipCountPeriod
import com.velvonex.pillmate2.ui.theme.QuickTakeWidgetColor
import com.velvonex.pillmate2.ui.theme.QuickTakeWidgetShape
import com.velvonex.pillmate2.ui.theme.QuickTakeWidgetSize
import com.velvonex.pillmate2.ui.theme.ThemeManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Appearance section of the settings screen: dark mode, language, screen design,
 * UI style, chip count period and quick-take widget customization.
 */
internal class SettingsScreenContent(
    private val option: AppLanguageOption,
    private val scope: CoroutineScope,
    private val manager: ThemeManager,
    private val context: Context,
    private val darkModeOn: State<Boolean>,
    private val showLanguageDialog: MutableState<Boolean>,
    private val designState: State<AppDesign>,
    private val uiStyleState: State<AppUiStyle>,
    private val showUiStyleDialog: MutableState<Boolean>,
    private val chipPeriodState: State<ChipCountPeriod>,
    private val showChipPeriodDialog: MutableState<Boolean>,
    private val widgetColorState: State<QuickTakeWidgetColor>,
    private val widgetSizeState: State<QuickTakeWidgetSize>,
    private val widgetShapeState: State<QuickTakeWidgetShape>,
    private val widgetItemsState: MutableState<List<WidgetItemRow>>
) {

    /**
     * Emits several sibling composables with no wrapping layout, so how they stack depends on the
     * layout the caller places this call in.
     */
    @Composable
    fun Content() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weight of 1 gives the text column all the row width the Switch does not use,
            // which keeps the Switch at the trailing edge.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(R.string.settings_dark_mode),
                    style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Medium),
                    color = MaterialTheme.colorScheme.onSurface,
                )
                // The subtitle follows the same flag as the Switch: when darkModeOn is true it
                // shows settings_on, and otherwise it shows settings_off.
                Text(
                    text = if (darkModeOn.value) stringResource(R.string.settings_on) else stringResource(R.string.settings_off),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // The lambda is remembered with scope and manager as keys, so it is rebuilt only when
            // one of them changes.
            Switch(
                checked = darkModeOn.value,
                onCheckedChange = remember(scope, manager) {
                    {
                        // The persisted value changes inside a coroutine, so the Switch appears
                        // flipped only after the manager updates the state behind darkModeOn.
                        value: Boolean ->
                        scope.launch { manager.setDarkMode(value) }
                    }
                },
            )
        }
        HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
        // The remembered lambda has no keys, but it captures a val field, so it keeps setting the
        // same MutableState flag.
        SettingsItem(
            stringResource(R.string.settings_language_title),
            stringResource(option.labelRes),
            icon = Icons.Default.Language,
            onClick = remember { { showLanguageDialog.value = true } },
        )
        HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
        Text(stringResource(R.string.settings_screen_design), style = MaterialTheme.typography.titleMedium)
        // Each AppDesign entry gets one row, and the row whose design equals designState.value is
        // the selected one.
        AppDesign.entries.forEach { design ->
            val selected = designState.value == design
            // The row is the single click target and carries radio-button semantics for
            // accessibility.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .selectable(
                        selected = selected,
                        onClick = remember(scope, manager, design) {
                            {
                                // The design key makes each row's remembered lambda capture its
                                // own entry rather than a stale one.
                                scope.launch { manager.setAppDesign(design) }
                            }
                        },
                        role = Role.RadioButton,
                    )
                    .padding(vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // With onClick set to null the button only displays the selection, and the
                // selectable row handles the tap.
                RadioButton(selected = designState.value == design, onClick = null)
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(stringResource(design.titleRes))
                    // Only AppDesign.Astra uses the rhythm description, so every other entry shows
                    // the classic description.
                    Text(
                        text = stringResource(
                            if (design == AppDesign.Astra) R.string.settings_design_rhythm_desc else R.string.settings_design_classic_desc,
                        ),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
        HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
        SettingsItem(
            title = stringResource(R.string.settings_ui_style),
            subtitle = stringResource(R.string.settings_current, stringResource(uiStyleState.value.titleRes)),
            icon = Icons.Filled.Palette,
            onClick = remember { { showUiStyleDialog.value = true } },
        )
        HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
        SettingsItem(
            title = stringResource(R.string.settings_chip_count),
            subtitle = stringResource(R.string.settings_chip_period, stringResource(chipPeriodState.value.titleRes)),
            icon = Icons.Filled.Tag,
            onClick = remember { { showChipPeriodDialog.value = true } },
        )
        HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
        // Reading the four widget states here subscribes this composition to them before their
        // values go to the card.
        val widgetColor: QuickTakeWidgetColor = widgetColorState.value
        val widgetSize: QuickTakeWidgetSize = widgetSizeState.value
        val widgetShape: QuickTakeWidgetShape = widgetShapeState.value
        val widgetItems: List<WidgetItemRow> = widgetItemsState.value
        // The card only reports the value the user picked, and each callback below stores that
        // value and requests widget work.
        WidgetCustomizationCard(
            color = widgetColor,
            size = widgetSize,
            shape = widgetShape,
            items = widgetItems,
            onColorChange = remember(scope, manager, context) {
                { value: QuickTakeWidgetColor ->
                    scope.launch { manager.setQuickTakeWidgetColor(value) }
                    // launch returns at once, so this enqueue call does not wait for
                    // setQuickTakeWidgetColor to finish, and it uses the REPLACE policy.
                    QuickTakeWorker.enqueue(context, ExistingWorkPolicy.REPLACE)
                }
            },
            onSizeChange = remember(scope, manager, context) {
                { value: QuickTakeWidgetSize ->
                    scope.launch { manager.setQuickTakeWidgetSize(value) }
                    // As with color, the size is stored in a coroutine while the worker is
                    // enqueued right away with REPLACE.
                    QuickTakeWorker.enqueue(context, ExistingWorkPolicy.REPLACE)
                }
            },
            onShapeChange = remember(scope, manager, context) {
                { value: QuickTakeWidgetShape ->
                    scope.launch { manager.setQuickTakeWidgetShape(value) }
                    // The shape change follows the same pattern, with the context key keeping the
                    // remembered lambda tied to the current Context.
                    QuickTakeWorker.enqueue(context, ExistingWorkPolicy.REPLACE)
                }
            },
        )
    }
}
