/*
 * Holds one callable object that runs one of eleven bodies, chosen by the classId fixed at
 * construction, against a single captured value. Most bodies are Compose content: p2 is the
 * Composer and p3 is the changed bitmask, and each body casts the captured value to the type it
 * expects. Several bodies keep a click handler in the composer's remembered slot so the handler
 * survives recompositions. Body 10 is not UI: it takes two strings and an optional third, checks
 * them, and then updates the view model's state or starts a coroutine.
 */
package com.velvonex.pillmate2.ui.screens

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.model.HistoryEntry
import com.velvonex.pillmate2.ui.onboarding.PrivacyFact
import com.velvonex.pillmate2.ui.timeline.ClockChip
import com.velvonex.pillmate2.ui.timeline.HourSlice
import com.velvonex.pillmate2.ui.voicenotes.VoiceNotesViewModel
import com.google.accompanist.permissions.MultiplePermissionsState
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * classId picks the body and captured is that body's only input. A body casts captured to its own
 * type, so the pair must match, and a mismatch fails with a ClassCastException at the cast. Any
 * classId outside 0 to 10 falls to the last branch, which expects an HourSlice.
 */
class HomeScreenLambda57(private val classId: Int, private val captured: Any) : (Any?, Any?, Any?) -> Unit {

    /**
     * The meaning of p1, p2 and p3 depends on the branch. UI branches ignore p1 and read p2 as a
     * Composer and p3 as an Int. Branch 10 reads all three as strings, and p3 may be null.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (classId) {
            0 -> {
                val navController = captured as NavHostController
                val composer = p2 as Composer
                val changed = p3 as Int
                // Each UI branch tests the same skip rule: the changed value masked with 0x11 must
                // equal 16, and the composer must report skipping. For example, 0x10 masks to 16
                // and may skip, while 0x11 masks to 17 and always redraws. A skip calls
                // skipToGroupEnd, so the previous output stays and nothing below runs.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The remembered handler is rebuilt only when a different NavHostController
                    // instance arrives. On first composition rememberedValue returns
                    // Composer.Empty, so a handler is built and stored.
                    val journalNav = composer.changedInstance(navController)
                    var onStatisticsClick = composer.rememberedValue()
                    if (journalNav || onStatisticsClick === Composer.Empty) {
                        onStatisticsClick = NavigationRouteAction(navController, 0)
                        composer.updateRememberedValue(onStatisticsClick)
                    }
                    // The card gets the same handler object on every recomposition until the
                    // controller changes.
                    StatisticsEntryCard(
                        onStatisticsClick as () -> Unit,
                        Modifier.padding(horizontal = 24.dp, vertical = 12.dp)
                    )
                }
            }

            1 -> {
                val insight = captured as HistoryEntry
                val composer = p2 as Composer
                val changed = p3 as Int
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Etiqueta de día relativa seguida de la hora
                    val relative = relativeDayLabel(insight.timestamp.toLocalDate())
                    // The line reads "<relative label> • <insight.time>", with a bullet between
                    // the two parts.
                    Text(
                        text = "$relative • ${insight.time}",
                        modifier = Modifier.padding(16.dp),
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }

            2 -> {
                val permissions = captured as MultiplePermissionsState
                val composer = p2 as Composer
                val changed = p3 as Int
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Reading allPermissionsGranted during composition ties the label to the
                    // permission state, so the button text switches once every requested
                    // permission is granted.
                    val granted = permissions.allPermissionsGranted
                    Text(
                        text = if (granted) {
                            stringResource(R.string.perm_granted)
                        } else {
                            stringResource(R.string.perm_continue)
                        }
                    )
                }
            }

            3 -> {
                val privacyFact = captured as PrivacyFact
                // This branch draws without consulting p2 or p3, so it has no skip check and
                // redraws whenever it is invoked.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(14.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A 44 dp circle filled with primaryContainer sits behind the fact's icon. The
                    // icon has no content description, so accessibility services rely on the title
                    // and text beside it.
                    Box(
                        modifier = Modifier
                            .size(44.dp)
                            .clip(CircleShape)
                            .background(MaterialTheme.colorScheme.primaryContainer),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            privacyFact.icon,
                            contentDescription = null,
                            tint = MaterialTheme.colorScheme.onPrimaryContainer
                        )
                    }
                    // The title sits above the body text, and both come from resource ids held by
                    // the PrivacyFact.
                    Column {
                        Text(
                            text = stringResource(privacyFact.title),
                            color = MaterialTheme.colorScheme.onSurface,
                            fontWeight = FontWeight.SemiBold,
                            style = MaterialTheme.typography.titleMedium
                        )
                        Text(
                            text = stringResource(privacyFact.text),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
            }

            4 -> {
                val content = captured as @Composable ColumnScope.() -> Unit
                val composer = p2 as Composer
                val changed = p3 as Int
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The caller's content runs inside a full-width column with 20 dp padding, and
                    // its children are spaced 16 dp apart.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(20.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        content()
                    }
                }
            }

            5 -> {
                val showGrid = captured as State<*>
                val composer = p2 as Composer
                val changed = p3 as Int
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Reading showGrid.value here means the label recomposes whenever that state
                    // flips. A true value shows the grid string and a false value shows the list
                    // string.
                    val label = if (showGrid.value as Boolean) R.string.home_view_grid else R.string.home_view_list
                    Text(text = stringResource(label))
                }
            }

            6 -> {
                val items = captured as List<*>
                val composer = p2 as Composer
                val changed = p3 as Int
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Only the count is shown, so an empty list displays "0".
                    Text(text = items.size.toString())
                }
            }

            7 -> {
                val requester = captured as ManagedActivityResultLauncher<*, *>
                val composer = p2 as Composer
                val changed = p3 as Int
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // SpaceBetween pushes the text column to the start and the button to the end
                    // of the row.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // weight(1f) gives the text all the width the button does not need, so
                        // long descriptions wrap instead of pushing the button off screen.
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                text = stringResource(R.string.settings_permission_required),
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.titleSmall
                            )
                            Text(
                                text = stringResource(R.string.settings_permission_required_desc),
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                        // The click handler is rebuilt only when a different launcher instance is
                        // passed in. Otherwise the stored handler is reused, so Button sees a
                        // stable onClick.
                        val requesterChanged = composer.changedInstance(requester)
                        var onRequest = composer.rememberedValue()
                        if (requesterChanged || onRequest === Composer.Empty) {
                            onRequest = SettingsScreenLambda77(requester, 2)
                            composer.updateRememberedValue(onRequest)
                        }
                        // The button's content comes from a shared permissionButtonContent lambda,
                        // so this branch supplies only the click behaviour.
                        Button(onClick = onRequest as () -> Unit, content = permissionButtonContent)
                    }
                }
            }

            8 -> {
                val context = captured as Context
                val composer = p2 as Composer
                val changed = p3 as Int
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // This uses the same row layout as the permission card above, with different
                    // strings and a different handler.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                text = stringResource(R.string.settings_exact_alarms_off),
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.titleSmall
                            )
                            Text(
                                text = stringResource(R.string.settings_exact_alarms_off_desc),
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                        // The handler is keyed on the Context instance, so a new Context passed in
                        // causes a new handler to be built and stored.
                        val contextChanged = composer.changedInstance(context)
                        var onOpenSettings = composer.rememberedValue()
                        if (contextChanged || onOpenSettings === Composer.Empty) {
                            onOpenSettings = SettingsScreenLambda105(context, 1)
                            composer.updateRememberedValue(onOpenSettings)
                        }
                        // The button content comes from exactAlarmButtonContent, and this branch
                        // wires only onClick.
                        Button(onClick = onOpenSettings as () -> Unit, content = exactAlarmButtonContent)
                    }
                }
            }

            9 -> {
                val onSelect = captured as Function1<*, *>
                val composer = p2 as Composer
                val changed = p3 as Int
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // composer.changed compares by equality, not by identity. Both chip handlers
                    // are built from the same onSelect and differ only in the index passed with
                    // it, 2 or 3.
                    val firstChanged = composer.changed(onSelect)
                    var firstClick = composer.rememberedValue()
                    if (firstChanged || firstClick === Composer.Empty) {
                        firstClick = FixedArgumentCallbackAction(onSelect, 2)
                        composer.updateRememberedValue(firstClick)
                    }
                    // The first chip's label and icon come from the shared firstChipLabel and
                    // firstChipIcon values.
                    AssistChip(
                        onClick = firstClick as () -> Unit,
                        label = firstChipLabel,
                        leadingIcon = firstChipIcon
                    )
                    // The second chip repeats the remember pattern, reading the composer's next
                    // remembered slot in call order.
                    val secondChanged = composer.changed(onSelect)
                    var secondClick = composer.rememberedValue()
                    if (secondChanged || secondClick === Composer.Empty) {
                        secondClick = FixedArgumentCallbackAction(onSelect, 3)
                        composer.updateRememberedValue(secondClick)
                    }
                    AssistChip(
                        onClick = secondClick as () -> Unit,
                        label = secondChipLabel,
                        leadingIcon = secondChipIcon
                    )
                }
            }

            10 -> {
                val vm = captured as VoiceNotesViewModel
                // Here the three inputs are plain values, not a Composer and flags: two non-null
                // strings and a nullable third string that is passed on to setPassword.
                val password = p1 as String
                val recoveryCode = p2 as String
                val rawRecovery = p3 as String?
                val uiState = vm._uiState
                // Blank means empty or whitespace only, so "   " is rejected here. The error is
                // written with update, which atomically swaps the state for a copy whose only
                // change is error.
                if (password.isBlank() || recoveryCode.isBlank()) {
                    uiState.update { it.copy(error = vm.t(R.string.vn_err_password_empty)) }
                } else if (password != recoveryCode) {
                    uiState.update { it.copy(error = vm.t(R.string.vn_err_password_mismatch)) }
                } else {
                    // setPassword runs as a coroutine in viewModelScope, so invoke returns at once
                    // and the work is cancelled if the view model is cleared.
                    vm.viewModelScope.launch {
                        vm.setPassword(password, rawRecovery)
                    }
                }
            }

            else -> {
                // This default branch serves every classId not matched above, so it must receive
                // an HourSlice.
                val hour = captured as HourSlice
                val composer = p2 as Composer
                val changed = p3 as Int
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Each part becomes one chip labelled like "Morning ×3", drawn in that part's
                    // color. An HourSlice with no parts draws nothing.
                    for (part in hour.parts) {
                        ClockChip("${part.label} ×${part.count}", part.color)
                    }
                }
            }
        }
    }
}
