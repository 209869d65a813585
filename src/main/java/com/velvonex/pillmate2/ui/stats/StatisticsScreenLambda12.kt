/*
 * Packs five UI or coroutine bodies into one three-argument function object whose behaviour is
 * picked by classId. The five constructor values are untyped slots that each branch casts to the
 * types it expects. For classId 0 to 3, invoke treats its arguments as a scope, Composer and
 * change flags and runs the private Content composable, which draws a statistics summary card, a
 * demo stage layout that adapts to orientation, a reminder and interval form, or a history view
 * with a dose count, month navigation and calendar. Any other classId launches a coroutine in the
 * captured CoroutineScope. Callers must fill the slots to match the chosen branch, or the casts
 * throw.
 */
package com.velvonex.pillmate2.ui.stats

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.intercept.`EngineInterceptor$intercept$2`
import com.velvonex.pillmate.R
import com.velvonex.pillmate2.data.local.HistoryDao_ImplLambda0
import com.velvonex.pillmate2.ui.onboarding.DemoStage
import com.velvonex.pillmate2.ui.screens.CalendarView
import com.velvonex.pillmate2.ui.screens.HistoryScreenLambda27
import com.velvonex.pillmate2.ui.screens.HomeScreenLambda7
import com.velvonex.pillmate2.ui.screens.MedicationStatsViewModel
import com.velvonex.pillmate2.ui.screens.MonthNavigator
import com.velvonex.pillmate2.ui.security.AppLockScreenLambda0
import com.velvonex.pillmate2.ui.security.VoiceNoteSecurityManager
import java.time.YearMonth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Several lambdas sharing one class; classId selects which one runs.
class StatisticsScreenLambda12(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    private val classId: Int
) : (Any?, Any?, Any?) -> Any? {

    /**
     * Always returns Unit whichever branch runs, so the same object can serve as composable
     * content or as a plain callback. The casts on p1 and p2 only hold when a Composer and an Int
     * are passed, so classIds 0 to 3 must be invoked from composition.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? {
        // Four ids share the composable path because Content reads classId again to pick its
        // layout; every id outside 0 to 3 falls to the else branch.
        when (classId) {
            0, 1, 2, 3 -> {
                // Composable content: p0 is the scope, p1 the Composer and p2 the changed flags.
                val content = (@Composable { scope: Any? -> Content(scope) }) as (Any?, Composer, Int) -> Unit
                // Running content with the Composer and flags from p1 and p2 places Content inside
                // the caller's composition, so remember and stringResource inside it resolve
                // against that composer.
                content(p0, p1 as Composer, p2 as Int)
            }

            else -> {
                // Every slot is cast before launch, so a wrong value fails on the calling thread
                // rather than inside the coroutine.
                val scope = first as CoroutineScope
                val securityManager = second as VoiceNoteSecurityManager
                val context = third as Context
                val firstState = fourth as MutableState<*>
                val secondState = fifth as MutableState<*>
                val firstArg = p0 as String
                val secondArg = p1 as String
                // Only the third argument may be null; p0 and p1 are cast to non-null String and
                // throw on null.
                val thirdArg = p2 as String?
                scope.launch(
                    block = `EngineInterceptor$intercept$2`(
                        securityManager, firstArg, secondArg, thirdArg, context, firstState, secondState, null, 7
                    ) as suspend CoroutineScope.() -> Unit
                )
            }
        }
        // The Job returned by launch is dropped, so the coroutine can only be cancelled through
        // its scope.
        return Unit
    }

    /**
     * The when has no else, so an id outside 0 to 3 would draw nothing, though invoke only calls
     * this for 0 to 3. The scope argument is ignored for 0 and 2, a BoxWithConstraintsScope for 1
     * and PaddingValues for 3.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun Content(scope: Any?) {
        when (classId) {
            0 -> {
                // Slot order for this card is average, unit, optional note, last-record text, then
                // total, which is shown as the large headline number.
                val average = first as String
                val unit = second as String
                val note = third as String?
                val lastRecord = fourth as String
                val total = fifth as String
                Column(
                    modifier = Modifier.padding(20.dp)
                ) {
                    // SpaceBetween pushes the last-record label to the top-right corner; when that
                    // label is absent the total column stays at the start alone.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        Column {
                            Text(
                                text = total,
                                color = MaterialTheme.colorScheme.onSurface,
                                style = MaterialTheme.typography.displayMedium,
                                fontWeight = FontWeight.Bold
                            )
                            Text(
                                text = unitLabel(unit),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.titleMedium
                            )
                        }

                        // An empty string, not null, marks a missing last record; the slot must
                        // never be null or the cast above throws.
                        if (lastRecord.isNotEmpty()) {
                            Text(
                                text = stringResource(
                                    R.string.stats_last_record,
                                    lastRecord
                                ),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    }

                    // The divider sits between equal 8.dp gaps, with outlineVariant drawn at alpha
                    // 0.5.
                    Spacer(modifier = Modifier.height(8.dp))
                    HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f))
                    Spacer(modifier = Modifier.height(8.dp))

                    // The average sentence uses the same unitLabel(unit) as the headline, so both
                    // lines read in one unit.
                    Text(
                        text = stringResource(
                            R.string.stats_average_per_day,
                            average,
                            unitLabel(unit)
                        ),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    // Unlike lastRecord, the note uses null for absent, so an empty note string
                    // still adds an empty Text line.
                    if (note != null) {
                        Text(
                            text = note,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }

            1 -> {
                val firstText = first as String
                val secondText = second as String
                val thirdText = third as String
                val fourthText = fourth as String
                // The fifth slot is the stage composable; it is told the width and height it may
                // draw in, and those differ by orientation below.
                val stage = fifth as @Composable (Dp, Dp) -> Unit
                val constraintsScope = scope as BoxWithConstraintsScope
                // maxWidth and maxHeight come from the incoming constraints; the strict
                // greater-than test below means a square area is laid out as portrait.
                val availableWidth = constraintsScope.maxWidth
                val availableHeight = constraintsScope.maxHeight
                // The four strings are turned into a composable that takes a Modifier, so each
                // layout can size and scroll the text block in its own way.
                val textContent = AppLockScreenLambda0(firstText, secondText, thirdText, fourthText)
                        as @Composable (Modifier) -> Unit
                // Landscape: stage and text side by side; otherwise stacked in a scrolling column.
                if (availableWidth > availableHeight) {
                    Row(
                        modifier = Modifier.fillMaxSize(),
                        horizontalArrangement = Arrangement.spacedBy(24.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Both children get weight 1f and split the width evenly, while the stage
                        // lambda is given the whole availableWidth and availableHeight.
                        DemoStage(
                            modifier = Modifier.weight(1f).fillMaxHeight(),
                            content = { stage(availableWidth, availableHeight) }
                        )
                        // Only the text half scrolls here, since the row itself fills the screen
                        // without scrolling.
                        textContent(Modifier.weight(1f).verticalScroll(rememberScrollState()))
                    }
                } else {
                    // The stage takes 46% of the height, clamped to 190..360 dp: 600.dp gives
                    // 276.dp, 300.dp gives 138.dp raised to 190.dp, and 900.dp gives 414.dp capped
                    // at 360.dp.
                    val stageHeight = (availableHeight * 0.46f).coerceIn(190.dp, 360.dp)
                    // The whole portrait column scrolls, so the stage plus text may run taller
                    // than the screen.
                    Column(
                        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.spacedBy(20.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // heightIn sets only a minimum, so the stage can grow past stageHeight,
                        // while the stage lambda is still told stageHeight.
                        DemoStage(
                            modifier = Modifier.fillMaxWidth().heightIn(min = stageHeight),
                            content = { stage(availableWidth, stageHeight) }
                        )
                        textContent(Modifier.fillMaxWidth())
                    }
                }
            }

            2 -> {
                // All five slots are MutableStates this form edits in place: the first holds the
                // reminders switch, the second and third back the two interval fields, the fourth
                // goes to the day row, and the fifth backs the bottom number field.
                val contentPadding = first as MutableState<Boolean>
                val now = second as MutableState<String>
                val doseTitle = third as MutableState<String>
                val intervalDays = fourth as MutableState<*>
                val intervalHours = fifth as MutableState<String>
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column {
                        Text(stringResource(R.string.med_form_reminders), style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
                        Text(stringResource(R.string.med_form_reminders_hint), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                    }
                    // The switch writes its new value straight into the first state.
                    Switch(checked = contentPadding.value, onCheckedChange = { contentPadding.value = it })
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // KeyboardType.Number only changes the soft keyboard; any typed text still
                    // reaches the state, so readers of these states have to cope with empty or
                    // non-numeric strings.
                    OutlinedTextField(
                        value = now.value,
                        onValueChange = { now.value = it },
                        label = { Text(stringResource(R.string.med_form_interval_days)) },
                        modifier = Modifier.weight(1f),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                    )
                    OutlinedTextField(
                        value = doseTitle.value,
                        onValueChange = { doseTitle.value = it },
                        label = { Text(stringResource(R.string.med_form_interval_hours)) },
                        modifier = Modifier.weight(1f),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                    )
                }
                Column(
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(stringResource(R.string.med_form_days), style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
                }
                // remember has no keys, so the row content is built once and later recompositions
                // keep the first intervalDays state even if a different one is passed in.
                val dayItems = remember { HomeScreenLambda7(11, intervalDays) as LazyListScope.() -> Unit }
                LazyRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    content = dayItems
                )
                // Unlike the two interval fields, this one spans the full width on its own line.
                OutlinedTextField(
                    value = intervalHours.value,
                    onValueChange = { intervalHours.value = it },
                    label = { Text(stringResource(R.string.med_form_reminder_days_hint)) },
                    modifier = Modifier.fillMaxWidth(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                )
            }

            3 -> {
                // Slot order is view model, dose entries, filter, current month, selected date;
                // the PaddingValues passed as scope is applied before the inner 16.dp padding.
                val viewModel = first as MedicationStatsViewModel
                val doseEntriesState = second as State<List<Any?>>
                val filterState = third as State<*>
                val currentMonthState = fourth as State<YearMonth>
                val selectedDate = fifth as MutableState<*>
                val paddingValues = scope as PaddingValues
                Column(
                    modifier = Modifier
                        .padding(paddingValues)
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    FlowRow(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        content = HistoryScreenLambda27(viewModel, 7, filterState)
                                as @Composable FlowRowScope.() -> Unit
                    )
                    // The count is the size of the current entries list, so it updates whenever
                    // doseEntriesState holds a new list; with 12 entries stats_doses_found is
                    // formatted with 12.
                    Text(
                        text = stringResource(R.string.stats_doses_found, doseEntriesState.value.size),
                        style = MaterialTheme.typography.bodyMedium
                    )

                    // Month changes go through the view model's goToPreviousMonth and
                    // goToNextMonth; this screen only reads currentMonthState and redraws when it
                    // changes.
                    MonthNavigator(
                        currentMonthState.value,
                        viewModel::goToPreviousMonth,
                        viewModel::goToNextMonth
                    )

                    // Keyed on the State object, not its value, so the click handler is rebuilt
                    // only when a different State instance arrives; it keeps that State itself
                    // along with selectedDate.
                    val onDateClicked = remember(doseEntriesState) {
                        HistoryDao_ImplLambda0(doseEntriesState, 5, selectedDate) as (Any?) -> Unit
                    }
                    // Reading .value here for the month and the entries makes this composable
                    // recompose when either one changes, and the calendar then receives the new
                    // plain values.
                    CalendarView(
                        currentMonthState.value,
                        doseEntriesState.value,
                        onDateClicked
                    )
                }
            }
        }
    }
}
